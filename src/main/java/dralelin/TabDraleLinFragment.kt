/*
 * Shows a three-column staggered grid of trending media, loading it through DraleLinViewModel and
 * rendering it with DraleLinAdapter. Each load is requested with a portal string: "OnResume" when
 * the view is created, "OnPull" from pull-to-refresh, and "OnLoadMore" from the adapter footer.
 * The portal goes into loadTrending and comes back on the Success result, where it decides whether
 * items replace or extend the list. While the view is started, three flows drive the list, the
 * refresh spinner and the footer status. The binding exists only between onCreateView and
 * onDestroyView.
 */
package dralelin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import animate.ReportIdStore
import animate.DraleLinAdapter
import animate.DraleLinViewModel
import animate.TrendingState
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.DraleLinCategoriesBinding
import app.diversion.DerivativeManager
import app.sticker.items.PageVisibilityAware
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.pojo.DraleLinMedia
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class TabDraleLinFragment : PageVisibilityAware() {
    private val viewModel: DraleLinViewModel by viewModels()

    private var _binding: DraleLinCategoriesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it is used only while the view
     * exists.
     */
    private val binding get() = _binding!!

    private var adapter: DraleLinAdapter? = null

    /**
     * Handed to the adapter once, in setupRecyclerView, so only a callback set before
     * onViewCreated reaches it.
     */
    private var onItemSelected: ((String, DraleLinMedia, String) -> Unit)? = null

    fun setOnItemSelected(callback: ((String, DraleLinMedia, String) -> Unit)?) {
        this.onItemSelected = callback
    }

    private var onActivityResultCallback: ((Int, Int, Intent?) -> Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultCallback?.invoke(requestCode, resultCode, data)
    }

    override fun onPageVisibilityChanged(isVisible: Boolean) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DraleLinCategoriesBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy; later
        // reads of binding then throw.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        initData()

        requestLoad("OnResume")
    }

    private fun setupRecyclerView() {
        adapter = DraleLinAdapter(layoutInflater)
        // Passes the callback's current value, so a later setOnItemSelected call does not change
        // what the adapter holds.
        adapter!!.setOnGifClickListener(onItemSelected)
        adapter!!.setListener(object : FeedViewHolder.Listener {
            override fun onLoadMore() {
                requestLoad("OnLoadMore")
            }

            override fun onFooterAction(type: Int) {
                // Footer type 1 opens the premium screen and logs a click, 2 requests another
                // page, 3 only logs an impression, and any other value does nothing.
                when (type) {
                    1 -> {
                        DerivativeManager.openPremium(
                            activity,
                            DerivativeManager.premiumSource(),
                            true
                        )
                        EventTracker.sendEvent(
                            "Footer_GP",
                            EventParams.factory.putPortal("Tenor_Trending")
                        )
                    }

                    2 -> {
                        requestLoad("OnLoadMore")
                    }

                    3 -> {
                        EventTracker.sendEvent(
                            "Footer_GP_Show",
                            EventParams.factory.putPortal("Tenor_Trending")
                        )
                    }
                }
            }
        })
        binding.trendingRv.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        binding.trendingRv.adapter = adapter
        binding.refreshContainer.setOnRefreshListener { onPullRefresh() }

    }

    private fun onPullRefresh() {
        EventTracker.sendEvent("TenorTrend_Refresh_Pull")
        requestLoad("OnPull")
    }

    private fun requestLoad(portal: String) {
        when (portal) {
            "OnResume" -> {
                // True only when the adapter exists and has items; it then filters what it has and
                // returns without loading, while a null or empty adapter falls through to
                // loadTrending.
                if (adapter?.isEmpty == false) {
                    adapter?.filterItems()
                    return
                }
            }

            "OnLoadMore" -> {
                EventTracker.sendEvent("TenorTrend_Trend_LoadMore")
            }
        }
        viewModel.loadTrending(portal)
    }

    private fun applyTrendingResult(result: TrendingState.Success) {
        // A result that arrives when no adapter exists is dropped.
        val adapter = this.adapter ?: return
        val reportIds = ReportIdStore.getReportIds()
        // Skip items with a blank id or an id in the stored list
        val data =
            result.data.asSequence().filter { !it.id.isNullOrBlank() && it.id !in reportIds }
                .map { DraleLinAdapter.DraleLinItem(it) }.toList()
        // The portal echoed by the view model picks the update, so a portal other than these three
        // changes nothing.
        when (result.portal) {
            "OnResume", "OnPull" -> {
                // Clears and replaces the whole list, then redraws everything.
                adapter.clearItems();
                adapter.items = data
                adapter.notifyDataSetChanged()
            }

            "OnLoadMore" -> {
                // Extends the stored list, then notifies with the same new items.
                adapter.appendItems(data)
                adapter.addItemsNotify(data, true)
            }
        }
    }

    private fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops,
            // so the binding is present whenever these collectors touch it.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // catch with an empty body hides upstream errors and ends this collection; any
                    // state other than Success is ignored.
                    viewModel.resultFlow.catch { }.collect { result: TrendingState? ->
                            if (result is TrendingState.Success) applyTrendingResult(result)
                        }
                }
                launch {
                    viewModel.loadingFlow.collect { isLoading: Boolean ->
                        binding.refreshContainer.isRefreshing = isLoading
                    }
                }
                launch {
                    // The footer update is posted to the RecyclerView's queue, not run inline, and
                    // does nothing once the binding or the adapter is gone.
                    viewModel.statusFlow.collect { status: Int ->
                        _binding?.trendingRv?.post { adapter?.setFooterStatus(status, true) }
                    }
                }
            }


        }
    }

    companion object
}
