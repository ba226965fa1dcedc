/*
 * Shows a paged list of trending packs in the notification tab. The first resume runs the
 * trigger's first-load action, which shows the refresh spinner and fetches data. Pull-to-refresh
 * and the footer load-more actions call the same fetchData. Each fetch runs in lifecycleScope and
 * converts the packs to OnlinePackItem on IO. On success it either replaces or appends the
 * adapter's items and sets the footer status from the paging-end flag. On failure it sets a footer
 * status based on whether any items are already shown. The spinner is cleared on completion in
 * every case.
 */
package notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventTracker
import app.binding.FragmentNotificationTabBinding
import app.media.LazyLoadTrigger
import app.sticker.api.PackApiRepository
import app.sticker.items.OnlinePackItem
import base.BaseFragment
import com.bratelio.sticker.feed.FeedViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class NotificationTabFragment : BaseFragment() {
    /**
     * Inflated once per fragment instance on first access, normally from onCreateView.
     * LazyThreadSafetyMode.NONE adds no locking, so it must only be read on the main thread.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        FragmentNotificationTabBinding.inflate(layoutInflater)
    }
    private val binding: FragmentNotificationTabBinding by bindingLazy
    private val adapterLazy = lazy(LazyThreadSafetyMode.NONE) {
        NotificationAdapter(
            layoutInflater
        )
    }

    private val adapter: NotificationAdapter by adapterLazy
    /**
     * The first-load action runs through loadIfNeeded, which is called from onResume. reset is
     * called after each result and after each error.
     */
    private val refreshHelper = LazyLoadTrigger(firstLoadAction = {
        binding.swipeRefreshLayout.isRefreshing = true
        fetchData("FirstIn", isFirst = true, isRefresh = true)
    })

    private fun fetchData(actionFrom: String, isFirst: Boolean, isRefresh: Boolean) {
        // Only next-page loads set footer status 2 before the request. First loads and
        // pull-to-refresh leave the footer unchanged.
        if (!isFirst) {
            adapter.setFooterStatus(2)
        }
        lifecycleScope.launch {
            // The fragment's hashCode string is a per-instance value passed as the first argument.
            // flowOn(IO) moves the fetch and the OnlinePackItem mapping off the main thread.
            // catch, onCompletion and collect still run in lifecycleScope's context.
            PackApiRepository.fetchTabsTrending(this@NotificationTabFragment.hashCode().toString(), actionFrom, isFirst, isRefresh)
                .map { Triple(it.first, it.second, it.third.map { stickerPack -> OnlinePackItem(stickerPack) }) }
                .flowOn(Dispatchers.IO)
                .catch { cause: Throwable ->
                    cause.printStackTrace()
                    refreshHelper.reset()
                    // Footer status 3 is set when the adapter already has items. Status 0 is set
                    // when its item list is null or empty.
                    val list = adapter.getItems()
                    if (!list.isNullOrEmpty()) {
                        adapter.setFooterStatus(3)
                    } else {
                        adapter.setFooterStatus(0)
                    }
                }
                .onCompletion {
                    // onCompletion runs after success, failure or cancellation, so the spinner
                    // always stops.
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                .collect {
                    refreshHelper.reset()
                    // The Triple holds, in order, whether to replace the list, whether paging has
                    // ended, and the new items.
                    val (refresh, pagingEnd, list) = it
                    // Footer status is 1 when paging has ended and 4 otherwise.
                    adapter.setFooterStatus(if (pagingEnd) 1 else 4)
                    // A refresh clears the items, appends the new ones and redraws everything.
                    // Otherwise the new items are appended and only the added ones are notified.
                    if (refresh) {
                        adapter.clearItems()
                        adapter.appendItems(list)
                        adapter.notifyDataChanged()
                    } else {
                        adapter.appendItems(list)
                        adapter.addItemsNotify(list, true)
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logEventWithParams("Main_Noti_Open")
        refreshHelper.loadIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh passes isFirst true, so the footer is not switched to status 2
            // first.
            fetchData("onPull", true, true)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = this@NotificationTabFragment.adapter
        }

        // Both the load-more callback and footer action 2 fetch with isFirst false, which sets
        // footer status 2 before the request.
        adapter.setListener(object : FeedViewHolder.Listener {
            override fun onLoadMore() {
                fetchData("OnMoreClick", isFirst = false, isRefresh = true)
            }

            override fun onFooterAction(action: Int) {
                when (action) {
                    2 -> {
                        fetchData("onMoreShow", isFirst = false, isRefresh = true)
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ConstraintLayout = binding.root
}
