/*
 * Shows one user's online sticker packs in a vertical swipe-to-refresh list, loading pages through
 * OnlinePackApi and dropping reported and installed packs before they are shown. onViewCreated
 * reads the arguments and builds the adapter, and onResume then either runs a first load or
 * re-filters the rows already shown. Loads run as background tasks guarded by the loading flag;
 * results become OnlinePackItem rows off the UI thread, and only showPacks or showPreview change
 * the adapter on the UI thread. Row actions arrive through actionListener, which opens packs,
 * passes types 2 and 4 to handleItemAction and asks for confirmation before a type 3 report.
 */
package app.sticker.online;

import beldetro.BeldeTro;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.pojo.OnlineStickerPack;

import app.analytics.EventTracker;
import app.diversion.DerivativeManager;
import app.link.DynamicLinkUtils;
import app.media.AppConfig;
import app.media.StringUtils;
import app.pack.adapter.PackBaseAdapter;
import app.permission.model.UGCPackHelper;
import app.session.Prefs;
import app.sticker.api.OnlinePackApi;
import app.sticker.items.OnlinePackItem;
import base.BaseFragment;
import callback.ListLoadCallback;
import dialog.ActivityHelper;
import dialog.ReportDialog;
import helper.StickerPackRepository;
import helper.UserFollowHelper;
import helper.WhatsAppHelper;
import helper.WhatsAppPackageCheck;
import logging.Logger;
import core.AppContext;
import task.Task;
import task.UiTask;
import feed.FeedItem;
import tracking.EventBuilder;

import com.calrolin.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserPackListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set from the "user_id" argument; loadPacks does nothing while it is null or empty.
     */
    private String userId;
    /**
     * The "key" argument, or "download" when absent; picks the tab id, forms part of the request
     * key and names the source when a pack is opened.
     */
    private String listKey;
    private UserPackAdapter adapter;
    /**
     * True while a request is in flight; claimed by compareAndSet in loadPacks and cleared in
     * showPacks or onError.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Cached in onCreateView and handed to BeldeTro.openStickerPack when a row is opened.
     */
    private Activity activity;


    private final PackBaseAdapter.ItemCallback<OnlinePackItem> actionListener = new PackBaseAdapter.ItemCallback<OnlinePackItem>() {
        @Override
        public void onItemSelected(OnlinePackItem data) {
            logPackClick(data.getData(), "item");
        }

        @Override
        public void onItemUpdated(int actionType, OnlinePackItem onlinePackItem) {
            // action types: 2 = like, 3 = report, 4 = share
            switch (actionType) {
                case 2:
                case 4:
                    handleItemAction(actionType, onlinePackItem);
                    break;
                // The report is not sent here; only the dialog's submit path calls
                // handleItemAction with type 3.
                case 3:
                    showReportDialog(onlinePackItem);
                    break;
                // Any other action type counts as a download tap: the pack is opened and logged
                // with click "download".
                default:
                    logPackClick(onlinePackItem.getData(), "download");
            }
        }

        @Override
        public void onItemAddClick(OnlinePackItem onlinePackItem) {

        }

        // The source string is built from listKey, e.g. "upload" gives "user_upload_list"; the
        // event also carries the click kind and the pack's author type.
        private void logPackClick(OnlineStickerPack pack, String click) {
            BeldeTro.openStickerPack(activity, pack, "user_" + listKey + "_list");
            EventTracker.logEventWithParams("User_Pack_Online_Item_Click", EventBuilder.create()
                    .put("click", click)
                    .put("author", pack.getAuthorTypeName())
                    .build());
        }
    };

    /**
     * Removes, in place, each OnlinePackItem whose pack id is in the stored "report_pack_ids" list
     * or among installed pack ids, or whose author id is a reported user. Items of other types and
     * items whose data is not an OnlineStickerPack are kept.
     */
    private void filterReported(List<FeedItem> packList) {
        List<String> reportedPackId = Arrays.asList(Prefs.getInstance().getStringArray("report_pack_ids"));
        List<FeedItem> rmList = new ArrayList<>();
        List<String> installedPacks = UGCPackHelper.getInstalledPackIds();
        List<String> reportUsers = UserFollowHelper.getReportedUserIds();
        for (FeedItem item : packList) {
            if (item instanceof OnlinePackItem) {
                if (!(item.getData() instanceof OnlineStickerPack)) {
                    continue;
                }
                OnlineStickerPack pack = (OnlineStickerPack) item.getData();
                String packId = pack.getIdentifier();
                // This one fixed identifier is always kept, whatever the lists contain.
                if (StringUtils.isEqual(packId, "ads_09a6440c-4023-476f-86fc-144826eb5cff")) {
                    continue;
                }
                if (reportedPackId.contains(packId) || installedPacks.contains(packId)) {
                    rmList.add(item);
                    continue;
                }
                // The author check only runs when author info with a non-empty id exists; packs
                // without one can be removed only by their id.
                if (pack.getAuthorInfo() != null && !StringUtils.isEmpty(pack.getAuthorInfo().getId())) {
                    if (reportUsers.contains(pack.getAuthorInfo().getId())) {
                        rmList.add(item);
                        continue;
                    }
                }

            }
        }
        // Matches are collected during the loop and removed afterwards, since removing from an
        // ArrayList while iterating it with for-each throws ConcurrentModificationException.
        packList.removeAll(rmList);
    }

    /**
     * With no arguments both fields stay null, and loadPacks then stops at its userId check.
     */
    private void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        userId = arguments.getString("user_id", null);
        listKey = arguments.getString("key", "download");
    }

    /**
     * Creates the adapter with actionListener and a footer listener and attaches it with a
     * vertical LinearLayoutManager; onResume relies on adapter being set here.
     */
    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter = new UserPackAdapter(getLayoutInflater(), actionListener);
        adapter.setFooterListener(new FeedViewHolder.Listener() {
            @Override
            public void onFooterAction(int action) {
                // Footer action 2 and onLoadMore both fetch the next page (refresh false,
                // fetchMore true) and differ only in the load key; action 1 opens the portal and
                // logs it, 3 only logs that the footer was shown.
                switch (action) {
                    case 2:
                        loadPacks("onMoreShow", false, true);
                        break;
                    case 1:
                        DerivativeManager.openPortal(getActivity(), DerivativeManager.getPortal(), true);
                        EventTracker.logEventWithParams("Footer_GP_Click", EventBuilder.create().put("portal", "UserPack").build());
                        break;
                    case 3:
                        EventTracker.logEventWithParams("Footer_GP_Show", EventBuilder.create().put("portal", "UserPack").build());
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                loadPacks("OnMoreClick", false, true);
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Applies a row action locally and on the server, then records the pack id under the action
     * type through UGCPackHelper.updatePackIdList; that last step runs for types 2, 3 and 4 alike.
     */
    private void handleItemAction(int actionType, OnlinePackItem onlinePackItem) {
        OnlineStickerPack pack = onlinePackItem.getData();
        switch (actionType) {
            case 2:
                EventTracker.logEvent("User_Packs_Online_Like_Click");
                // If the id is already recorded under type 2, the tap undoes it: no server call is
                // made and lCount drops by one. Otherwise the server call is made and lCount
                // rises, e.g. 10 becomes 11.
                boolean unlike = UGCPackHelper.isPackInType(pack.getIdentifier(), actionType);
                if (!unlike) {
                    OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.fromCode(actionType));
                }
                long like = pack.getlCount();
                pack.setlCount(unlike ? like - 1 : like + 1);
                adapter.updateItem(onlinePackItem);
                break;
            case 3:
                // Reached only from the report dialog's submit: the server is told first, then the
                // row is removed from the list.
                OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.fromCode(actionType));
                adapter.removeItem(onlinePackItem);
                break;
            case 4:
                EventTracker.logEvent("User_Packs_Online_Share_Click");
                adapter.updateItem(onlinePackItem);
                // sCount goes up by one and sharePack posts its own background task, so the server
                // call on the next line does not wait for the share to finish.
                pack.setsCount(pack.getsCount() + 1);
                sharePack(pack);
                OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.fromCode(actionType));
                break;
        }

        UGCPackHelper.updatePackIdList(pack.getIdentifier(), actionType);
    }

    /**
     * Only inflates the layout and caches the host activity; views and the adapter are set up in
     * onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View itemView = inflater.inflate(R.layout.fragment_pack_list, container, false);
        return itemView;
    }

    /**
     * An empty adapter means nothing has been shown yet, so a first refresh load runs; otherwise
     * reloadPacks re-applies the report filters to the rows already shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter.getItems().isEmpty()) {
            loadPacks("FirstIn", true, false);
        } else {
            reloadPacks();
        }
    }

    /**
     * The fragment lifecycle runs onViewCreated before onResume, so the argument fields and the
     * adapter exist by the time onResume reads them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews(view);
    }

    /**
     * Pull-to-refresh asks for a fresh first page, which showPacks uses to replace the whole list.
     */
    private void onRefresh() {
        loadPacks("onPull", true, true);
    }

    private void showLoading() {
        ThreadUtils.postToUi(new UiTask() {
            @Override
            public void execute() {
                // The spinner shows only while the list is empty; when rows are present only the
                // footer changes, to status 2.
                refreshLayout.setRefreshing(adapter.getItems().isEmpty());
                adapter.setFooterStatus(2);
            }
        }, 0L, 0L);
    }

    /**
     * Ends a successful load on the UI thread: the spinner stops, the footer becomes 1 when more
     * pages exist or 4 otherwise, and the loading flag is cleared so the next load can start.
     */
    private void showPacks(List<FeedItem> packList, boolean refresh, boolean hasMore) {
        ThreadUtils.postToUi(new UiTask() {
            @Override
            public void execute() {
                refreshLayout.setRefreshing(false);
                adapter.setFooterStatus(hasMore ? 1 : 4);
                loading.set(false);
                // A refresh with no packs clears the list; a non-refresh load appends with
                // notifyAppended, and a refresh replaces all rows.
                if (refresh && packList.isEmpty()) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                    return;
                }

                if (!refresh) {
                    Logger.log("User.Pack.ListFragment", "appended");
                    adapter.addItems(packList);
                    adapter.notifyAppended(packList);
                } else {
                    adapter.clearItems();
                    adapter.addItems(packList);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 0L, 0L);
    }

    /**
     * Posts a background task that passes loadKey, refresh and fetchMore through to
     * OnlinePackApi.loadUserPackList.
     */
    private void loadPacks(String loadKey, boolean refresh, boolean fetchMore) {
        ThreadUtils.postDelayed(new Task() {

            @Override
            public void run() {
                // Returning before the flag is claimed means a missing userId never blocks later
                // loads. Because userId and listKey are set together, a non-empty userId also
                // means listKey is non-null at the equals call below.
                if (StringUtils.isEmpty(userId)) {
                    return;
                }
                // Only one load runs at a time; a call made while loading is true is dropped, not
                // queued.
                if (!loading.compareAndSet(false, true)) {
                    return;
                }
                showLoading();

                // "upload" maps to tab 0; any other key, including the default "download", maps to
                // 1.
                int tabId = listKey.equals("upload") ? 0 : 1;
                // The request key joins this instance's hashCode with listKey, e.g. 12345 and
                // "upload" give "12345upload".
                OnlinePackApi.loadUserPackList(UserPackListFragment.this.hashCode() + listKey, loadKey, userId, refresh, fetchMore, tabId, false, new ListLoadCallback<OnlineStickerPack>() {
                    // The refresh parameter here shadows the one passed to loadPacks, so showPacks
                    // uses the value the callback reports.
                    @Override
                    public void onLoaded(boolean refresh, boolean hasMore, List<OnlineStickerPack> packList) {
                        // Rows are built on a background task; only showPacks touches views.
                        ThreadUtils.postDelayed(new Task() {
                            @Override
                            public void run() {
                                List<FeedItem> items = new ArrayList<>();
                                for (OnlineStickerPack pack : packList) {
                                    if (pack == null) {
                                        continue;
                                    }
                                    // Null entries are skipped, and packs recorded under type 3
                                    // are dropped unless advanced packs are enabled.
                                    if (!AppConfig.isAdvancedPacksEnabled() && UGCPackHelper.isPackInType(pack.getIdentifier(), 3)) {
                                        continue;
                                    }
                                    // Each pack's whitelisted flag is set again before it is
                                    // wrapped, so the rows show the current check result.
                                    pack.setWhitelisted(WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.get(), pack.getIdentifier()));
                                    items.add(new OnlinePackItem(pack));
                                }
                                filterReported(items);
                                showPacks(items, refresh, hasMore);
                            }
                        }, 0L);

                    }

                    // Cached packs passed here are ignored. The error is logged, the loading flag
                    // is cleared so a retry can run, and only the spinner is stopped; the footer
                    // keeps the status set by showLoading.
                    @Override
                    public void onError(List<OnlineStickerPack> cachePacks, String error) {
                        ThreadUtils.postDelayed(new Task() {
                            @Override
                            public void run() {
                                Logger.log("User.Pack.ListFragment", error);
                                loading.set(false);
                                ThreadUtils.postToUi(new UiTask() {
                                    @Override
                                    public void execute() {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }, 0L, 0L);
                            }
                        }, 0L);
                    }

                    // Cached packs go through the same filtering as in onLoaded but replace the
                    // whole list through showPreview; the loading flag stays set until showPacks
                    // or onError clears it.
                    @Override
                    public void onPreview(List<OnlineStickerPack> cachedPacks) {
                        ThreadUtils.postDelayed(new Task() {
                            @Override
                            public void run() {
                                List<FeedItem> items = new ArrayList<>();
                                for (OnlineStickerPack pack : cachedPacks) {
                                    if (pack == null) {
                                        continue;
                                    }
                                    if (!AppConfig.isAdvancedPacksEnabled() && UGCPackHelper.isPackInType(pack.getIdentifier(), 3)) {
                                        continue;
                                    }
                                    pack.setWhitelisted(WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.get(), pack.getIdentifier()));
                                    items.add(new OnlinePackItem(pack));
                                }
                                filterReported(items);
                                showPreview(items);
                            }
                        }, 0L);

                    }
                });
            }
        }, 0L);
    }

    /**
     * Posts a full redraw to the UI thread; while adapter is still null it does nothing.
     */
    private void notifyAdapterChanged() {
        ThreadUtils.postToUi(new UiTask() {
            @Override
            public void execute() {
                if (adapter == null) {
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        }, 0L, 0L);

    }

    /**
     * Makes the list visible, sets footer status 4 and replaces all rows with the preview items.
     */
    private void showPreview(List<FeedItem> packList) {
        ThreadUtils.postToUi(new UiTask() {
            @Override
            public void execute() {
                Logger.log("User.Pack.ListFragment", "onDataLoadPreview: count=" + packList.size());
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setFooterStatus(4);
                adapter.clearItems();
                adapter.addItems(packList);
                adapter.notifyDataSetChanged();
            }
        }, 0L, 0L);

    }

    /**
     * Runs off the UI thread: it shows a loading toast, sends the pack's stored share link when it
     * has one, and otherwise creates a link with DynamicLinkUtils before sending. Either way the
     * toast is dismissed afterwards.
     */
    private void sharePack(OnlineStickerPack pack) {
        ThreadUtils.postDelayed(new Task() {

            @Override
            public void run() {
                showShareLoading(500L, AppContext.get().getResources().getString(R.string.making_link));
                if (!TextUtils.isEmpty(pack.getShareLink())) {
                    WhatsAppHelper.sendWhatsAppLink(AppContext.get(), pack.getShareLink(), new Pair<>("pack", pack.getShortId()));
                    dismissShareLoading();
                    return;
                }
                Pair<Boolean, String> result = DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.PACK, pack.getIdentifier(), pack.getShortId());
                // The new link is stored on the pack only when result.first is true, so a later
                // share of the same pack skips link creation.
                if (result.first) {
                    pack.setShareLink(result.second);
                }
                WhatsAppHelper.sendWhatsAppLink(AppContext.get(), pack.getShareLink(), new Pair<>("pack", pack.getShortId()));
                dismissShareLoading();
            }
        }, 0L);

    }

    /**
     * Re-filters rows already shown: items whose author is a reported user or whose id is in
     * "report_pack_ids" are removed on the UI thread, then pack info for the remaining
     * OnlinePackItems is fetched in the background and the list is redrawn. Installed pack ids are
     * not checked here, unlike filterReported.
     */
    private void reloadPacks() {
        ThreadUtils.postDelayed(new Task() {
            @Override
            public void run() {
                List<FeedItem> packList = adapter.getItems();
                if (packList.isEmpty()) {
                    return;
                }
                List<FeedItem> needRemove = new ArrayList<>();

                List<String> reportUsers = UserFollowHelper.getReportedUserIds();
                List<String> reportPacks = Arrays.asList(Prefs.getInstance().getStringArray("report_pack_ids"));
                for (FeedItem item : packList) {
                    if (item instanceof OnlinePackItem) {
                        if (!(item.getData() instanceof OnlineStickerPack)) {
                            continue;
                        }
                        OnlineStickerPack pack = (OnlineStickerPack) item.getData();
                        if (pack.getAuthorInfo() != null && !StringUtils.isEmpty(pack.getAuthorInfo().getId())) {
                            if (reportUsers.contains(pack.getAuthorInfo().getId())) {
                                needRemove.add(item);
                                continue;
                            }
                        }
                        if (reportPacks.contains(pack.getIdentifier())) {
                            needRemove.add(item);
                        }
                    }

                }

                ThreadUtils.postToUi(new UiTask() {
                    @Override
                    public void execute() {
                        adapter.removeItems(needRemove);
                    }
                }, 0L, 0L);

                // finalPacks holds the same items as packList minus needRemove, and it feeds the
                // fetch below.
                List<FeedItem> finalPacks = new ArrayList<>(packList);
                finalPacks.removeAll(needRemove);
                ThreadUtils.runInBackground(() -> {
                    if (adapter != null) {
                        notifyAdapterChanged();
                    }
                    List<OnlineStickerPack> onlinePacks = new ArrayList<>();
                    for (FeedItem item : finalPacks) {
                        if (item instanceof OnlinePackItem) {
                            onlinePacks.add(((OnlinePackItem) item).getData());
                        }
                    }
                    // fetchPackInfo takes the packs as an array after its callback.
                    OnlineStickerPack[] packs = new OnlineStickerPack[onlinePacks.size()];
                    onlinePacks.toArray(packs);
                    StickerPackRepository.fetchPackInfo(result -> refreshAdapter(result), packs);
                });

            }

            // The fetched list is not read; receiving it only triggers a full redraw.
            private void refreshAdapter(List<OnlineStickerPack> result) {
                notifyAdapterChanged();
            }
        }, 0L);
    }

    /**
     * Hides the loading toast after a 500 ms delay, posted to the UI thread.
     */
    private void dismissShareLoading() {
        ThreadUtils.postToUi(new UiTask() {
            @Override
            public void execute() {
                ActivityHelper.hideDelayed(getActivity(), 500L);
            }
        }, 0L, 0L);
    }

    /**
     * Posts a loading toast showing msg; its callback logs a share-cancel event and hides the
     * toast again.
     */
    private void showShareLoading(long time, String msg) {
        ThreadUtils.postToUi(new UiTask() {
            @Override
            public void execute() {
                ActivityHelper.showLoadingToast(getActivity(), msg, false, 5000L, () -> onShareCancelled());
            }

            private void onShareCancelled() {
                // Any exception from logging or dismissing is swallowed, so the toast callback
                // never throws.
                try {
                    EventTracker.logEvent("User_Packs_Share_Cancel");
                    dismissShareLoading();
                } catch (Exception ignored) {
                }
            }
        }, 0L, 0L);
    }

    /**
     * The dialog is set not cancelable. Submit dismisses it, then runs handleItemAction(3, item),
     * which sends the report, removes the row and records the id; cancel only dismisses and logs.
     */
    public void showReportDialog(OnlinePackItem item) {
        ThreadUtils.postToUi(new UiTask() {
            @Override
            public void execute() {
                EventTracker.logEvent("User_Packs_Online_Report_Show");
                ReportDialog reportDialog = new ReportDialog(getActivity());
                reportDialog.setTitle(getString(R.string.warning_tip));
                reportDialog.setMessage(getString(R.string.report_pack_tip));
                reportDialog.setCancelable(false);
                reportDialog.setOnCancelClick(view -> {
                    onCancelReport(reportDialog, view);
                });
                reportDialog.setOnSubmitClick(view -> {
                    onSubmitReport(reportDialog, item, view);
                });
                reportDialog.show();
            }

            private void onSubmitReport(ReportDialog reportDialog, OnlinePackItem item, View view) {
                reportDialog.dismiss();
                handleItemAction(3, item);
                EventTracker.logEvent("User_Packs_Online_Report_Submit");
            }

            private static void onCancelReport(ReportDialog reportDialog, View view) {
                reportDialog.dismiss();
                EventTracker.logEvent("User_Packs_Online_Report_Cancel");
            }
        }, 0L, 0L);
    }
}
