/*
 * Shows search tags in a two-column grid, filled from the flow returned by
 * SearchTagUtils.requestSearchItems. The binding is created in onCreateView, handed to bindTags
 * from onViewCreated, and cleared in onDestroyView. Each emitted tag list rebuilds the grid with a
 * fresh adapter and sends a show event when the list is non-empty.
 */
package app.search.tags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.EventTracker
import app.binding.FragmentSearchTagsBinding
import base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class SearchTagsFragment : BaseFragment() {
    /**
     * Nullable so the view tree is released in onDestroyView; bindTags works on the non-null value
     * captured in onViewCreated.
     */
    private var binding: FragmentSearchTagsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchTagsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let(::bindTags)
    }

    private fun bindTags(binding: FragmentSearchTagsBinding) {
        // The flow is collected in the fragment's lifecycleScope, not a view-bound scope;
        // collectLatest cancels work on a list as soon as a newer one is emitted.
        lifecycleScope.launch {
            SearchTagUtils.requestSearchItems().collectLatest { tags ->
                withContext(Dispatchers.Main) {
                    // INVISIBLE keeps the title's space in the layout when there are no tags,
                    // while the grid is made visible even for an empty list.
                    binding.title.visibility = if (tags.isEmpty()) View.INVISIBLE else View.VISIBLE
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
                    val adapter = SearchTagAdapter()
                    adapter.items = tags
                    binding.recyclerView.adapter = adapter
                    if (tags.isNotEmpty()) {
                        EventTracker.sendEvent("Search_Tags_Show")
                    }
                }
            }
        }
    }
}
