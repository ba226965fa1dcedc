/*
 * Shows a vertical list of artists under a banner whose look comes from remote config, with
 * pull-to-refresh and paging. Pages emitted by the view model fill the adapter. The _loadingMore
 * flag decides whether a page is appended or replaces the list. It is set when the last row
 * scrolls into view and cleared after each emitted page. Full reloads come from swiping, from
 * onResume when the adapter is empty, and from bus messages with code 200. Bus subscriptions go
 * into a disposable holder that onViewCreated creates and onDestroyView releases.
 */
package login.click

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.ArtistAdapter
import app.analytics.EventTracker
import com.lokiai.facetoon.R
import app.config.RemoteConfigManager
import app.binding.PgcArtistListBinding
import dialog.LoginDialogHelper
import app.rx.disposables.Cancellable
import app.rx.disposables.CompositeDisposable as DisposableHolder
import bus.BusSubscriber
import events.EventBus
import events.MessageEvent
import app.media.ViewUtils
import app.extensions.lifeSafeLaunch
import helper.UserFollowHelper
import kotlinx.coroutines.Dispatchers
import logging.Logger
import app.media.CollectionUtils
import app.media.GridSpacingDecoration
import tabs.TabBaseFragment
import viewmodels.ArtistViewModel

class PgcArtistListFragment : TabBaseFragment() {
    private lateinit var binding: PgcArtistListBinding
    /**
     * True while a next-page request is pending: the scroll listener won't ask again, and the next
     * emitted page is appended rather than replacing the list.
     */
    private var _loadingMore = false
    private var compositeDisposable: DisposableHolder? = null
    private val viewModel by viewModels<ArtistViewModel>()
    private val adapter by lazy { ArtistAdapter() }
    /**
     * Clears the paging flag before load(true) so the page that comes back replaces the list
     * instead of being appended to it.
     */
    private val refreshListener by lazy { SwipeRefreshLayout.OnRefreshListener { setLoadingMore(false); viewModel.load(true) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PgcArtistListBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposeSubscriptions()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // A null or empty list gets a full refresh; otherwise the current items are filtered
        // against reported ids, e.g. ids 1, 2, 3 with reported {2} leave 1 and 3.
        if (adapter.items.isNullOrEmpty()) {
            refreshData()
        } else {
            val reportedUserIds = UserFollowHelper.getReportedUserIds()
            adapter.setData(adapter.items?.filter { !reportedUserIds.contains(it.id) }?.toList())
            adapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.run {
            layoutManager = linearLayoutManager
            addItemDecoration(
                GridSpacingDecoration(
                    ViewUtils.dp(4f), RecyclerView.VERTICAL
                )
            )
            adapter = this@PgcArtistListFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Stops each scroll event from issuing another load while one page is still
                    // pending.
                    if (_loadingMore) return
                    val lastVisibleIndex = linearLayoutManager.findLastVisibleItemPosition()
                    val itemCount = this@PgcArtistListFragment.adapter.itemCount
                    // The final row is on screen when the last visible index plus one equals the
                    // count, e.g. 20 items with last visible index 19.
                    if (lastVisibleIndex + 1 == itemCount) {
                        setLoadingMore(true)
                    }
                }
            })
        }
        binding.swipeRefresh.setOnRefreshListener(refreshListener)
        Logger.d(
            "PgcArtist",
            "onViewCreated: " + RemoteConfigManager.getInstance().getBannerStytle()
        )

        // Each recognised style sets its own banner image and title layout, and any other value
        // falls back to the default image.
        when (RemoteConfigManager.getInstance().getBannerStytle()) {
            "pgc_invite_artist_banner_style_def" -> {
                binding.banner.setImageResource(R.drawable.bg_artists_banner_def)
            }

            "pgc_invite_artist_banner_style_a" -> {
                binding.banner.setImageResource(R.drawable.bg_artists_banner_a)
                binding.titleView.setTextColor(resources.getColor(R.color.text_design_yellow))
                // Styles a and b drop the start margin and pin the title to both parent edges,
                // which centres it horizontally.
                val layoutParams = binding.titleView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMarginStart(0)
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                binding.titleView.layoutParams = layoutParams
            }

            "pgc_invite_artist_banner_style_b" -> {
                binding.banner.setImageResource(R.drawable.bg_artists_banner_b)
                binding.titleView.setTextColor(resources.getColor(R.color.white))
                val layoutParams = binding.titleView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMarginStart(0)
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                binding.titleView.layoutParams = layoutParams
            }

            "pgc_invite_artist_banner_style_c" -> {
                binding.banner.setImageResource(R.drawable.bg_artists_banner_c)
                val titleParams = binding.titleView.layoutParams as ConstraintLayout.LayoutParams
                titleParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                // Style c keeps the title start-aligned to the parent but 30dp in from the edge.
                titleParams.setMarginStart(ViewUtils.dp(30f))
                binding.titleView.layoutParams = titleParams

                // Style c anchors registerView's start to titleView's start and unsets its end
                // constraint.
                val registerParams = binding.registerView.layoutParams as ConstraintLayout.LayoutParams
                registerParams.startToStart = binding.titleView.id
                registerParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                binding.registerView.layoutParams = registerParams


                binding.titleView.setTextColor(resources.getColor(R.color.white))
                // The TextUnit's value is 16, and the one-argument setTextSize reads it as sp.
                binding.titleView.setTextSize(16f.sp.value)
                binding.registerView.setTextColor(resources.getColor(R.color.white))
            }

            else -> {
                binding.banner.setImageResource(R.drawable.bg_artists_banner_def)
            }
        }
        // 使用 LoginClickHelper.createFragmentClickListener
        binding.banner.setOnClickListener(
            LoginClickHelper.createFragmentClickListener(
                this,
                loginPortal = "PgcList",
                collect = {
                    EventTracker.logEvent("Artist_Banner_Click")
                },
                operate = {
                    LoginDialogHelper.show(requireActivity())
                }
            )
        )

        // Collection runs on the main dispatcher because every branch touches views and the
        // adapter.
        lifeSafeLaunch(Dispatchers.Main) {
            viewModel.pages.collect { page ->
                if (binding.swipeRefresh.isRefreshing && !page.first) {
                    binding.swipeRefresh.isRefreshing = false
                }
                val list = page.second
                // A null or empty page leaves the adapter untouched but still clears the flag
                // below, so reaching the end again can request another page.
                if (!CollectionUtils.isEmpty(list)) {
                    if (_loadingMore) {
                        // A copy of the page is appended to the existing items; if adapter.items
                        // is null, nothing is added.
                        list?.toList()?.let { adapter.items?.addAll(it) }
                    } else {
                        adapter.setData(list?.toList())
                    }
                    adapter.notifyDataSetChanged()
                }
                setLoadingMore(false)
            }
        }
        // The holder must exist before subscribeToEvents runs, because onSubscribe adds into it
        // and a null holder would lose the disposable.
        compositeDisposable = DisposableHolder()
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        EventBus.get().toObservable(MessageEvent::class.java)
            .subscribe(object : BusSubscriber<MessageEvent>() {
                @SuppressLint("NotifyDataSetChanged")
                public override fun onNext(messageEvent: MessageEvent) {
                    // Code 200 resets paging and reloads from the start; other codes are ignored.
                    if (messageEvent.code == 200) {
                        setLoadingMore(false)
                        viewModel.load(true)
                    }
                }

                override fun onSubscribe(disposable: Cancellable) {
                    compositeDisposable?.add(disposable)
                }
            })
    }

    private fun refreshData() {
        // Calling onRefresh directly does not show the spinner, so it is turned on here first.
        binding.swipeRefresh.isRefreshing = true
        refreshListener.onRefresh()
    }

    /**
     * Passing true also starts loading the next page; passing false only clears the flag.
     */
    private fun setLoadingMore(value: Boolean) {
        _loadingMore = value
        if (value) {
            Logger.d("PgcArtist", "artist loadMore")
            viewModel.load(isRefresh = false)
        }
    }

    private fun disposeSubscriptions() {
        compositeDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                it.clear()
            }
        }
        // The reference is nulled so a recreated view starts with the fresh holder built in
        // onViewCreated.
        compositeDisposable = null
    }
}
