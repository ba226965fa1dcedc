/*
 * Shows suggested search words in a two-column grid and passes a tapped word to onWordClick.
 * onViewCreated begins collecting the view model's suggestFlow in the view lifecycle scope, then
 * asks for a load; the random button asks again. Each non-empty batch is drawn by one of two
 * adapters, chosen by the remote topWordStyle value and built the first time data arrives. The
 * style-0 adapter reads onWordClick only once, when it is built, so set the listener before the
 * first batch lands.
 */
package app.search.topwords

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.FragmentTopWordsBinding
import app.config.RemoteConfigManager
import app.media.ViewUtils
import app.media.GridSpacingDecoration
import app.media.GridSpacingDecoration2
import app.search.topwords.SuggestCallback
import logging.Logger
import com.bratelio.sticker.pojo.SearchSuggest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.search.SearchSuggestAdapter
import ui.search.TopWordsAdapter

class TopWordsFragment : Fragment() {
    private var binding: FragmentTopWordsBinding? = null
    /**
     * Built directly as a field, so each fragment instance has its own view model and suggestFlow.
     */
    private val viewModel = TopWordsViewModel()

    private var adapter: TopWordsAdapter? = null

    private var suggestAdapter: SearchSuggestAdapter? = null

    var onWordClick: ((String) -> Unit)? = null

    /**
     * Used when topWordStyle is not 0. The callback reads onWordClick at tap time and drops a null
     * suggestion text.
     */
    private fun initSuggestRecycler(binding: FragmentTopWordsBinding) {
        suggestAdapter = SearchSuggestAdapter(object : SuggestCallback {
            override fun onCount(count: Int) {

            }

            override fun onSuggestClick(s: String?, id: String?) {
                s?.let { onWordClick?.invoke(it) }
            }
        })
        binding.recyclerView.adapter = suggestAdapter
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration2(6, 6, 8, 16, 2)
        )
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
    }

    /**
     * Used when topWordStyle is 0. The adapter gets the current onWordClick value once, so a
     * listener set later does not reach it.
     */
    private fun setupAdapters() {
        adapter = TopWordsAdapter().also {
            binding?.recyclerView?.adapter = it
            binding?.recyclerView?.addItemDecoration(
                GridSpacingDecoration(
                    ViewUtils.dp(8f),
                    2
                )
            )
            binding?.recyclerView?.layoutManager = GridLayoutManager(context, 2)
            it.setOnWordClickListener(onWordClick)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTopWordsBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners( )
        // Resetting both adapters makes the first batch after each view creation rebuild them
        // against the new binding's RecyclerView.
        adapter = null
        suggestAdapter = null

        // The collector stops when the view is destroyed. firstLoad is cleared before
        // loadSuggestions, so the API sees false even on this first request.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.firstLoad = false
            viewModel.suggestFlow.collect {
                Logger.log("TopWordsFragment", "it size = " + it.size)
                updateTopWords(it)
            }
        }
        loadSuggestions()
    }

    @SuppressLint("NotifyDataSetChanged")
    private suspend fun updateTopWords(list: List<SearchSuggest>?) = withContext(Dispatchers.Main) {
        // The StateFlow's initial empty list ends here, so the grid stays unbuilt until real data
        // arrives.
        if (list.isNullOrEmpty()) return@withContext

        if (RemoteConfigManager.getInstance().topWordStyle == 0L) {
            if (adapter == null) {
                setupAdapters()
            }
            Logger.log("TopWordsFragment", "data list = $list")
            // Hides the topWords view once there is data to show.
            binding?.topWords?.let { ViewUtils.setVisible(it, false) }
            adapter?.setWords(list)
            adapter?.notifyDataSetChanged()
        } else {
            if (suggestAdapter == null) {
                binding?.let { initSuggestRecycler(it) }
            }
            Logger.log("TopWordsFragment", "data list = $list")
            binding?.topWords?.let { ViewUtils.setVisible(it, false) }
            // toMutableList gives the adapter its own copy rather than the list held by the flow.
            suggestAdapter?.setSuggestions(list.toMutableList())
        }
    }

    private fun bindClickListeners() {
        binding?.random?.setOnClickListener {
            Logger.log("TopWordsFragment", "loadData")
            loadSuggestions()
        }
    }

    private fun loadSuggestions() {
        viewModel.loadSuggest()
    }
}
