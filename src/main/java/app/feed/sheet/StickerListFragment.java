/*
 * Shows an online sticker feed in a staggered grid with pull-to-refresh, a load-more footer and an
 * optional header. A load runs loadStickers, then LoadStickersTask and OnlineStickerApi with a
 * LoadCallback, then DataLoadedTask, PreviewTask or EmptyLoadTask, and ends in onDataLoaded,
 * onPreviewLoaded or onLoadFailed, which post their adapter changes through ThreadUtils. Items
 * pass through removeDownloaded, and non-search lists are then reordered by arrangeStickers.
 * Portal and tag are read in initViews, so they take effect only if set before the view is
 * created. Bus events and the long-press menu can refresh the list or remove items from it.
 */
package app.feed.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.tag.TagUtils;

import app.tag.recommend.RecommendTagsView;

import app.sticker.items.AdFeedItem;
import app.sticker.items.OnlineStickerItem;
import app.sticker.items.PageVisibilityAware;
import app.sticker.items.StickerItem;
import app.sticker.items.StringItem;

import app.media.CollectionUtils;
import app.media.GridSpacingDecoration;
import app.media.StringUtils;
import app.media.ViewUtils;

import app.session.Prefs;

import app.config.RemoteConfigManager;

import app.diversion.DerivativeManager;

import app.analytics.EventParams;
import app.analytics.EventTracker;

import ad.manager.AdManager;

import adconfig.AdConfig;

import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;

import dialog.ReportDialog;

import beldetro.BeldeTro;

import report.FeedLoadReporter;

import com.google.android.material.internal.FlowLayout;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.moudle.stickers.TabTag;
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailPreLoadData;
import com.bratelio.sticker.moudle.tag.data.TagConfig;
import com.bratelio.sticker.moudle.tag.ui.sticker.TagStickerActivity;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager;

import helper.UserFollowHelper;
import helper.LocalStickerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import core.AppContext;

import kotlin.Unit;

import feed.FeedItem;

import sticker.adapter.StickerAdapter;

import app.rx.disposables.CompositeDisposable;
import app.rx.disposables.Cancellable;

import tracking.EventBuilder;

import task.SafeTask;

import logging.Logger;

public class StickerListFragment extends PageVisibilityAware {
    private String source;
    /**
     * Compared with TAG_NEW in arrangeStickers, added to hashCode for the request id and passed to
     * the API.
     */
    int mode = 0;
    /**
     * Null means no child-tag header and an empty tag string for the API; when set, item clicks
     * report the portal "tag".
     */
    TabTag tag;
    boolean animate = false;
    /**
     * Created in initViews; the load tasks and onPause/onResume dereference it without a null
     * check.
     */
    StickerAdapter<OnlineStickerItem> adapter;
    /**
     * Holds the bus subscription's Cancellable from onCreate until onDestroy.
     */
    private CompositeDisposable eventListener;
    /**
     * The value "portal_search_recommend" selects search mode: 3 columns, narrower spacing, footer
     * status 1 at start, a different load report key and no reordering.
     */
    private String portal;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Either the recommend-tag header, visible at once, or the child-tag header, hidden until data
     * or a preview arrives; null when neither applies.
     */
    private View headerView;
    /**
     * True only for the TagConfig header, which sends Tag_Tab_Show on every resume.
     */
    private boolean hasConfigHeader = false;
    /**
     * Set by onPageVisibilityChanged; bus events are ignored while it is false.
     */
    private boolean userVisible = false;
    private String parentPageId;

    public boolean isAnimate() {
        return animate;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void setAnimate(Boolean animate) {
        this.animate = animate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTag(TabTag tag) {
        this.tag = tag;
    }

    /** The page id of the tab host this list sits in. */
    public void setParentPageId(String parentPageId) {
        this.parentPageId = parentPageId;
    }

    private StickerAdapter.ItemClickListener<OnlineStickerItem> itemListener = new StickerAdapter.ItemClickListener<OnlineStickerItem>() {
        @Override
        public void onItemClick(View view, OnlineStickerItem item) {
            // This local shadows the portal field, so the search check below tests "tag" or
            // getPageName(), not the field set through setPortal.
            String portal = tag != null ? "tag" : getPageName();
            // Passes the sticker URL and large thumbnail to the detail screen along with the id.
            StickerDetailPreLoadData preloadData = new StickerDetailPreLoadData(item.getData().getUrl(), item.getData().getThumbWithSize(OnlineSticker.ThumbSize.LARGE));
            OnlineSticker sticker = item.getData();
            BeldeTro.openStickerDetail(AppContext.get(), item.getData().getId(), null, null, false, portal, preloadData, sticker.getIsHD(), sticker.getAnim(), null);
            if ("portal_search_recommend".equals(portal)) {
                if (isAnimate()) {
                    EventTracker.logEvent("Search_AnimateList_Item_Click");
                } else {
                    EventTracker.logEvent("Search_StaticList_Item_Click");
                }
            } else {
                EventTracker.logEventWithParams("StickerList_Online_Item_Click", EventBuilder.create().put("portal", portal).put("author", item.getData().getAuthorTypeName()).build());
            }
        }

        @Override
        public void onItemLongClick(View view, OnlineStickerItem item) {
            // A long press on an item without data opens no menu.
            if (item.getData() == null) {
                return;
            }
            final OnlineSticker sticker = item.getData();
            EventTracker.logEventWithParams("StickerList_Online_Item_Menu_Click", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getContentLanguage())).build());
            MoreActionsDialog dialog = MoreActionsDialog.Factory.newInstance(false, false, true, true);
            // Report and block are wired as callbacks; the dialog is shown under the child
            // fragment manager with the tag "sticker_menu".
            dialog.setOnReportClick(() -> reportFromMenu(item));
            dialog.setOnBlockClick(() -> blockFromMenu(sticker, dialog, item));
            dialog.show(getChildFragmentManager(), "sticker_menu");
        }

        // Returns Unit.INSTANCE so the lambdas passed to the dialog return Unit.
        private Unit reportFromMenu(OnlineStickerItem item) {
            showReportDialog(item);
            return Unit.INSTANCE;
        }

        // Saves the id under "report_sticker_ids", closes the menu and removes the item from the
        // adapter only, with no reload.
        private Unit blockFromMenu(OnlineSticker sticker, MoreActionsDialog dialog, OnlineStickerItem item) {
            Prefs.getInstance().addToArray("report_sticker_ids", sticker.getId());
            dialog.dismissAllowingStateLoss();
            adapter.removeItem(item);
            EventTracker.logEvent("StickerList_Online_Block_Submit");
            return Unit.INSTANCE;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_sticker_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so the subscription outlives view
        // recreation.
        registerEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvents();
        // adapter is only set in initViews, so it may be null if the view was never created.
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataChanged();
            adapter.setListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pauseAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preloads an ad placement on every resume.
        AdManager.getInstance().preload(AdConfig.forPlacement("sdb1"));
        adapter.resumeAds();
        // refresh true, useCache false: an empty list fetches with source "FirstIn"; a filled list
        // is only refiltered in LoadStickersTask.
        loadStickers(adapter.isItemsEmpty() ? "FirstIn" : "onResume", true, false);
        if (hasConfigHeader) {
            EventTracker.sendEvent("Tag_Tab_Show", EventParams.ofPortal("Sticker"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this::onPullRefresh);

        boolean searchMode = "portal_search_recommend".equals(portal);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Spacing and span count go to GridSpacingDecoration together, so they must match the
        // layout manager's span.
        int spanCount = searchMode ? 3 : 2;
        StaggeredGridLayoutManager layoutManager = new SafeStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items where they are laid out instead of shifting them to close
        // column gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        int spacing = ViewUtils.getDimenPixelSize(searchMode ? R.dimen.common_15 : R.dimen.common_20);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, spanCount));
        adapter = new StickerAdapter<>(getLayoutInflater(), itemListener);
        if (searchMode) {
            adapter.setFooterStatus(1);
        }
        // Both load-more paths call loadStickers with refresh false and useCache true, so new
        // items are appended.
        adapter.setListener(new FeedViewHolder.Listener() {
            @Override
            public void onLoadMore() {
                loadStickers("OnMoreClick", false, true);
            }

            // 1: footer button clicked, 2: load-more footer shown, 3: footer shown
            @Override
            public void onFooterAction(int action) {
                switch (action) {
                    case 1:
                        DerivativeManager.open(getActivity(), DerivativeManager.getDefaultTarget(), true);
                        EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "StickerListOnline"));
                        break;
                    case 2:
                        loadStickers("onMoreShow", false, true);
                        break;
                    case 3:
                        EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "StickerListOnline"));
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // A TagConfig for this page takes precedence; the child-tag header is built only when none
        // is found.
        TagConfig tagConfig = TagUtils.INSTANCE.findTagConfig("sticker", getPageName());
        if (tagConfig != null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_recommend_list, recyclerView, false);
            RecommendTagsView.bindRecommendList(headerView, "Sticker", tagConfig);
            adapter.setHeaderView(headerView);
            hasConfigHeader = true;
        } else {
            // Hidden here and shown by onDataLoaded or onPreviewLoaded once items arrive.
            headerView = createTagHeader();
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
                adapter.setHeaderView(headerView);
            }
        }
    }

    /**
     * Opens the tag screen with the clicked tag as both name and title arguments.
     */
    private void onTagClicked(String tagStr, View view) {
        EventTracker.logEvent("StickerList_Online_Tag_Clicked");
        TagStickerActivity.start(getActivity(), tagStr, tagStr, "OnlineSticker");
    }

    @Nullable
    private View createTagHeader() {
        // Returns null when no tag is set, the tag has no child tags, or building the header
        // throws.
        if (tag == null) {
            return null;
        }
        // Any exception while building the header is swallowed, so the list runs without one.
        try {
            View view = getLayoutInflater().inflate(R.layout.tag_header, recyclerView, false);
            List<String> tags = tag.getChildTags();
            if (CollectionUtils.isEmpty(tags)) {
                return null;
            }
            FlowLayout flowLayout = view.findViewById(R.id.tag_container);
            for (final String t : tags) {
                // The header view supplies layout params without attaching; the item is then added
                // to the flow container.
                View v = getLayoutInflater().inflate(R.layout.tag_item, (ViewGroup) view, false);
                v.setOnClickListener((vClick) -> onTagClicked(t, vClick));
                final TextView tv = v.findViewById(R.id.tag_tv);
                tv.setText("#" + t);
                flowLayout.addView(v);
            }
            return view;
        } catch (Exception ignore) {

        }
        return null;
    }

    // Drops stickers that were reported, already downloaded or come from filtered authors.
    final void removeDownloaded(List<FeedItem> items) {
        // Filters in place, so items must be mutable; only StickerItems holding an OnlineSticker
        // are checked and other items stay. Example: [A reported, B, C by a filtered author]
        // becomes [B].
        Set<String> reportedIds = LocalStickerHelper.getReportedStickerIds();
        List<String> downloadedIds = new ArrayList<>(Arrays.asList(Prefs.getInstance().getStringArray("OnlineStickersDownloaded")));
        List<FeedItem> filtered = new ArrayList<>();
        List<String> filteredAuthorIds = UserFollowHelper.getReportedUserIds();
        for (FeedItem item : items) {
            if (item instanceof StickerItem && item.getData() instanceof OnlineSticker) {
                StickerItem stickerItem = (StickerItem) item;
                if (reportedIds.contains(stickerItem.getStickerId())) {
                    filtered.add(item);
                    continue;
                }
                if (downloadedIds.contains(stickerItem.getStickerId())) {
                    filtered.add(item);
                    continue;
                }
                // The author filter is skipped for stickers with an empty author id.
                if (!StringUtils.isEmpty(stickerItem.getAuthorId()) && filteredAuthorIds.contains(stickerItem.getAuthorId())) {
                    filtered.add(item);
                }
            }
        }
        // Removal waits until after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException.
        items.removeAll(filtered);
    }

    // Keeps ads at their positions and places the tag bar after the second ad (or at position 10).
    private void arrangeStickers(List<FeedItem> items) {
        // Reorders only in TAG_NEW mode and when UserManager returns a non-null missing-info type;
        // otherwise the order is left unchanged.
        if (mode != TAG_NEW) {
            return;
        }

        if (UserManager.getInstance().getMissingInfoType() == null) {
            return;
        }

        // Works on a copy because items is cleared and refilled at the end.
        List<FeedItem> copy = new ArrayList<>(items);
        List<FeedItem> stickerItems = new ArrayList<>();
        List<FeedItem> adItems = new ArrayList<>();
        List<Integer> adPositions = new ArrayList<>();

        StringItem tagBar = null;
        // Only the first StringItem is kept as the tag bar; later StringItems, like any item that
        // is neither ad nor sticker, are dropped.
        for (int i = 0; i < copy.size(); i++) {
            FeedItem item = copy.get(i);
            if (item instanceof StringItem) {
                tagBar = (StringItem) item;
                break;
            }
        }
        if (tagBar != null) {
            copy.remove(tagBar);
        }

        // Ad positions are indices in the copy after the tag bar is removed.
        for (int i = 0; i < copy.size(); i++) {
            FeedItem item = copy.get(i);
            if (item instanceof AdFeedItem) {
                adPositions.add(i);
                adItems.add(item);
            } else if (item instanceof StickerItem) {
                stickerItems.add(item);
            }
        }

        List<FeedItem> arranged = new ArrayList<>();

        // Stickers go first and ads are put back at their recorded indices in ascending order:
        // [S0,S1,A,S2,A] gives positions 2 and 4, and inserting at 2 then at 4 rebuilds the same
        // order.
        for (int i = 0; i < stickerItems.size(); i++) {
            arranged.add(stickerItems.get(i));
        }

        // adItems and adPositions grow together, so each position gets one ad.
        Iterator<FeedItem> it = adItems.iterator();
        for (int i = 0; i < adPositions.size(); i++) {
            if (it.hasNext()) {
                FeedItem item = it.next();
                arranged.add(adPositions.get(i), item);
            }
        }

        // A new "sticker" tag bar is made when the list had none.
        if (tagBar == null) {
            tagBar = new StringItem("sticker");
        }
        // The tag bar goes three slots after the second ad, or last when the list ends sooner, so
        // ads at 4 and 12 put it at 15. With
        // fewer than two ads it goes to index 10, but only when there are more than 10 stickers.
        // Otherwise no tag bar is placed, and an existing one is dropped as well.
        if (adPositions.size() >= 2) {
            arranged.add(Math.min(adPositions.get(1) + 3, arranged.size()), tagBar);
        } else if (stickerItems.size() > 10) {
            // With more than 10 stickers, arranged holds at least 11 items, so index 10 is in
            // range; it counts ads as well.
            arranged.add(10, tagBar);
        }

        // The method returns nothing, so callers see the new order only through this list.
        items.clear();
        items.addAll(arranged);
    }

    /**
     * Pull-to-refresh reloads with refresh true and useCache true.
     */
    private void onPullRefresh() {
        loadStickers("onPull", true, true);
    }

    /**
     * Reorders its arguments into LoadStickersTask's order: useCache, source, refresh.
     */
    private void loadStickers(String source, boolean refresh, boolean useCache) {
        ThreadUtils.post(new LoadStickersTask(this, useCache, source, refresh), 0L, 0L);
    }

    final void onLoadFailed(String source, String error) {
        ThreadUtils.post(new SafeTask() {
            @Override
            public void doTask() {
                swipeRefresh.setRefreshing(false);
                // Stops the spinner and sets footer status 0 for an empty list, or 3 when items
                // are already shown.
                if (adapter.isItemsEmpty()) {
                    adapter.setFooterStatus(0);
                } else {
                    adapter.setFooterStatus(3);
                }
            }
        }, 0L, 0L);
    }

    final void onPreviewLoaded(List<FeedItem> items) {
        ThreadUtils.post(new SafeTask() {
            @Override
            public void doTask() {
                Logger.debug("Main.Sticker.Online", "onDataLoadPreview: count=" + items.size());
                if (headerView != null) {
                    headerView.setVisibility(View.VISIBLE);
                }
                // A preview fills the list only while it is empty, so it never replaces loaded
                // data.
                if (adapter != null && CollectionUtils.isEmpty(adapter.getItems())) {
                    adapter.setFooterStatus(4);
                    adapter.clearItems();
                    adapter.appendItems(items);
                    adapter.notifyDataChanged();
                }
            }
        }, 0L, 0L);
    }

    /**
     * Called from LoadStickersTask before each request; the UI change is posted, not done inline.
     */
    final void setRefreshing(String source, boolean refreshing) {
        ThreadUtils.post(new SafeTask() {
            @Override
            public void doTask() {
                swipeRefresh.setRefreshing(refreshing);
                adapter.setFooterStatus(2, true);
            }
        }, 0L, 0L);
    }

    final void onDataLoaded(String source, boolean refresh, boolean finished, List<FeedItem> items) {
        ThreadUtils.post(new SafeTask() {
            @Override
            public void doTask() {
                swipeRefresh.setRefreshing(false);
                // finished is the page's hasMore: footer state 1 leaves more to load, state 4 ends the feed.
                adapter.setFooterStatus(finished ? 1 : 4);
                // A refresh that returns nothing keeps the old items and only redraws, so the
                // header stays as it was.
                if (refresh && items.isEmpty()) {
                    adapter.notifyDataChanged();
                    return;
                }
                if (headerView != null) {
                    headerView.setVisibility(View.VISIBLE);
                }
                // The load report gets the previous items, or an empty list on refresh since they
                // are replaced, together with the new page.
                boolean searchMode = "portal_search_recommend".equals(portal);
                if (searchMode) {
                    FeedLoadReporter.report("search_online", refresh ? Collections.emptyList() : adapter.getItems(), items, 3);
                } else {
                    FeedLoadReporter.report("sticker_online", refresh ? Collections.emptyList() : adapter.getItems(), items, 2);
                }
                // On append, arrangeStickers runs over the whole adapter list, not just the new
                // page, before notifyAppended(items).
                if (!refresh) {
                    adapter.appendItems(items);
                    if (!searchMode) {
                        arrangeStickers(adapter.getItems());
                    }
                    adapter.notifyAppended(items);
                } else {
                    // On refresh the list is replaced, then reordered, then fully redrawn.
                    adapter.clearItems();
                    adapter.appendItems(items);
                    if (!searchMode) {
                        arrangeStickers(adapter.getItems());
                    }
                    adapter.notifyDataChanged();
                }
            }
        }, 0L, 0L);
    }

    /**
     * Null-safe; cancels only a live subscription and always clears the field.
     */
    private void unregisterEvents() {
        if (eventListener == null) {
            return;
        }
        if (!eventListener.isCancelled()) {
            eventListener.cancel();
            eventListener.clear();
        }
        eventListener = null;
    }

    private void registerEvents() {
        // Unregistering first keeps a second call from leaving an older subscription active.
        unregisterEvents();

        // Created before subscribe because onSubscribe adds the Cancellable to it.
        eventListener = new CompositeDisposable();
        EventBus.getDefault().observe(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onEvent(MessageEvent event) {
                // Only the visible page reacts, so other lists on the same bus stay put.
                if (!userVisible) {
                    return;
                }
                // 200: scroll to top and reload, 201: only scroll to top
                switch (event.getAction()) {
                    case 200:
                        scrollToTopAndRefresh();
                        break;
                    case 201:
                        recyclerView.smoothScrollToPosition(0);
                        break;
                }
            }

            @Override
            public void onSubscribe(@NonNull Cancellable cancellable) {
                eventListener.add(cancellable);
            }
        });
    }

    /**
     * Scrolls up and reloads with source "refresh", refresh true and useCache true.
     */
    private void scrollToTopAndRefresh() {
        ThreadUtils.post(new SafeTask() {
            @Override
            public void doTask() {
                recyclerView.smoothScrollToPosition(0);
                loadStickers("refresh", true, true);
            }
        }, 0L, 0L);
    }

    /**
     * Builds and shows the report dialog from a posted task.
     */
    private void showReportDialog(StickerItem item) {
        ThreadUtils.post(new SafeTask() {
            @Override
            public void doTask() {
                EventTracker.logEvent("StickerList_Online_Report_Show");
                ReportDialog dlg = new ReportDialog(StickerListFragment.this.getActivity());
                dlg.setTitleText(StickerListFragment.this.getString(R.string.warning_tip));
                dlg.setMessageText(StickerListFragment.this.getString(R.string.report_pack_tip));
                // Not cancelable, so it closes only through its two buttons.
                dlg.setCancelable(false);
                dlg.setNegativeClickListener((viewDialog) -> {
                    dlg.dismiss();
                    EventTracker.logEvent("StickerList_Online_Report_Cancel");
                });
                // Confirming reports the id through LocalStickerHelper and removes the item from
                // the adapter, with no reload.
                dlg.setPositiveClickListener((viewDialog) -> {
                    dlg.dismiss();
                    LocalStickerHelper.reportSticker(item.getStickerId());
                    adapter.removeItem(item);
                    EventTracker.logEvent("StickerList_Online_Report_Submit");
                });
                dlg.show();
            }
        }, 0L, 0L);
    }

    @Override
    public void onPageVisibilityChanged(boolean visible) {
        userVisible = visible;
    }

    /**
     * The mode value for which arrangeStickers reorders items.
     */
    static final int TAG_NEW = 1;
}
