/*
 * A child fragment that shows a five-column grid of paged LanviRixEntity items taken from
 * MemePagerViewModel, with the query set from the "meme_tag" argument. The binding exists only
 * between onCreateView and onDestroyView. The host has to assign itemClickListener before
 * onViewCreated, because that is when the lazy adapter is created and reads the listener.
 */
package app.ralmelix

import app.maker.adapter.LanviRixAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import com.bratelio.sticker.moudle.maker.anim.entity.LanviRixEntity
import app.binding.RalmeLixMemeBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.meme.MemePagerViewModel

/**
 * Animation Meme Make Child fragment that holds a sticker grid list
 */
class RalmeLixStickerChildFragment : BaseFragment() {

    private var binding: RalmeLixMemeBinding? = null
    private val getBinding: RalmeLixMemeBinding
        get() {
            // This throws if the binding is read before onCreateView or after onDestroyView.
            return binding!!
        }

    /**
     * The adapter reads this value only once, when it is created, so a listener assigned after the
     * view has been set up is never attached.
     */
    var itemClickListener: ((LanviRixEntity) -> Unit)? = null
    private val viewModel by viewModels<MemePagerViewModel>()
    private val adapter by lazy {
        LanviRixAdapter()
            .apply {
                setOnItemClickListener(itemClickListener)
            }
        //Adapter Now lazy loaded, to make sure click listener get attached first.
    }
    private val logTag = "LanviRix"

    private fun setupRecyclerView(): Unit = with(getBinding) {
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
        recyclerView.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RalmeLixMemeBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to release the view
        // hierarchy.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        val queryTag = arguments?.getString("meme_tag")
        // The query is set before collection starts, and stays null when the argument is missing.
        viewModel.query = queryTag

        // The view lifecycle scope stops collection when the view is destroyed, and collectLatest
        // abandons an unfinished submitData once newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagedMemes
                .collectLatest {
                    adapter.submitData(it)
                }
        }
    }
}
