/*
 * Shows keyword suggestions in a vertical list and passes taps to a view model shared across the
 * activity. The binding exists only between onCreateView and onDestroyView. onViewCreated builds
 * the adapter first, then starts two collectors tied to the view lifecycle. One asks the view
 * model to fetch on each non-blank keyword; the other pushes every suggestion list into the
 * adapter along with the current keyword for highlighting.
 */
package animate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.TenorAutoKeywordBinding
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class TenorAutoKeywordFragment : Fragment() {
    private var binding: TenorAutoKeywordBinding? = null
    private var adapter: TenorAutoWordAdapter? = null
    /**
     * The activity scope gives this fragment the same view model instance as other fragments of
     * that activity.
     */
    private val viewModel by activityViewModels<TenorAutoKeywordViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TenorAutoKeywordBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // setupRecyclerView dereferences binding with !!, so it must run only while the view
        // exists, between these two callbacks.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeData()
    }

    private fun setupRecyclerView() {
        adapter = TenorAutoWordAdapter()
        adapter!!.setOnWordClickListener {
            viewModel.onSelect(it)
        }
        binding!!.contentList.layoutManager = LinearLayoutManager(requireContext())
        binding!!.contentList.adapter = adapter
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both child collectors are cancelled when the view drops below STARTED and relaunched
            // on return, so the current keyword can trigger another fetch after a restart.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // An upstream error ends this collector quietly until the next restart.
                    viewModel.keyword.catch {  }.collect {
                        // A blank keyword skips the fetch, so the list keeps its last suggestions.
                        if (it.isBlank()) return@collect
                        viewModel.fetch()
                    }
                }
                launch {
                    viewModel.suggestions.catch {  }.collect {
                        // The highlight uses the keyword at arrival time, which may be newer than
                        // the one that produced this list.
                        adapter?.setData(it, viewModel.keyword.value)
                    }
                }
            }
        }
    }

}
