/*
 * Shows Tenor GIF search results for a keyword in a three-column staggered grid, with
 * pull-to-refresh, a paging footer and item clicks that open a sticker detail screen. onCreate
 * reads the keyword from the arguments and shares it with an activity-scoped view model.
 * onViewCreated builds the adapter and starts collecting the result view model's flows, and
 * onResume requests a load. Each load passes a source tag to the view model, and handleResult uses
 * the source carried by a Success to decide whether to replace or append items. Items with a blank
 * id or an id from ReportIdStore are dropped.
 */
package animate

import app.analytics.EventTracker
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.TenorHeaderBinding
import app.binding.TenorSearchResultBinding
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailPreLoadData
import beldetro.BeldeTro
import app.diversion.DerivativeManager
import kotlinx.coroutines.launch

class TenorSearchResultFragment : Fragment() {
    private var binding: TenorSearchResultBinding? = null
    private var adapter: DraleLinAdapter? = null

    private val resultViewModel: TenorSearchResultViewModel by viewModels()
    private val keywordViewModel: TenorAutoKeywordViewModel by activityViewModels()

    private var keyword: String? = null

    /**
     * Throws when called outside the view's lifetime, that is, before onCreateView or after
     * onDestroyView clears binding.
     */
    private fun requireBinding(): TenorSearchResultBinding {
        return binding!!
    }

    private fun initViews() {
        val inflater = layoutInflater
        val adapter = DraleLinAdapter(inflater)
        adapter.setSearchKeyword(keyword)
        // A click opens the detail screen, preloaded with the clicked url and the item's nanogif
        // url when there is one.
        adapter.setOnGifClickListener { url, item, gifSource ->
            EventTracker.logEvent("Tenor_Item_Click")
            BeldeTro.openStickerDetail(
                context,
                gifSource,
                null,
                null,
                false,
                "tenor",
                StickerDetailPreLoadData(url, item.nanogif?.url),
                -1,
                -1,
                null,
            )
        }

        adapter.setListener(object : FeedViewHolder.Listener {
            // Footer code 2 loads the next page, 1 opens the store and logs a click, and 3 only
            // logs that the footer was shown. Any other code is ignored.
            override fun onFooterAction(type: Int) {
                when (type) {
                    2 -> loadResults("OnLoadMore")
                    1 -> {
                        DerivativeManager.openStore(activity, DerivativeManager.getStoreSource(), true)
                        EventTracker.logEventWithParams("Footer_GP_Click", mapOf("portal" to "TenorSearch"))
                    }
                    3 -> {
                        EventTracker.logEventWithParams("Footer_GP_Show", mapOf("portal" to "TenorSearch"))
                    }
                }
            }

            override fun onLoadMore() {
                loadResults("OnLoadMore")
            }
        })

        this.adapter = adapter

        // The "OnPull" tag makes handleResult replace the list rather than append to it.
        requireBinding().swipeRefresh.setOnRefreshListener {
            loadResults("OnPull")
            EventTracker.logEvent("TenorResult_Refresh_Pull")
        }
        val recyclerView = requireBinding().recyclerView
        recyclerView.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter

        // The header is inflated against the recycler view for its layout params but not attached
        // (false), because the adapter places it itself.
        val headerBinding = TenorHeaderBinding.inflate(inflater, requireBinding().recyclerView, false)
        headerBinding.title.text = keyword ?: ""
        adapter.setHeaderView(headerBinding.root)
    }

    private fun loadResults(source: String) {
        // On resume, a load is skipped when the adapter already holds items, so returning to the
        // screen keeps the current list. A null adapter does not block the load.
        if (source == "OnResume" && adapter?.isItemsEmpty() == false) {
            return
        }
        if (source == "OnLoadMore") {
            EventTracker.logEvent("TenorResult_Result_LoadMore")
        }
        // Requires a non-null keyword; onResume checks this before it calls here.
        resultViewModel.search(keyword!!, source)
    }

    private fun startCollecting() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors run only while the view is at least STARTED. They are cancelled when
            // it stops and relaunched on the next start.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    resultViewModel.resultState.collect {
                        // Any state other than Success is ignored here.
                        if (it is DefaultMaterials.Success) {
                            handleResult(it)
                        }
                    }
                }
                launch {
                    resultViewModel.loadingState.collect {
                        requireBinding().swipeRefresh.isRefreshing = it
                    }
                }
                launch {
                    resultViewModel.pageState.collect {
                        // The footer update is posted to run after the current layout pass. The
                        // safe calls make it do nothing once the view is gone.
                        binding?.recyclerView?.post {
                            adapter?.setFooterStatus(it, true)
                        }

                    }
                }

            }
        }
    }

    private fun handleResult(result: DefaultMaterials.Success) {
        // Results that arrive before initViews has set the adapter are dropped.
        val adapter = this.adapter ?: return
        val ids = ReportIdStore.getReportIds()
        // Example: for ids "a", "", "b" with "b" among the report ids, only "a" is kept.
        val newResults = result.results.filter {
            !it.id.isNullOrBlank() && !ids.contains(it.id)
        }
        val newItems = newResults.map {
            DraleLinAdapter.TenorSearchResultItem(it)
        }
        // A source other than these three leaves the list unchanged.
        when (result.source) {
            "OnPull", "OnResume" -> {
                adapter.clearItems()
                adapter.appendItems(newItems)
                adapter.notifyDataSetChanged()
            }
            "OnLoadMore" -> {
                adapter.appendItems(newItems)
                adapter.addItemsNotify(newItems, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave keyword null, and then onResume never loads.
        arguments?.let {
            keyword = it.getString("keyword")
        }
        // Writing the keyword to the activity-scoped view model makes it visible to other
        // fragments of the same activity.
        if (keyword != null) {
            keywordViewModel.keyword.value = keyword!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TenorSearchResultBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is cleared to stop it holding
        // destroyed views.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        if (keyword != null) {
            loadResults("OnResume")
        }

        // Runs on every resume, even when the load above was skipped.
        adapter?.filterItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        startCollecting()
    }

    companion object Factory {
        /**
         * Storing the keyword in the arguments under "keyword", the key onCreate reads, keeps it
         * when the system recreates the fragment.
         */
        fun newInstance(keyword: String): TenorSearchResultFragment {
            val fragment = TenorSearchResultFragment()
            val args = Bundle()
            args.putString("keyword", keyword)
            fragment.arguments = args
            return fragment
        }
    }
}
