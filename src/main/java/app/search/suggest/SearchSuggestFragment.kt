/*
 * Shows search suggestions in a two-column staggered list and picks one of two adapters from a
 * remote config value. The view model is shared with the host activity, so the suggestions
 * LiveData outlives this view. setupRecyclerView must run before observeSuggestions, because the
 * observer pushes data into the adapters created there. Item clicks go out through onItemClick,
 * and clearing history goes back to the view model.
 */
package app.search.suggest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.SearchSuggestFragmentBinding
import app.config.RemoteConfigManager
import app.analytics.EventTracker
import app.media.SpacingItemDecoration
import app.search.tags.SearchTagsFragment
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.SearchSuggest
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager
import java.util.LinkedList
import ui.search.SearchSuggestAdapter

class SearchSuggestFragment : Fragment() {

    private var binding: SearchSuggestFragmentBinding? = null
    private var historyAdapter: SearchHistoryAdapter? = null
    private var suggestAdapter: SearchSuggestAdapter? = null
    private val viewModel: SearchSuggestViewModel by activityViewModels()

    /**
     * True only when the remote top-word style equals 1. It is read once per fragment instance, so
     * setup and the observer always agree on the adapter.
     */
    private val useGridLayout: Boolean by lazy {
        RemoteConfigManager.getInstance().getTopWordStyle() == 1L
    }

    companion object {
        const val DEFAULT_SPACING = 8
    }

    /**
     * Set by the host to receive a clicked keyword and its optional id.
     */
    var onItemClick: ((keyword: String, id: String?) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchSuggestFragmentBinding.inflate(inflater, container, false)
        return binding?.run { root }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not retained; binding is null
        // whenever no view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeSuggestions()
    }

    private fun isGridEnabled(): Boolean {
        return useGridLayout
    }

    private fun observeSuggestions() {
        viewModel.suggestions.observe(
            viewLifecycleOwner
        ) { t: LinkedList<SearchSuggest> ->
            if (isGridEnabled()) {
                suggestAdapter?.setSuggestions(t)
            } else {
                // No list is passed here. The adapter was built from the LiveData's list object,
                // and SuggestCallback clears and refills that object in place rather than
                // replacing it.
                historyAdapter?.notifyDataSetChanged()
            }
        }
        // Fetches again each time a view is created, and the results arrive through the observer
        // above.
        viewModel.loadSuggest()
    }

    private fun setupRecyclerView() {
        val clickListener: SearchHistoryAdapter.Listener = object : SearchHistoryAdapter.Listener {
            override fun onHistoryClick(name: String?, t: String?) {
                EventTracker.logEvent("Search_Suggest_Item_Click")
                // A null name is dropped without calling onItemClick, though the click was already
                // logged.
                name?.run {
                    onItemClick?.invoke(name, t)
                }
            }

            override fun onClearHistory(type: Int) {
                EventTracker.logEvent("Search_History_Clear")
                // The view model clears on IO and then reloads, so the list refreshes through the
                // observer.
                viewModel.clearHistory()
            }
        }
        historyAdapter = SearchHistoryAdapter(
            layoutInflater,
            viewModel.suggestions.getValue(),
            clickListener
        )
        suggestAdapter = SearchSuggestAdapter(clickListener)
        // Only valid between onCreateView and onDestroyView, which is when onViewCreated calls
        // this.
        val recyclerView = binding!!.suggestList
        val spacing = 6
        // Item spacing is only applied to the grid style
        if (isGridEnabled()) {
            // Passes 6 for both spacings, DEFAULT_SPACING * 2 = 16 for the third argument, and 2,
            // the same count as the layout manager's spans.
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    spacing, spacing,
                    DEFAULT_SPACING * 2, 2
                )
            )
        }
        recyclerView.adapter =
            if (isGridEnabled()) suggestAdapter else historyAdapter
        // Both adapter choices use two vertical spans.
        val layoutManager = SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.visibility = View.VISIBLE
        // The null check stops a recreated view, whose child fragments the manager restores, from
        // getting a second tags fragment; commitNow adds it synchronously.
        if (RemoteConfigManager.getInstance().isSearchTagEnabled() &&
            childFragmentManager.findFragmentById(R.id.tag_container) == null
        ) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.tag_container, SearchTagsFragment())
            transaction.commitNow()
        }
    }
}
