/*
 * Shows a trending feed in a three-column staggered grid, with a horizontal row of category chips
 * as its header. Pull to refresh, load more and resume all go through loadTrending, which tags
 * each request with a portal string. The success state carries that portal back, and handleResult
 * uses it to decide whether to replace or append items. Four flows, collected only while the view
 * is at least STARTED, drive the list, the chips, the refresh spinner and the footer status.
 */
package animate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.DraleLinHeaderBinding
import app.binding.TrendingCategoriesBinding
import app.analytics.EventTracker
import app.diversion.DerivativeManager
import app.sticker.items.PageVisibilityAware
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailPreLoadData
import beldetro.BeldeTro
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Tab Trending của Tenor.
 * Header chứa category chips; nội dung bên dưới là staggered grid.
 */
class DraleLinCategoriesFragment : PageVisibilityAware() {

    /**
     * Scoped to this fragment, so trending pages and paging state outlive configuration changes
     * but not the fragment.
     */
    private val viewModel: DraleLinViewModel by viewModels()
    private val categoriesModel: TenorCategoriesModel by viewModels()
    /**
     * Activity-scoped, so the chip selection made here can be read by other fragments of the same
     * activity.
     */
    private val suggestViewModel: TenorAutoKeywordViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: TrendingCategoriesBinding? = null
    private var headerBinding: DraleLinHeaderBinding? = null
    private var adapter: DraleLinAdapter? = null
    private var categoriesAdapter: TenorCategoriesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val b = TrendingCategoriesBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapters()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        loadTrending("OnResume")
    }

    private fun setupAdapters() {
        adapter = DraleLinAdapter(layoutInflater).apply {
            // The nanogif URL of the clicked media, which may be null, is bundled with the preload
            // key and passed to the detail screen.
            setOnGifClickListener { preloadKey, media, stickerId ->
                EventTracker.trackEvent("Tenor_Item_Click")
                val preload = StickerDetailPreLoadData(
                    preloadKey,
                    media.nanogif?.url
                )
                BeldeTro.openStickerDetail(
                    this@DraleLinCategoriesFragment.context,
                    stickerId,
                    null,
                    null,
                    false,
                    "tenor",
                    preload,
                    -1,
                    -1,
                    null
                )
            }
            setListener(object : FeedViewHolder.Listener {
                override fun onFooterAction(action: Int) {
                    // 1: bấm footer GP, 2: tải thêm, 3: footer GP hiển thị
                    when (action) {
                        2 -> {
                            // After the footer's bind: a page that comes back at once is not
                            // inserted while the list is laying out.
                            binding?.recyclerView?.post { loadTrending("OnLoadMore") }
                        }
                        1 -> {
                            // Opens whatever getDerivative returns, then logs the click with
                            // portal "DraleLin".
                            DerivativeManager.openDerivative(
                                activity,
                                DerivativeManager.getDerivative(),
                                true
                            )
                            EventTracker.logEventWithParams(
                                "Footer_GP_Click",
                                mapOf("portal" to "DraleLin")
                            )
                        }
                        3 -> {
                            EventTracker.logEventWithParams(
                                "Footer_GP_Show",
                                mapOf("portal" to "DraleLin")
                            )
                        }
                    }
                }

                // This path calls loadTrending directly, without the post that footer action 2
                // uses.
                override fun onLoadMore() {
                    loadTrending("OnLoadMore")
                }
            })
        }

        categoriesAdapter = TenorCategoriesAdapter().apply {
            // A chip tap only forwards the name to the activity-scoped suggest model; this list is
            // not reloaded here.
            setOnCategoryClickListener { name ->
                EventTracker.trackEvent("TenorTrend_Category_item_click")
                suggestViewModel.onSelect(name)
            }
        }

        binding!!.recyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@DraleLinCategoriesFragment.adapter
        }

        binding!!.swipeRefresh.setOnRefreshListener {
            EventTracker.trackEvent("TenorTrend_Refresh_Pull")
            loadTrending("OnPull")
        }

        // The recycler view is passed only for layout params, with attachToRoot false; the root is
        // handed to the adapter as its header.
        headerBinding = DraleLinHeaderBinding.inflate(
            layoutInflater,
            binding!!.recyclerView,
            false
        ).also { hb ->
            hb.typeList.adapter = categoriesAdapter
            hb.typeList.layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL,
                false
            )
        }
        adapter?.setHeaderView(headerBinding!!.root)
    }

    private fun observeData() {
        // Collectors are tied to the view lifecycle: they are cancelled on STOP and restarted on
        // START. Each flow runs in its own child coroutine so one suspended collect does not block
        // the others.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // An upstream error ends this collection silently until the next restart.
                    // Non-Success states leave the list untouched.
                    viewModel.resultFlow.catch { }.collect { state ->
                        when (state) {
                            is TrendingState.Success -> handleResult(state)
                            else -> Unit
                        }
                    }
                }
                launch {
                    categoriesModel.categoriesState.catch { }.collect { state ->
                        when (state) {
                            is CategoriesState.Success -> {
                                categoriesAdapter?.setCategories(state.data)
                            }
                            else -> Unit
                        }
                    }
                }
                launch {
                    // The swipe-refresh spinner mirrors the view model's loading flag for every
                    // portal, not only pulls.
                    viewModel.loadingFlow.collect { isLoading ->
                        binding!!.swipeRefresh.isRefreshing = isLoading
                    }
                }
                launch {
                    viewModel.statusFlow.collect { status ->
                        binding?.recyclerView?.post {
                            adapter?.setFooterStatus(status, true)
                        }
                    }
                }
            }
        }
    }

    private fun loadTrending(portal: String) {
        // On resume, a non-searching adapter is only re-filtered and no request is made. If the
        // adapter is null, null == false is false, so a full "OnResume" load runs instead.
        if (portal == "OnResume" && adapter?.isSearching() == false) {
            adapter?.filterItems()
            return
        }

        if (portal == "OnLoadMore") {
            EventTracker.trackEvent("TenorTrend_Trend_LoadMore")
        }

        viewModel.loadTrending(portal)
        // Categories are fetched alongside any load while the chip list is empty, for example on
        // the first load or after an earlier fetch yielded nothing.
        if ((categoriesAdapter?.getCategoryCount() ?: 0) == 0) {
            categoriesModel.fetch()
        }
    }

    private fun handleResult(success: TrendingState.Success) {
        // A result that arrives with no adapter is dropped.
        val list = adapter ?: return
        val reportSet = ReportIdStore.getReportIds()
        // Removes items whose id is null, blank or reported. For example, 20 results with one
        // blank id and two reported ids leave 17 items.
        val validResults = success.data.filter { !it.id.isNullOrBlank() && it.id !in reportSet }
        val feedItems = validResults.map { DraleLinAdapter.DraleLinItem(it) }

        // "OnPull" and "OnResume" replace the whole list. "OnLoadMore" appends and notifies only
        // the new items. Any other portal leaves the list unchanged.
        when (success.portal) {
            "OnPull", "OnResume" -> {
                list.clearItems()
                list.appendItems(feedItems)
                list.notifyDataSetChanged()
            }
            "OnLoadMore" -> {
                list.appendItems(feedItems)
                list.addItemsNotify(feedItems, true)
            }
        }
    }

    /**
     * Visibility changes are ignored; reloading is driven by onResume instead.
     */
    override fun onPageVisibilityChanged(visible: Boolean) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Only binding is cleared here. setupAdapters recreates headerBinding and both adapters on
        // the next onViewCreated.
        binding = null
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the view models.
         */
        fun newInstance() = DraleLinCategoriesFragment()
    }
}
