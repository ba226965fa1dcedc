/*
 * Shows search suggestions and past search history in one list. The adapter built in setupList is
 * shared: its click callbacks send a tapped suggestion to the activity-scoped query view model and
 * remove a tapped history entry, while the collectors started in observeData push new data into
 * it. setupList must therefore run before observeData. onResume starts the fetches, and
 * onDestroyView drops the adapter so that later emissions are ignored.
 */
package animate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventTracker
import app.binding.FragmentTenorSearchSuggestionBinding
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class TenorSearchSuggestionFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private var binding: FragmentTenorSearchSuggestionBinding? = null
    /**
     * Activity-scoped, so other fragments of the same activity see the same selection and history
     * state.
     */
    private val queryViewModel by activityViewModels<TenorAutoKeywordViewModel>()
    private val historyViewModel by activityViewModels<HistoryViewModel>()
    private val suggestionViewModel by viewModels<StickerAdapter2>()

    private var adapter: SuggestionAdapter? = null

    /**
     * The !! throws if this is called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): FragmentTenorSearchSuggestionBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val bindingCandidate = FragmentTenorSearchSuggestionBinding.inflate(
            inflater, container, /* attachToParent = */ false,
        )
        this.binding = bindingCandidate
        return bindingCandidate.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The collectors use adapter?. so anything emitted after this point is dropped instead of
        // reaching a dead view.
        this.adapter = null
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        observeData()
    }

    private fun setupList() {
        val adapterCandidate = SuggestionAdapter()
        // Blank strings are ignored, so no empty query is selected.
        adapterCandidate.setOnSuggestionClick { suggestion ->
            if (!suggestion.isBlank()) {
                this@TenorSearchSuggestionFragment.queryViewModel.onSelect(suggestion)
            }
        }
        // Tapping a history entry removes it rather than searching for it.
        adapterCandidate.setOnHistoryClick { history ->
            if (!history.isBlank()) {
                this@TenorSearchSuggestionFragment.historyViewModel.onRemove(history)
            }
        }
        this.adapter = adapterCandidate
        getBinding().contentRv.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = adapterCandidate
        }
    }

    override fun onResume() {
        super.onResume()
        fetchSuggestions()
    }

    private fun fetchSuggestions() {
        val adapterCandidate = this.adapter
        // Suggestions are fetched only while the adapter is empty, so returning to the screen
        // refetches history alone. With a null adapter the suggestion fetch is skipped too.
        if (adapterCandidate != null && !adapterCandidate.hasItems()) {
            this.suggestionViewModel.fetch()
            EventTracker.logEvent("TenorSugg_Sugg_Fetch")
        }
        this.historyViewModel.fetch()
        EventTracker.logEvent("TenorSugg_History_Fetch")
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled on stop and restarted on start, so each flow is
            // collected again every time the view becomes visible.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The empty catch ends this collection quietly on error, and nothing is
                    // retried until the next restart.
                    this@TenorSearchSuggestionFragment.suggestionViewModel.getSuggestions()
                        .catch { _: Throwable -> }
                        .collect { suggestions: StickerAdapter ->
                            if (suggestions is StickerAdapter.Loaded) {
                                this@TenorSearchSuggestionFragment.adapter?.submitSuggestions(
                                    suggestions.items.map { value -> SearchMessage.SubtitleMessage(value) },
                                )
                            }
                        }
                }
                launch {
                    this@TenorSearchSuggestionFragment.historyViewModel.getHistory()
                        .catch { _: Throwable -> }
                        .collect { history: List<String> ->
                            val titles = history.map { value: String -> SearchMessage.TitleMessage(value) }
                            this@TenorSearchSuggestionFragment.adapter?.submitHistory(
                                messages = titles,
                            )
                        }
                }
            }
        }
    }
}
