/*
 * Shows a staggered grid of online stickers with a tag header, feed ads woven between rows,
 * pull-to-refresh and load-more. On view creation initViews builds the grid, adapter and header,
 * and onResume then calls loadData. loadData asks OnlineStickerApi for stickers and routes
 * preview, success and failure results through onDataPreviewLoaded, onLoadFinished and onLoadError
 * into the shared adapter. Loaded pages, tag results and reports all rerun insertAdsIntoList,
 * which drops reported or downloaded stickers via removeDownloaded and re-slots ad items by the
 * sticker_online feed ad config. Bus events subscribed in onCreate and released in onDestroy
 * trigger scroll-to-top and refresh, gated by the page-visible flag set through setPageVisible.
 */
package sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import sticker.adapter.StickerAdapter;
import sticker.adapter.StickerPackAdapter;

import adconfig.AdConfig;

import ad.manager.AdManager;

import app.ads3.FeedAdHelper;

import app.analytics.EventParams;
import app.analytics.EventTracker;

import app.sticker.api.OnlineStickerApi;
import app.sticker.api.TagListLoader;

import app.media.AppConfig;

import com.google.android.material.internal.FlowLayout;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.moudle.stickers.TabTag;
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailPreLoadData;
import com.bratelio.sticker.moudle.tag.data.TagConfig;
import com.bratelio.sticker.moudle.tag.ui.sticker.TagStickerActivity;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineTag;
import com.bratelio.sticker.pojo.SlConfig;
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager;

import app.config.RemoteConfigManager;

import beldetro.BeldeTro;

import core.AppContext;

import decoration.DividerDecoration;

import dialog.ReportDialog;

import app.diversion.DerivativeManager;

import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;

import app.extensions.FragmentExtensionKt;

import feed.FeedItem;

import helper.LocalStickerHelper;
import helper.UserFollowHelper;

import app.sticker.items.AdFeedItem;
import app.sticker.items.OnlineStickerItem;
import app.sticker.items.PageVisibilityAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import callback.ListLoadCallback;

import logging.Logger;

import app.media.CollectionUtils;
import app.media.GridSpacingDecoration;
import app.media.StringUtils;
import app.media.ViewUtils;

import kotlin.Unit;

import app.tag.recommend.RecommendTagsView;

import app.session.Prefs;

import app.rx.disposables.Cancellable;
import app.rx.disposables.CompositeDisposable;

import app.tag.TagUtils;

import task.Task;

import tracking.EventBuilder;

public class OnlineStickerFragment extends PageVisibilityAware {
    private SwipeRefreshLayout swipeRefresh;
    protected RecyclerView recyclerView;
    protected StickerAdapter<OnlineStickerItem> adapter;
    /**
     * Grid span count, 3 unless loadSlConfig replaces it from remote config; insertAdsIntoList
     * also uses it as the row width when counting where ads go.
     */
    protected int columnCount = 3;
    private SlConfig config;
    private View tagHeaderView;
    TabTag tab;
    /**
     * List kind sent to the sticker API and added into its request key; 4 makes
     * updateTagHeaderVisibility scroll the tag header out of view, and 10 enables the tag request
     * in showPromoIfEmpty.
     */
    int listType = 3;
    /**
     * Passed straight to OnlineStickerApi.loadStickersLegacy on each request.
     */
    boolean forceRefresh = false;
    /**
     * Holds the bus subscription; subscribeEvents creates it, and unsubscribeEvents disposes it
     * and sets it back to null.
     */
    private CompositeDisposable stickerEvents;
    /**
     * Written only through setPageVisible; while false, bus codes 100 and 101 are ignored.
     */
    private boolean isPageVisible = false;
    /**
     * Set when the recommend-tags header is used instead of the child-tag header, so onResume also
     * logs the tag tab show event.
     */
    private boolean hasRecommendHeader = false;

    /**
     * Tags from TagListLoader; while this list is empty, showPromoIfEmpty asks for them again.
     */
    private final List<OnlineTag> tags = new ArrayList<>();

    /**
     * Only success is handled, forwarding the tags to onTagsLoaded; failure and preview results
     * are dropped. onDestroy nulls this field.
     */
    private ListLoadCallback<OnlineTag> tagCallback = new ListLoadCallback<OnlineTag>() {
        @Override
        public void onSuccess(boolean fromCache, boolean more, List<OnlineTag> items) {
            onTagsLoaded(items);
        }

        @Override
        public void onFailure(List<OnlineTag> items, String msg) {

        }

        @Override
        public void onPreview(List<OnlineTag> items) {

        }
    };

    private StickerAdapter.ItemClickListener<OnlineStickerItem> itemListener = new StickerAdapter.ItemClickListener<OnlineStickerItem>() {
        @Override
        public void onItemClick(View v, OnlineStickerItem item) {
            // The detail screen receives the sticker URL and large thumbnail up front as preload
            // data, together with the HD and animation flags and this fragment's portal.
            StickerDetailPreLoadData preLoadData = new StickerDetailPreLoadData(item.getSticker().getUrl(), item.getSticker().getThumbWithSize(OnlineSticker.ThumbSize.LARGE));
            OnlineSticker sticker = item.getSticker();
            BeldeTro.openStickerDetail(AppContext.getContext(), item.getSticker().getId(), null, null, false, getPortal(), preLoadData, sticker.getIsHD(), sticker.getAnim(), null);
            EventTracker.logEventWithParams("StickerList_Online_Item_Click", EventBuilder.create().put("portal", getPortalName()).put("author", item.getSticker().getAuthorTypeName()).build());
        }

        @Override
        public void onItemLongClick(View view, final OnlineStickerItem item) {
            // The menu comes from the sticker_detail menu resource; when no menu can be created,
            // nothing is logged and no listener is attached.
            PopupMenu menu = ViewUtils.createPopupMenu(view.getContext(), view, R.menu.sticker_detail);
            if (menu == null) {
                return;
            }
            EventTracker.logEventWithParams("StickerList_Online_Item_Menu_Click", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getContentLanguage())).build());
            menu.setOnMenuItemClickListener(menuItem -> onMenuItemClick(item, menuItem));
        }

        private boolean onMenuItemClick(OnlineStickerItem item, MenuItem menuItem) {
            // Only the report action does anything, yet every menu item returns true, marking the
            // click as handled.
            if (menuItem.getItemId() == R.id.action_report) {
                showReportDialog(item);
            }

            return true;
        }
    };

    /**
     * Removes reported, already downloaded and reported-user stickers from the list.
     */
    final void removeDownloaded(List<FeedItem> data) {
        // Exclusions come from three sources: locally reported sticker ids, the downloaded id
        // array kept in Prefs under OnlineStickersDownloaded, and reported user ids. Matches are
        // gathered in a separate list and removed at the end, so the loop never changes data while
        // iterating it.
        Set<String> reportedStickerIds = LocalStickerHelper.getReportedStickerIds();
        List<String> downloadeds = new ArrayList<>(Arrays.asList(Prefs.getInstance().getStringArray("OnlineStickersDownloaded")));
        List<FeedItem> result = new ArrayList<>();
        List<String> reportedUsers = UserFollowHelper.getReportedUserIds();
        // Only OnlineStickerItems backed by an OnlineSticker are checked, so ads and other feed
        // items always stay. A sticker with an empty user id is kept unless its own id is reported
        // or downloaded.
        for (FeedItem feedItem : data) {
            if (feedItem instanceof OnlineStickerItem && feedItem.getData() instanceof OnlineSticker) {
                final OnlineStickerItem item = (OnlineStickerItem) feedItem;
                if (reportedStickerIds.contains(item.getStickerId())) {
                    result.add(item);
                } else if (downloadeds.contains(item.getStickerId())) {
                    result.add(item);
                } else if (!StringUtils.isEmpty(item.getUserId())) {
                    if (reportedUsers.contains(item.getUserId())) {
                        result.add(feedItem);
                    }
                }
            }
        }

        // removeAll matches by equals, so every element equal to a collected item leaves the list.
        data.removeAll(result);
    }

    /**
     * Builds a header of clickable child-tag chips for the current tab. Returns null when no tab
     * is set, when the tab has no child tags, or when inflating or binding throws, so callers must
     * check for null.
     */
    private View createTagHeader() {
        if (tab == null) {
            return null;
        }

        try {
            View headerView = getLayoutInflater().inflate(R.layout.tag_header, recyclerView, false);
            final List<String> childTags = tab.getChildTags();

            if (CollectionUtils.isEmpty(childTags)) {
                return null;
            }

            FlowLayout tagContainer = headerView.findViewById(R.id.tag_container);
            for (final String childTag : childTags) {
                View tagItemView = getLayoutInflater().inflate(R.layout.tag_item, (ViewGroup) headerView, false);
                // Each chip captures its own tag text and opens the tag sticker screen for that
                // tag.
                tagItemView.setOnClickListener(view -> onTagClick(childTag, view));
                TextView tagTv = tagItemView.findViewById(R.id.tag_tv);
                tagTv.setText(childTag);
                tagContainer.addView(tagItemView);
            }
            return headerView;
        } catch (Exception e) {
            return null;
        }
    }

    private void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this::onPullRefresh);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Must run before the layout manager is built, because the span count comes from the
        // remote config it reads.
        loadSlConfig();
        StaggeredGridLayoutManager layoutManager = new SafeStaggeredGridLayoutManager(columnCount, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A divider decoration is used when the feature flag is on; otherwise grid spacing of the
        // common_12 dimension is added, unless a subclass takes over spacing by returning true
        // from useCustomSpacing.
        if (FeatureFlags.INSTANCE.getEnabled()) {
            recyclerView.addItemDecoration(new DividerDecoration());
        } else {
            if (!useCustomSpacing()) {
                int spacing = ViewUtils.getDimenPixelSize(R.dimen.common_12);
                recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, columnCount));
            }
        }

        // The adapter receives the item click listener; its UI style follows the remote config
        // only when one was found.
        StickerPackAdapter packAdapter = new StickerPackAdapter(getLayoutInflater(), itemListener);
        adapter = packAdapter;
        if (config != null) {
            packAdapter.setUiStyle(config.getUiStyle());
        }
        // Hook for subclasses; it runs after the adapter exists but before its listener, header
        // and RecyclerView attachment are set.
        onViewInitialized();

        adapter.setListener(new FeedViewHolder.Listener() {

            @Override
            public void onFooterAction(int action) {
                // Footer action 1 opens the derivative link and logs a click, 3 logs that the
                // footer was shown, and 2 loads the next page; any other value is ignored.
                switch (action) {
                    case 1:
                        DerivativeManager.open(getActivity(), DerivativeManager.getUrl(), true);
                        EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "StickerListOnline"));
                        break;
                    case 3:
                        EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "StickerListOnline"));
                        break;
                    case 2:
                        // circleFriend true forces a new API request instead of the ad-only
                        // reshuffle that loadData does for a list that already has items.
                        loadData("onMoreShow", false, true);
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                loadData("OnMoreClick", false, true);
            }
        });

        Logger.d("Style.Sticker", "initHeaderView: " + getPortal());
        // A tag config for this portal wins: the recommend-tags header is shown and the child-tag
        // header is never built.
        TagConfig tagConfig = TagUtils.INSTANCE.findTagConfig("sticker", getPortal());
        if (tagConfig != null) {
            // show recommend list header
            View header = LayoutInflater.from(getContext()).inflate(R.layout.header_recommend_list, recyclerView, false);
            RecommendTagsView.bindRecommendList(header, "Sticker", tagConfig);
            adapter.setHeaderView(header);
            hasRecommendHeader = true;
        } else {
            tagHeaderView = createTagHeader();
            if (tagHeaderView != null) {
                // The child-tag header starts hidden; updateTagHeaderVisibility reveals it or
                // scrolls past it once data arrives.
                tagHeaderView.setVisibility(View.GONE);
                adapter.setHeaderView(tagHeaderView);
            }
        }

        recyclerView.setAdapter(adapter);
    }

    private void onTagClick(String tag, View view) {
        EventTracker.logEvent("StickerList_Online_Tag_Clicked");
        TagStickerActivity.start(getActivity(), tag, tag, "OnlineSticker");
    }

    /**
     * Used when listType is 4: scrolls so adapter position 1 sits at the top, then makes the
     * header visible above it. Setting the RecyclerView tag to 0 stops updateTagHeaderVisibility
     * from repeating this jump.
     */
    private void scrollToFirstRow() {
        recyclerView.scrollToPosition(1);
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(1, 0);
        tagHeaderView.setVisibility(View.VISIBLE);
        recyclerView.setTag(0);
    }

    /**
     * Subclasses return true to skip the default grid spacing; the value is not consulted when the
     * feature flag picks the divider.
     */
    protected boolean useCustomSpacing() {
        return false;
    }

    protected void onViewInitialized() {
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setTab(TabTag tab) {
        this.tab = tab;
    }


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_list, container, false);
    }

    /**
     * Reads the portal's remote list config. Counts below 2 fall back to 3 and larger ones are
     * capped at 5: 1 gives 3, 4 gives 4, 8 gives 5. Without a config, columnCount keeps its
     * current value.
     */
    protected void loadSlConfig() {
        config = RemoteConfigManager.getInstance().getSlConfig(getPortal());
        if (config != null) {
            columnCount = config.getSl_column_count() < 2 ? 3 : Math.min(5, config.getSl_column_count());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus subscription lives from onCreate to onDestroy, so it spans view recreation.
        subscribeEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the tag callback and the bus subscription, then empties the adapter and removes
        // its footer listener.
        tagCallback = null;
        unsubscribeEvents();
        StickerAdapter<OnlineStickerItem> adapter = this.adapter;
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataChanged();
            adapter.setListener(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isVisible() && isResumed() && getPortal() != null) {
            EventTracker.logEventWithParams("StickerList_Show", EventBuilder.single("portal", getPortal()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // adapter is assigned in initViews from onViewCreated, so pausing and resuming rely on the
        // view having been created.
        adapter.pauseAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the sdb1 ad before loading. An empty adapter loads as FirstIn; otherwise
        // loadData, called with circleFriend false, only re-slots ads over the existing items.
        AdManager.getInstance().loadAd(AdConfig.of("sdb1"));
        adapter.resumeAds();
        loadData(adapter.isItemsEmpty() ? "FirstIn" : "onResume", true, false);
        showPromoIfEmpty();

        if (getPortal() != null) {
            EventTracker.logEventWithParams("StickerList_Show", EventBuilder.single("portal", getPortal()));
        }

        if (hasRecommendHeader) {
            EventTracker.sendEvent("Tag_Tab_Show", EventParams.ofPortal("Sticker"));
        }
    }

    final void showPromoIfEmpty() {
        // Tags are requested only when the pack repository is ready, no tags are held yet and
        // listType is 10; the request key is this fragment's toString.
        if (AppConfig.PackRepositoryHolder.isReady() && CollectionUtils.isEmpty(tags) && listType == 10) {
            TagListLoader.loadTags(this.toString(), true, true, tagCallback);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private String getPortalName() {
        // A null or empty portal becomes the empty string for the click event parameter.
        return StringUtils.isEmpty(getPortal()) ? "" : getPortal();
    }

    private void onPullRefresh() {
        loadData("onPull", true, true);
    }

    /**
     * from names the trigger for the API and for onLoadFinished; isPull drives the refresh
     * spinner. With circleFriend false and items already listed, no request is made and ads are
     * only re-slotted into the current list, which is the onResume path.
     */
    private void loadData(String from, boolean isPull, boolean circleFriend) {
        ThreadUtils.postOnBackThread(new Task() {
            @Override
            public void run() {
                if (!circleFriend && !adapter.getItems().isEmpty()) {
                    insertAdsIntoList(adapter.getItems());
                    adapter.notifyDataSetChanged();
                    return;
                }

                onLoadStart(from, isPull);

                // Only a real pull retries the tag request; the refresh sent by bus events uses
                // the trigger name refresh and skips it.
                if (isPull && StringUtils.equals(from, "onPull")) {
                    showPromoIfEmpty();
                }

                String tag = tab != null ? tab.getTag() : "";
                // The request key adds hashCode and listType as integers before turning the sum
                // into text, so a hash of 1000 with listType 3 gives 1003.
                OnlineStickerApi.loadStickersLegacy(String.valueOf(OnlineStickerFragment.this.hashCode() + listType), from, listType, tag, null, 1, forceRefresh, isPull, circleFriend, new ListLoadCallback<OnlineSticker>() {
                    @Override
                    public void onSuccess(boolean fromCache, boolean more, List<OnlineSticker> items) {
                        ThreadUtils.postOnBackThread(new Task() {
                            @Override
                            public void run() {
                                // Success results are wrapped and filtered for reported and
                                // downloaded stickers before onLoadFinished sees them.
                                List<FeedItem> feedItems = new ArrayList<>();
                                for (OnlineSticker sticker : items) {
                                    feedItems.add(new OnlineStickerItem(sticker));
                                }
                                removeDownloaded(feedItems);
                                onLoadFinished(from, fromCache, more, feedItems);
                            }
                        }, 0L, 0L);
                    }

                    @Override
                    public void onFailure(final List<OnlineSticker> items, String msg) {
                        ThreadUtils.postOnBackThread(new Task() {
                            @Override
                            public void run() {
                                // A failure that still carries items shows them with more set to
                                // false; only a failure without items reaches onLoadError.
                                if (!CollectionUtils.isEmpty(items)) {
                                    List<FeedItem> feedItems = new ArrayList<>();
                                    for (OnlineSticker sticker : items) {
                                        feedItems.add(new OnlineStickerItem(sticker));
                                    }
                                    onLoadFinished(from, isPull, false, feedItems);
                                } else {
                                    onLoadError(from, msg);
                                }
                            }
                        }, 0L, 0L);
                    }

                    @Override
                    public void onPreview(List<OnlineSticker> items) {
                        ThreadUtils.postOnBackThread(new Task() {
                            @Override
                            public void run() {
                                List<FeedItem> feedItems = new ArrayList<>();
                                for (OnlineSticker sticker : items) {
                                    // In audit mode each preview sticker's update time is set to
                                    // the current time before it is wrapped.
                                    if (RemoteConfigManager.getInstance().isAuditMode()) {
                                        sticker.setUpdateTime(new Date(System.currentTimeMillis()));
                                    }
                                    feedItems.add(new OnlineStickerItem(sticker));
                                }

                                onDataPreviewLoaded(feedItems);
                            }
                        }, 0L, 0L);
                    }
                });
            }
        }, 0L, 0L);
    }

    /**
     * Stops the spinner; the footer gets status 0 when nothing is listed and 3 when earlier items
     * remain.
     */
    final void onLoadError(String from, String msg) {
        ThreadUtils.postOnBackThread(new Task() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
                if (adapter.isItemsEmpty()) {
                    adapter.setFooterStatus(0);
                } else {
                    adapter.setFooterStatus(3);
                }
            }
        }, 0L, 0L);
    }

    final void onDataPreviewLoaded(List<FeedItem> feedItems) {
        ThreadUtils.postOnBackThread(new Task() {
            @Override
            public void run() {
                // preview data is only shown while the list is still empty
                if (adapter == null || !CollectionUtils.isEmpty(adapter.getItems())) {
                    return;
                }

                Logger.d("Style.Sticker", "onDataLoadPreview: count=" + feedItems.size());
                adapter.setFooterStatus(4);
                updateTagHeaderVisibility();
                adapter.clearItems();
                adapter.appendItems(feedItems);
                adapter.notifyDataChanged();
            }
        }, 0L, 0L);
    }

    /**
     * Shows the spinner only for pulls and sets footer status 2 while the request runs.
     */
    final void onLoadStart(String from, boolean isPull) {
        ThreadUtils.postOnBackThread(new Task() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(isPull);
                adapter.setFooterStatus(2);
            }
        }, 0L, 0L);
    }

    /**
     * refresh replaces the adapter items; otherwise the items are appended. more chooses footer
     * status 1 over 4.
     */
    final void onLoadFinished(String from, boolean refresh, boolean more, final List<FeedItem> items) {
        ThreadUtils.postOnBackThread(new Task() {
            @Override
            public void run() {
                // Results that arrive after the view is gone, the fragment is detached or the
                // activity is dead are ignored, since swipeRefresh and the adapter belong to that
                // view.
                if (getView() == null || !isAdded() || ViewUtils.isActivityDead(getActivity())) {
                    return;
                }
                swipeRefresh.setRefreshing(false);
                adapter.setFooterStatus(more ? 1 : 4);

                // An empty refreshing result keeps the current items and only notifies the
                // adapter.
                if (refresh) {
                    if (items.isEmpty()) {
                        adapter.notifyDataChanged();
                        return;
                    }
                }

                updateTagHeaderVisibility();
                // FeedAdHelper sees the existing items only for appends; a refresh passes an empty
                // list because the old items are about to be cleared.
                FeedAdHelper.insertAds("sticker_online", refresh ? Collections.emptyList() : adapter.getItems(), items, columnCount);

                if (!refresh) {
                    adapter.appendItems(items);
                    // After appending, the whole list is re-slotted, so filtering and ad rows
                    // apply across old and new items; addItemsNotify then reports the new items.
                    insertAdsIntoList(adapter.getItems());
                    adapter.addItemsNotify(items);
                } else {
                    adapter.clearItems();
                    adapter.appendItems(items);
                    insertAdsIntoList(adapter.getItems());
                    adapter.notifyDataChanged();
                }
            }
        }, 0L, 0L);
    }

    /**
     * Filters the non-ad items and places the ad items back at the configured rows.
     */
    final void insertAdsIntoList(List<FeedItem> feedItems) {
        // Works on a copy, so the passed list itself can be cleared and refilled at the end.
        List<FeedItem> sortedList = new ArrayList<>(feedItems);
        List<FeedItem> itemsWithoutAds = new ArrayList<>();
        List<AdFeedItem> adItems = new ArrayList<>();
        FeedItem item;

        for (int i = 0; i < sortedList.size(); i++) {
            item = sortedList.get(i);
            if (item instanceof AdFeedItem) {
                adItems.add((AdFeedItem) item);
            } else {
                itemsWithoutAds.add(item);
            }
        }

        // Filtering happens before rows are counted, so removed stickers leave no gap in the row
        // count.
        removeDownloaded(itemsWithoutAds);

        FeedAdHelper.FeedAdConfig feedAdConfig = FeedAdHelper.loadConfig("sticker_online");
        AdFeedItem adFeedItem = null;
        List<FeedItem> temp = new ArrayList<>();
        int adSlotCount = 0;
        int step = 0;
        int rowsSinceAd = 0;
        // A row ends after every columnCount stickers. The row where adSlotCount equals start
        // takes the first ad; later rows take one when rowsSinceAd reaches interval. Placing an ad
        // adds one more to adSlotCount and resets rowsSinceAd. With 3 columns, start 2 and
        // interval 3, ads follow rows 2 and 5: row 2 brings adSlotCount to 2 and then 3, and rows
        // 3 to 5 raise rowsSinceAd to 3.
        for (int i = 0; i < itemsWithoutAds.size(); i++) {
            temp.add(itemsWithoutAds.get(i));
            step++;

            // Without a feed ad config no ads are placed, and ads not placed never enter temp, so
            // they drop out of the list.
            if (feedAdConfig != null && step == columnCount) {
                adSlotCount++;
                rowsSinceAd++;
                adFeedItem = null;
                if (adSlotCount == feedAdConfig.start) {
                    adFeedItem = adItems.isEmpty() ? null : adItems.remove(0);

                    if (adFeedItem != null) {
                        temp.add(adFeedItem);
                        adSlotCount++;
                        rowsSinceAd = 0;
                        step = 0;
                    } else {
                        step = 0;
                    }
                } else if (adSlotCount > feedAdConfig.start && rowsSinceAd == feedAdConfig.interval) {
                    adFeedItem = adItems.isEmpty() ? null : adItems.remove(0);
                    if (adFeedItem != null) {
                        temp.add(adFeedItem);
                        adSlotCount++;
                        step = 0;
                        rowsSinceAd = 0;
                    } else {
                        step = 0;
                    }
                } else {
                    step = 0;
                }
            }
        }

        // Trailing stickers that do not fill a row are kept; an ad is only placed right after a
        // full row.
        feedItems.clear();
        feedItems.addAll(temp);
    }

    /**
     * Stores the new tag list and re-slots the current items; empty or missing results, or a null
     * adapter, change nothing.
     */
    private void onTagsLoaded(final List<OnlineTag> items) {
        ThreadUtils.postOnBackThread(new Task() {
            @Override
            public void run() {
                if (adapter == null || CollectionUtils.isEmpty(items)) {
                    return;
                }
                tags.clear();
                tags.addAll(items);
                insertAdsIntoList(adapter.getItems());
                adapter.notifyDataChanged();
            }
        }, 0L, 0L);
    }

    /**
     * listType 4 scrolls the header out of view once, on the first call while the RecyclerView tag
     * is unset; every other type shows it.
     */
    private void updateTagHeaderVisibility() {
        if (tagHeaderView == null) {
            return;
        }

        if (listType != 4) {
            tagHeaderView.setVisibility(View.VISIBLE);
        } else {
            if (recyclerView.getTag() == null) {
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Posted to the view's queue, so the scroll runs after the current adapter
                    // update has been handed to the RecyclerView.
                    recyclerView.post(() -> scrollToFirstRow());
                }
            }
        }
    }

    /**
     * Scrolls smoothly to the top and reloads with the trigger refresh, which makes a new request
     * and shows the pull spinner.
     */
    private void scrollToTopAndRefresh() {
        ThreadUtils.postOnBackThread(new Task() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
                loadData("refresh", true, true);
            }
        }, 0L, 0L);
    }

    /**
     * Asks for confirmation before reporting; with cancelable off, only its buttons close the
     * dialog.
     */
    private void showReportDialog(final OnlineStickerItem sticker) {
        ThreadUtils.postOnBackThread(new Task() {
            @Override
            public void run() {
                EventTracker.logEvent("StickerList_Online_Report_Show");
                final ReportDialog dialog = new ReportDialog(getActivity());
                dialog.setTitle(getString(R.string.warning_tip));
                dialog.setMessage(getString(R.string.report_pack_tip));
                dialog.setCancelable(false);
                dialog.setCancelButton(v -> onCancel(dialog, v));
                dialog.setConfirmButton(v -> onSubmit(dialog, sticker, v));
                dialog.show();
            }

            private void onSubmit(ReportDialog dialog, OnlineStickerItem sticker, View v) {
                dialog.dismiss();
                // The id is stored locally first; re-slotting the list then runs removeDownloaded,
                // which now finds the id and drops the sticker.
                LocalStickerHelper.reportSticker(sticker.getStickerId());
                insertAdsIntoList(adapter.getItems());
                adapter.notifyDataChanged();
                EventTracker.logEvent("StickerList_Online_Report_Submit");
            }

            private void onCancel(ReportDialog dialog, View view) {
                dialog.dismiss();
                EventTracker.logEvent("StickerList_Online_Report_Cancel");
            }
        }, 0L, 0L);
    }

    private void subscribeEvents() {
        // Disposes any earlier subscription first, so repeated calls never leave two listeners.
        unsubscribeEvents();
        stickerEvents = new CompositeDisposable();

        EventBus.getDefault().ofType(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onSubscribe(Cancellable cancellable) {
                // The bus hands over its cancel handle here, so disposing stickerEvents ends this
                // subscription.
                stickerEvents.add(cancellable);
            }

            @Override
            public void onNext(MessageEvent messageEvent) {
                // code 400 refreshes once the fragment is resumed, even when the page is not visible
                if (messageEvent.getCode() == 400) {
                    FragmentExtensionKt.runWhenResumed(OnlineStickerFragment.this, () -> {
                        scrollToTopAndRefresh();
                        return Unit.INSTANCE;
                    });
                } else {
                    if (!isPageVisible) {
                        return;
                    }
                    // 100 scrolls up and reloads; 101 only scrolls to the top.
                    switch (messageEvent.getCode()) {
                        case 100:
                            scrollToTopAndRefresh();
                            break;
                        case 101:// Scroll to 0
                            recyclerView.smoothScrollToPosition(0);
                            break;
                        default:
                    }
                }
            }
        });
    }

    /**
     * Returns early when nothing is subscribed; afterwards the field is null, so the next
     * subscribeEvents starts a fresh container.
     */
    private void unsubscribeEvents() {
        if (stickerEvents == null) return;
        if (!stickerEvents.isDisposed()) {
            stickerEvents.dispose();
            stickerEvents.clear();
        }
        stickerEvents = null;
    }

    @Override
    public void setPageVisible(boolean visible) {
        ThreadUtils.postOnBackThread(new Task() {
            @Override
            public void run() {
                // Only the flag changes; becoming visible triggers no reload by itself.
                isPageVisible = visible;
            }
        }, 0L, 0L);
    }
}
