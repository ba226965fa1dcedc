/*
 * Shows a paged, pull-to-refresh list of online sticker packs for one tab and lets the user like,
 * share, report or open them. Loads start in loadPacks, which posts a PackLoadTask. Results come
 * back through PackLoadCallback as success, failure or preview tasks, and these call onDataLoaded,
 * onLoadFailed or onPreviewLoaded, each of which updates the adapter on the UI thread.
 * filterReportedPacks is shared by these paths. The adapter is created in onViewCreated and is
 * used later by onResume and onPause. Bus events are handled only while the page is visible.
 */
package sticker.packlist;

import beldetro.BeldeTro;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.manager.AdManager;

import app.ads3.FeedAdHelper;

import app.analytics.EventParams;
import app.analytics.EventTracker;

import app.diversion.DerivativeManager;

import app.link.DynamicLinkUtils;

import app.media.AppConfig;
import app.media.StringUtils;

import app.pack.adapter.PackBaseAdapter;
import app.stickers.ui.StickerPackAdapter;

import app.permission.model.UGCPackHelper;

import app.session.Prefs;

import app.sticker.api.OnlinePackApi;

import app.sticker.items.OnlinePackItem;
import app.sticker.items.PageVisibilityAware;

import app.tag.TagUtils;
import app.tag.recommend.RecommendTagsView;

import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.moudle.tag.data.TagConfig;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.widgets.DividerDecoration;

import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;

import dialog.ActivityHelper;
import dialog.ReportDialog;

import helper.ShareHelper;
import helper.UserFollowHelper;
import helper.WhatsAppHelper;

import logging.Logger;

import core.AppContext;

import task.BackgroundTask;
import task.UiTask;

import feed.FeedItem;

import adconfig.AdConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.rx.disposables.Cancellable;
import app.rx.disposables.CompositeDisposable;

import tracking.EventBuilder;

public class OnlinePackListFragment extends PageVisibilityAware {

    static final Integer[] sortTypes = new Integer[]{
            2, 107,
            4, 8,
            7, 109, 108,
            9, 6, 1,
            0, 3, 110
    };

    // UI
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private RecommendTagsView tagHeader = null;
    StickerPackAdapter adapter;
    TextView reloadButton;

    // Data
    private String portal;
    /**
     * Selects the tab passed to the load API and forms part of the request key and of event names,
     * such as "Packs_Online_S1_Succ" for tab 1; only tab 2 gets the text row in LoadSuccessTask.
     */
    int tabIndex = 0;
    boolean filterEnabled = false;
    private CompositeDisposable disposables;
    /**
     * Set by onVisibilityChanged; while false, bus scroll and refresh events are ignored.
     */
    private boolean visibleToUser = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_pack_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvents();
        // The adapter is emptied and its footer listener, an inner class holding this fragment, is
        // detached.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataChanged();
            adapter.setFooterListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is set in initViews during onViewCreated, which the fragment lifecycle runs
        // before onResume and onPause.
        adapter.pauseAds();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        // Given loadPacks' argument order, this fetches only when the adapter is empty; otherwise
        // the shown items are filtered again and refreshed, so packs reported meanwhile drop out
        // on return.
        loadPacks("FirstIn", true, false);
        adapter.resumeAds();
        if (null != tagHeader) {
            tagHeader.reportTabShow("Pack");
        }

        AdManager.getInstance().preload(AdConfig.create("pdb1"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    /**
     * Changes feedList in place. Matches are gathered in removeList and removed after the loop,
     * because removing during the for-each would throw ConcurrentModificationException. Only
     * OnlinePackItem entries holding an OnlineStickerPack are checked; all other items are kept.
     * For example, a pack with an unreported id is still removed when its author id is in the
     * reported user list.
     */
    final void filterReportedPacks(List<FeedItem> feedList) {

        final List<String> reportedPackIds = Arrays.asList(Prefs.getInstance().getStringArray("report_pack_ids"));
        final List<FeedItem> removeList = new ArrayList<>();
        final List<String> UGCPackIdList = UGCPackHelper.getInstalledPackIds();
        final List<String> ugcUserIds = UserFollowHelper.getReportedUserIds();
        for (FeedItem item : feedList) {
            if (!(item instanceof OnlinePackItem)) {
                continue;
            }
            Object data = item.getData();
            if (!(data instanceof OnlineStickerPack)) {
                continue;
            }
            OnlineStickerPack pack = (OnlineStickerPack) data;
            String id = pack.getIdentifier();

            // the ad placeholder entry is never filtered
            if (StringUtils.isEqual(id, "ads_09a6440c-4023-476f-86fc-144826eb5cff")) {
                continue;
            }

            if (reportedPackIds.contains(id)
                    || UGCPackIdList.contains(id)
            ) {
                removeList.add(item);
            } else if (pack.getAuthorInfo() != null && !StringUtils.isEmpty(pack.getAuthorInfo().getId())) {
                if (ugcUserIds.contains(pack.getAuthorInfo().getId())) {
                    removeList.add(item);
                }
            }
        }
        feedList.removeAll(removeList);
    }

    /**
     * Builds the tag header only when a config exists for "pack" and this page name; otherwise
     * tagHeader stays null, which onResume checks. It binds to the adapter, so it must run after
     * the adapter exists.
     */
    private void initTagHeader() {
        TagConfig tagConfig = TagUtils.INSTANCE.findTagConfig("pack", getPageName());
        Logger.debug("Main.Pack.Online", "pack init header tagConfig = " + tagConfig + " key = " + getPageName());
        if (null != tagConfig) {
            tagHeader = new RecommendTagsView(requireContext());
            tagHeader.setTagConfig(tagConfig);
            tagHeader.setPortal("Pack");
            tagHeader.buildHeader();

            adapter.bindView(tagHeader);
        }
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);


        // Adapter
        adapter = new StickerPackAdapter(getLayoutInflater(), packListener);
        adapter.setPortal(portal);
        adapter.setUiStyle(AppConfig.getListStyle());
        adapter.setFooterListener(new FeedViewHolder.Listener() {
            @Override
            public void onFooterAction(int buttonAction) {
                // Code 3 only logs a show event, 2 loads the next page, and 1 opens the default
                // derivative target and logs a click; other codes are ignored.
                switch (buttonAction) {
                    case 3:
                        EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "PackListOnline"));
                        break;
                    case 2:
                        // withAnim true makes loadPacks always fetch, and refresh false makes the
                        // results append.
                        loadPacks("onMoreShow", false, true);
                        break;
                    case 1:
                        DerivativeManager.openTarget(getActivity(), DerivativeManager.getDefaultTarget(), true);
                        EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "PackListOnline"));
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                loadPacks("OnMoreClick", false, true);
            }
        });
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The search-recommend portal gets no divider; other lists get a light gray divider built
        // with 15dp sizes.
        if (!"portal_search_recommend".equals(portal)) {
            DividerDecoration decoration = new DividerDecoration(new ColorDrawable(Color.parseColor("#FFE2E2E2")), DensityUtils.dp2px(15), DensityUtils.dp2px(15));
            recyclerView.addItemDecoration(decoration);
        }

        // reload
        reloadButton = view.findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(this::onReloadClick);
        // Stays hidden until onLoadFailed finds the adapter empty.
        reloadButton.setVisibility(View.GONE);

        initTagHeader();
    }

    /**
     * Called by PackLoadTask before a fetch. The spinner shows only when withAnim is true, while
     * the footer is always set to status 2.
     */
    final void showLoading(boolean withAnim) {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                refreshLayout.setRefreshing(withAnim);
                adapter.setFooterStatus(2);

            }
        }, 0, 0);
    }

    private void onPullRefresh() {
        loadPacks("onPull", true, true);
    }

    private void onReloadClick(View view) {
        loadPacks("Reload", true, true);
    }

    /**
     * withAnim fills PackLoadTask's loadMore slot and refresh fills its showLoading slot. So
     * ("FirstIn", true, false) fetches only when the adapter is empty, while every call with
     * withAnim true (pull, reload, footer or bus refresh) always fetches. The refresh value is
     * then passed on to the API and to the failure path.
     */
    private void loadPacks(String from, boolean refresh, boolean withAnim) {
        ThreadUtils.runOnUiThread(new PackLoadTask(this, withAnim, refresh, from), 0, 0);
    }

    /**
     * reason is the load source, for example "onPull". With an empty list the reload button shows
     * and the footer goes to 0. Otherwise the list stays, the button becomes INVISIBLE and the
     * footer goes to 3. The spinner stops in both cases.
     */
    final void onLoadFailed(final String reason, final String error) {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                EventTracker.logEventWithParams("Packs_Online_S" + tabIndex + "_Failed", EventBuilder.newBuilder()
                        .put("action", reason)
                        .put("error", error)
                        .build());
                if (adapter.isEmpty()) {
                    reloadButton.setVisibility(View.VISIBLE);
                    adapter.setFooterStatus(0);
                } else {
                    reloadButton.setVisibility(View.INVISIBLE);
                    adapter.setFooterStatus(3);
                }
                refreshLayout.setRefreshing(false);
            }
        }, 0, 0);
    }

    private final OnlinePackListFragment.PackEvent packListener = new OnlinePackListFragment.PackEvent();
    private class PackEvent implements PackBaseAdapter.ItemCallback<OnlinePackItem> {

        @Override
        public void onItemSelected(OnlinePackItem item) {
            openItem(item.getData(), "item");
        }

        @Override
        public void onItemAddClick(OnlinePackItem item) {
        }

        @Override
        public void onItemUpdated(int action, OnlinePackItem item) {
            // Code 5 opens the author's profile only when buildUser returns a user; 2 and 4 go to
            // handlePackAction; 3 asks for confirmation through the report dialog; any other code
            // opens the pack with click "download".
            switch (action) {
                default:
                    openItem(item.getData(), "download");
                    return;
                case 5:
                    if (item.getData().getAuthorInfo() != null && item.getData().getAuthorInfo().buildUser() != null) {
                        BeldeTro.openUser(getActivity(), item.getData().getAuthorInfo().buildUser(), "PackList");
                        EventTracker.logEvent("Packs_Online_Item_User_Click");
                    }
                    return;
                case 2:
                case 4:
                    handlePackAction(action, item);
                    return;
                case 3:
                    showReportDialog(item);
                    return;
            }
        }

        /**
         * The search-recommend portal logs only the click kind. Other portals also log the page
         * name, the author type and, when non-empty, the pack's strategy.
         */
        private void openItem(OnlineStickerPack pack, String click) {
            BeldeTro.openStickerPack(getActivity(), pack, getPageName());
            if ("portal_search_recommend".equals(portal)) {
                EventTracker.logEventWithParams("Search_PackList_Item_Click", EventBuilder
                        .newBuilder()
                        .put("click", click)
                        .build()
                );
            } else {

                EventBuilder.Builder builder = EventBuilder
                        .newBuilder()
                        .put("click", click)
                        .put("portal", getPageName())
                        .put("author", pack.getAuthorTypeName());
                String id = pack.getStrategy();
                if (!StringUtils.isEmpty(id)) {
                    builder.put("strategy", id);
                }
                EventTracker.logEventWithParams("Packs_Online_Item_Click", builder.build()
                );
            }
        }
    }

    /**
     * The dialog is set not cancelable, so it stays until cancel or submit is pressed. Submit runs
     * handlePackAction(3), which reports the pack and removes its row.
     */
    public void showReportDialog(final OnlinePackItem item) {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                EventTracker.logEvent("Packs_Online_Report_Show");
                final ReportDialog dialog = new ReportDialog(getActivity());
                dialog.setTitleText(getString(R.string.warning_tip));
                dialog.setMessageText(getString(R.string.report_pack_tip));
                dialog.setCancelable(false);
                dialog.setCancelListener(view -> {
                    dialog.dismiss();
                    EventTracker.logEvent("Packs_Online_Report_Cancel");
                });
                dialog.setSubmitListener(view -> {
                    dialog.dismiss();
                    handlePackAction(3, item);
                    EventTracker.logEvent("Packs_Online_Report_Submit");
                });
                dialog.show();
            }
        }, 0, 0);
    }

    /**
     * Replaces the whole adapter content with the preview items and sets footer 4, leaving the
     * spinner and reload button as they are; a later onDataLoaded replaces or extends these items.
     */
    final void onPreviewLoaded(List<FeedItem> feeds) {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                Logger.debug("Main.Pack.Online", "onDataLoadPreview: count=" + feeds.size());
                EventTracker.logEventWithParams("Packs_Online_S" + tabIndex + "_Succ", EventBuilder.newBuilder()
                        .put("action", "preview")
                        .build());
                adapter.setFooterStatus(4);
                adapter.clear();
                adapter.addItems(feeds);
                adapter.notifyDataSetChanged();
            }
        }, 0, 0);
    }

    final void onDataLoaded(String reason, boolean refresh, boolean more, List<FeedItem> all) {

        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                Logger.debug("Main.Pack.Online", "onDataLoadSucc: count=" + all.size() + "; hadMore=" + more);
                EventTracker.logEventWithParams("Packs_Online_S" + tabIndex + "_Succ", EventBuilder.newBuilder()
                        .put("action", reason)
                        .build());

                // The footer goes to 1 when more pages exist, otherwise to 4.
                adapter.setFooterStatus(more ? 1 : 4);
                refreshLayout.setRefreshing(false);
                // A refresh that returns nothing keeps the current items and only redraws them.
                if (refresh && all.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    return;
                }

                if ("portal_search_recommend".equals(portal)) {
                    // On append the current items are passed along with the new ones. On refresh
                    // an empty list is passed instead, since the current items are about to be
                    // replaced.
                    FeedAdHelper.insertAds("search_online", refresh ? Collections.emptyList() : adapter.getItems(), all, 1);
                } else {
                    FeedAdHelper.insertAds("pack_online", refresh ? Collections.emptyList() : adapter.getItems(), all, 1);
                }

                // Appending notifies only the new rows, while a refresh clears the adapter and
                // redraws it fully.
                if (!refresh) {
                    adapter.addItems(all);
                    adapter.notifyAppended(all);
                    return;
                }
                adapter.clear();
                adapter.addItems(all);
                adapter.notifyDataSetChanged();
            }
        }, 0, 0);
    }

    private void handlePackAction(int actionCode, OnlinePackItem item) {
        OnlineStickerPack pack = item.getData();

        // After the switch, updatePackIdList records the pack id under the action code for every
        // code, including share and report.
        switch (actionCode) {
            case 2:
                EventTracker.logEvent("Packs_Online_Like_Click");
                // The API is called only when the pack was not yet liked. The count moves by one
                // either way: 10 becomes 11 on a first like and 9 if the pack was already liked.
                boolean isLiked = UGCPackHelper.isPackInType(pack.getIdentifier(), actionCode);
                if (!isLiked) {
                    OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.fromCode(actionCode));
                }
                long n = pack.getlCount();
                pack.setlCount(isLiked ? n - 1 : n + 1);
                adapter.updateItem(item);

                break;
            case 4: {
                EventTracker.logEvent("Packs_Online_Share_Click");
                adapter.updateItem(item);
                pack.setsCount(pack.getsCount() + 1);
                shareLink(pack);
                ShareHelper.recordShareForPack(pack.getIdentifier());
                break;
            }
            case 3:
                // The report is sent and the row is removed from the adapter at once.
                OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.fromCode(actionCode));
                adapter.removeItem(item);

                break;
        }
        UGCPackHelper.updatePackIdList(pack.getIdentifier(), actionCode);
    }

    @SuppressWarnings("unchecked")
    private void registerEvents() {
        unregisterEvents();
        disposables = new CompositeDisposable();
        EventBus.getDefault().toObservable(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onEvent(MessageEvent event) {
                if (!visibleToUser) {
                    return;
                }

                switch (event.getCode()) {
                    case 101:
                        recyclerView.smoothScrollToPosition(0);
                        break;
                    case 100:
                        scrollToTopAndRefresh();
                        break;
                }
            }

            @Override
            public void onSubscribe(Cancellable cancellable) {
                disposables.add(cancellable);
            }
        });
    }

    private void unregisterEvents() {
        // Does nothing when no subscription exists. It cancels and clears once, then nulls
        // disposables so the next registerEvents starts fresh.
        if (disposables == null) {
            return;
        }
        if (!disposables.isCancelled()) {
            disposables.cancel();
            disposables.clear();
        }
        disposables = null;
    }

    private void scrollToTopAndRefresh() {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                recyclerView.smoothScrollToPosition(0);
                // withAnim true forces a fetch even while items are shown.
                loadPacks("refresh", true, true);
            }
        }, 0, 0);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        this.visibleToUser = isVisibleToUser;
    }

    private void shareLink(final OnlineStickerPack pack) {
        // The work runs on a background thread, while the loading toast and its hiding are posted
        // back to the UI thread.
        ThreadUtils.runInBackground(new BackgroundTask() {
            @Override
            public void run() {
                showLoadingToast(500, AppContext.get().getResources().getString(R.string.making_link));

                // an existing link is reused
                if (!TextUtils.isEmpty(pack.getShareLink())) {
                    WhatsAppHelper.sendWhatsAppLink(AppContext.get(), pack.getShareLink(),
                            new Pair<>("pack", pack.getShortId()));
                    hideLoadingToast();
                    return;
                }

                Pair<Boolean, String> result = DynamicLinkUtils.createShareLink(
                        DynamicLinkUtils.LinkType.PACK,
                        pack.getIdentifier(),
                        pack.getShortId()
                );
                if (result.first) {
                    // The created link is stored on the pack only on success, so a later share of
                    // the same pack reuses it.
                    pack.setShareLink(result.second);
                }
                WhatsAppHelper.sendWhatsAppLink(AppContext.get(), pack.getShareLink(),
                        new Pair<>("pack", pack.getShortId()));
                hideLoadingToast();

            }
        }, 0);
    }

    private void hideLoadingToast() {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                ActivityHelper.hideLoading(getActivity(), 500L);
            }
        }, 0, 0);
    }

    private void showLoadingToast(long failDismiss, String text) {
        ThreadUtils.runOnUiThread(new UiTask() {

            // Runs through the loading toast's callback; it logs the cancel and hides the loading,
            // and any exception raised is swallowed.
            private void cancel() {
                try {
                    EventTracker.logEvent("Packs_Share_Cancel");
                    hideLoadingToast();
                } catch (Exception e) {
                }
            }

            @Override
            public void execute() {
                ActivityHelper.showLoading(getActivity(), text, false, 5000L, () -> cancel());
            }
        }, 0, 0);
    }
}
