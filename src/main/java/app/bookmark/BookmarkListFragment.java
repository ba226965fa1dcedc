/*
 * Shows an online bookmark feed in a pull-to-refresh vertical list and keeps it filled through a
 * chain of tasks. loadData posts a LoadTask, which asks BookmarkApiHelper for bookmarks and hands
 * over a LoadCallback. Its results come back as SuccessTask, FailTask or PreviewTask. These call
 * onDataLoaded, onLoadFailed or onPreviewLoaded here, which post the adapter and spinner updates
 * through ThreadUtils. Every batch passes filterItems before it reaches the adapter, and loaded
 * batches get ads inserted. Scroll and refresh requests arrive over the event bus, which is
 * subscribed in onCreate and released in onDestroy, and are acted on only while the page is
 * visible.
 */
package app.bookmark;

import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.diversion.DerivativeManager;
import app.media.StringUtils;
import app.sticker.api.BookmarkApiHelper;
import app.sticker.items.BookmarkItem;
import app.sticker.items.PageVisibilityAware;

import ad.manager.AdManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import beldetro.BeldeTro;

import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.pojo.OnlineBookmark;

import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;

import logging.Logger;
import animation.LoadingAnimator;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import feed.FeedItem;

import helper.UserFollowHelper;

import app.rx.disposables.Cancellable;
import app.rx.disposables.CompositeDisposable;

import tasks.Task3;

import adconfig.AdConfig;

import tracking.EventBuilder;

import app.ads3.FeedAdHelper;

public class BookmarkListFragment extends PageVisibilityAware {

    /**
     * Package-private because LoadTask reads it to choose between a network load and a plain
     * redraw; it is created in initViews, so it stays null until the view exists.
     */
    BookmarkFeedAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the bus subscription's Cancellable; registerEvents replaces it and releaseEvents sets
     * it back to null.
     */
    private CompositeDisposable eventHub;
    /**
     * Kept as a field, so the adapter gets a single listener instance that forwards every click to
     * openItem.
     */
    private final BookmarkFeedAdapter.Callback<BookmarkItem> itemClickListener =
            BookmarkListFragment.this::openItem;

    /**
     * Written by onPageVisibilityChanged and read by the bus subscriber, which ignores scroll and
     * refresh messages while this is false.
     */
    private boolean visible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_style_bookmark_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);

        adapter = new BookmarkFeedAdapter(getLayoutInflater(), itemClickListener);
        adapter.setFooterListener(new FeedViewHolder.Listener() {
            @Override
            public void onFooterAction(int action) {
                // Footer action 2 loads the next page, 1 launches the DerivativeManager default
                // target and logs a click, and 3 only logs that the footer was shown; other values
                // do nothing.
                switch (action) {
                    case 2:
                        loadData("onMoreShow", false, true);
                        break;
                    case 1:
                        DerivativeManager.launch(getActivity(), DerivativeManager.getDefaultTarget(), true);
                        EventTracker.sendEvent("Footer_GP", EventParams.of("portal", "BookmarkList"));
                        break;
                    case 3:
                        EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "BookmarkList"));
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                // Same load as footer action 2, tagged with a different action name.
                loadData("OnMoreClick", false, true);
            }
        });
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void openItem(BookmarkItem item) {
        BeldeTro.openBookmark(getActivity(), item.getData(), "online_list");
        EventTracker.logEventWithParams("Bookmarks_Online_Item_Click",
                EventBuilder.create().put("click", "item")
                        .put("author", item.getData().getAuthorTypeName())
                        .build()
        );
    }

    // Drops reported bookmarks, bookmarks by reported authors and bookmarks with fewer than five previews.
    private boolean filterItems(List<FeedItem> result) {
        boolean hasFiltered = false;
        List<String> reportedIds = BookmarkApiHelper.INSTANCE.getCollectionIds(BookmarkApiHelper.BookmarkAction.REPORT);
        List<String> reportedUserIds = UserFollowHelper.getReportedUserIds();
        // Items are removed in place through the iterator, so the caller's list must allow
        // removal; items that are not BookmarkItem pass through untouched.
        Iterator<FeedItem> iterator = result.iterator();
        while (iterator.hasNext()){
            FeedItem next = iterator.next();
            if (next instanceof BookmarkItem) {
                BookmarkItem fi = (BookmarkItem) next;
                // The author check runs only when author info exists and its id is non-empty; a
                // bookmark with 4 previews is dropped and one with 5 is kept.
                if (reportedIds.contains(fi.getData().getId())
                        || (fi.getData().getAuthorInfo() != null
                        && !StringUtils.isEmpty(fi.getData().getAuthorInfo().getId())
                        && reportedUserIds.contains(fi.getData().getAuthorInfo().getId()))
                        || fi.getData().getPreviews().size() < 5
                ) {
                    iterator.remove();
                    hasFiltered = true;
                }
            }
        }

        return hasFiltered;
    }

    private void registerEvents() {
        // Releasing first means a repeated registration cannot leave the earlier subscription
        // alive.
        releaseEvents();

        eventHub = new CompositeDisposable();
        EventBus.getInstance().observe(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onEvent(MessageEvent msg) {
                // Messages are dropped while the page is hidden or before the view exists; 101
                // only scrolls to the top, while 100 scrolls and starts a new load.
                if (!visible || null == recyclerView) {
                    return;
                }

                switch (msg.getType()) {
                    case 101:
                        recyclerView.smoothScrollToPosition(0);
                        break;
                    case 100:
                        scrollToTopAndRefresh();
                        break;
                }
            }

            @Override
            public void onSubscribe(Cancellable c) {
                // Collecting the Cancellable lets releaseEvents end this subscription by disposing
                // eventHub.
                eventHub.add(c);
            }
        });
    }

    private void releaseEvents() {
        if (null == eventHub)
            return;

        // Whether or not it was already disposed, the field is nulled, so the next registerEvents
        // builds a new container.
        if (!eventHub.isDisposed()) {
            eventHub.dispose();
            eventHub.clear();
        }
        eventHub = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subscription starts before any view exists, so messages can arrive while
        // recyclerView is still null, and the subscriber checks for that.
        registerEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseEvents();
        // Detaching the footer listener stops footer actions from starting loads on this fragment
        // after it is destroyed.
        if (null != adapter) {
            adapter.clearItems();
            adapter.refreshItems();
            adapter.setFooterListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        adapter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // loadMore is false, so LoadTask fetches only when the list is empty and otherwise just
        // refreshes the adapter.
        loadData("FirstIn", true, false);
        adapter.resume();
        // The current items go through filterItems again, so reports made since they were loaded
        // apply before refreshItems redraws.
        filterItems(adapter.getItems());
        adapter.refreshItems();

        AdManager.getInstance().preload(AdConfig.of("pdb1"));
    }

    @Override
    public void onPageVisibilityChanged(boolean visible) {
        // Stored before the null check, so the bus gate is right even when the view has not been
        // created yet.
        this.visible = visible;
        if (null == recyclerView) {
            return;
        }

        if (visible) {
            LoadingAnimator.start(recyclerView, null);
        } else {
            LoadingAnimator.stop(recyclerView, null);
        }
    }

    private void onPullRefresh() {
        // Both flags are true, so a pull always goes to the network and shows the spinner, even
        // when items are already listed.
        loadData("onPull", true, true);
    }

    private void loadData(String action, boolean showRefresh, boolean loadMore) {
        // Only posts the task; LoadTask.execute decides whether the network is used.
        ThreadUtils.post(new LoadTask(this, loadMore, showRefresh, action), 0, 0);
    }

    final void onLoadFailed(final String action, final String finalErrorMsg) {
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                EventTracker.logEventWithParams("Bookmarks_Online_Failed",
                        EventBuilder.create().put("action", action)
                                .put("error", finalErrorMsg)
                                .build());
                // With items already shown the footer goes to status 0, with none it goes to 3;
                // the spinner stops in both cases.
                if (adapter.hasItems()) {
                    adapter.setFooterStatus(0);
                } else {
                    adapter.setFooterStatus(3);
                }
                refreshLayout.setRefreshing(false);
            }
        }, 0, 0);
    }

    final void onPreviewLoaded(final List<FeedItem> items) {
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                // A preview fills only an empty list, so it never replaces the page that came first.
                if (adapter.hasItems()) {
                    return;
                }
                Logger.debug("Main.Pack.Online", "onDataLoadPreview: count=" + items.size());
                EventTracker.logEventWithParams("Bookmarks_Online_Succ",
                        EventBuilder.create().put("action", "preview").build());
                // Status 4 is the footer status onDataLoaded uses when hasMore is false; the
                // spinner is left as it is.
                adapter.setFooterStatus(4);
                adapter.clearItems();
                filterItems(items);
                adapter.addItems(items);
                adapter.notifyDataSetChanged();
            }
        }, 0, 0);
    }

    final void setRefreshing(final boolean refreshing) {
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                refreshLayout.setRefreshing(refreshing);
                // Each load start sets the footer to status 2, whether or not the spinner is
                // shown.
                adapter.setFooterStatus(2);
            }
        }, 0, 0);
    }

    final void onDataLoaded(final String action, final boolean refresh, final boolean hasMore, final List<FeedItem> items) {
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                Logger.debug("Main.Pack.Online", "onDataLoadSucc: count=" + items.size() + "; hadMore=" + hasMore);
                EventTracker.logEventWithParams("Bookmarks_Online_Succ",
                        EventBuilder.create().put("action", action).build());
                // Footer and spinner are updated before the early return, so an empty refresh
                // still ends the loading state.
                adapter.setFooterStatus(hasMore ? 1 : 4);
                refreshLayout.setRefreshing(false);
                // A refresh with no items empties the list and skips both filtering and ad
                // insertion.
                if (refresh && items.isEmpty()) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                    return;
                }

                filterItems(items);
                // Ads are inserted only after filtering, so filterItems never sees them; a refresh
                // passes an empty list for the current items, which are about to be replaced,
                // while an append passes the current items with the new batch.
                FeedAdHelper.insertAds("bookmark_online", refresh ? Collections.emptyList() : adapter.getItems(), items, 1);
                // An append notifies only the added items, while a refresh replaces everything and
                // redraws the whole list.
                if (!refresh) {
                    adapter.addItems(items);
                    adapter.notifyAppended(items);
                } else {
                    adapter.clearItems();
                    adapter.addItems(items);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 0, 0);
    }

    private void scrollToTopAndRefresh() {
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                recyclerView.smoothScrollToPosition(0);
                // loadMore is true here as well, so the reload runs even if the list already holds
                // items.
                loadData("refresh", true, true);
            }
        }, 0, 0);
    }
}
