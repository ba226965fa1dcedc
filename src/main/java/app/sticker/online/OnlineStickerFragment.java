/*
 * Shows one user's online stickers in a pull-to-refresh staggered grid whose footer can trigger
 * paging. Every load request, whether from resume, pull, the load-more footer or the footer coming
 * into view, goes through loadStickers, which starts a RefreshTask. Preview and success results
 * then pass through removeDownloaded and on to showStickers or showLoadResult, which post the
 * adapter updates to the UI thread. Long-pressing an item offers a report action that records the
 * sticker and removes it from the adapter, and later loads filter reported stickers and authors
 * out.
 */
package app.sticker.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sticker.items.OnlineStickerItem;
import app.sticker.items.StickerItem;

import app.media.GridSpacingDecoration;
import app.media.StringUtils;
import app.media.ViewUtils;

import app.config.RemoteConfigManager;

import app.analytics.EventTracker;

import tracking.EventBuilder;

import base.BaseFragment;

import beldetro.BeldeTro;

import app.diversion.DerivativeManager;

import com.calrolin.common.utils.ThreadUtils;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager;
import com.bratelio.sticker.feed.FeedViewHolder;

import dialog.ReportDialog;

import helper.LocalStickerHelper;
import helper.UserFollowHelper;

import feed.FeedItem;

import sticker.adapter.StickerAdapter;

import core.AppContext;

import task.UiTask;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OnlineStickerFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    CommonFooterAdapter adapter;
    String userId;
    private int loadState = 0;
    private String key;
    /**
     * A click opens the sticker detail screen and logs the author type; a long click builds a
     * popup menu whose report entry leads to a confirmation dialog.
     */
    private StickerAdapter.ItemClickListener<OnlineStickerItem> itemListener = new StickerAdapter.ItemClickListener<OnlineStickerItem>() {
        @Override
        public void onItemClick(View view, OnlineStickerItem item) {
            // Artist stickers open with the source "VUserDetail", and all others with
            // "UserDetail".
            String from = item.getData().isArtist() ? "VUserDetail" : "UserDetail";
            BeldeTro.openStickerDetail(AppContext.getContext(), item.getData().getId(), null, null, false, from, null, item.getData().getIsHD(), item.getData().getAnim(), null);
            HashMap<String, String> props = new HashMap<>();
            props.put("author", item.getData().getAuthorTypeName());
            EventTracker.logEventWithParams("User_Sticker_Online_Item_Click", props);
        }

        @Override
        public void onItemLongClick(View view, OnlineStickerItem item) {
            PopupMenu popupMenu = ViewUtils.createPopupMenu(view.getContext(), view, R.menu.sticker_detail);
            // If no popup could be created, the long click is ignored and no menu-click event is
            // logged.
            if (popupMenu == null) {
                return;
            }
            EventBuilder props = EventBuilder.create()
                    .put("lang", String.valueOf(RemoteConfigManager.getInstance().getContentLang()));
            EventTracker.logEventWithParams("User_Sticker_Online_Item_Menu_Click", props.build());
            popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemClick(item, menuItem));
        }

        private boolean onMenuItemClick(OnlineStickerItem item, MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.action_report) {
                showReportDialog(item);
            }
            // Every menu selection is reported as handled, though only the report entry does
            // anything.
            return true;
        }

        private void showReportDialog(StickerItem item) {
            ThreadUtils.runOnUiThread(new UiTask() {
                @Override
                public void execute() {
                    EventTracker.logEvent("StickerList_Online_Report_Show");
                    ReportDialog dlg = new ReportDialog(getActivity());
                    dlg.setTitleText(getString(R.string.warning_tip));
                    dlg.setContentText(getString(R.string.report_pack_tip));
                    // Because the dialog is not cancelable, it closes only through the cancel or
                    // submit button, and each of these dismisses it and logs its own event.
                    dlg.setCancelable(false);
                    dlg.setNegativeClickListener(v -> {
                        onReportCancel(dlg, v);
                    });
                    dlg.setPositiveClickListener(v -> {
                        onReportSubmit(dlg, item, v);
                    });
                    dlg.show();
                }
            }, 0L, 0L);
        }

        private void onReportSubmit(ReportDialog dlg, StickerItem item, View v) {
            dlg.dismiss();
            // The id goes to LocalStickerHelper.reportSticker, and the item is removed from the
            // adapter directly instead of waiting for a reload.
            LocalStickerHelper.reportSticker(item.getId());
            adapter.removeItem(item);
            EventTracker.logEvent("StickerList_Online_Report_Submit");
        }
        private void onReportCancel(ReportDialog dlg, View v) {
            dlg.dismiss();
            EventTracker.logEvent("StickerList_Online_Report_Cancel");
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter already exists here because onViewCreated runs before onResume, and an empty
        // list is tagged "FirstIn". With force false, RefreshTask fetches only when nothing is
        // shown; otherwise it just re-filters the current items.
        loadStickers(adapter.isEmpty() ? "FirstIn" : "onResume", true, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the views are set up; without a Bundle, userId stays null for
        // the API request.
        readArguments();
        setupViews(view);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        userId = bundle.getString("user_id", null);
        key = bundle.getString("key", "download");
    }

    private void setupViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(() -> onPullRefresh());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new SafeStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        int horizontal = ViewUtils.getDimenPixelSize(R.dimen.common_20);
        recyclerView.addItemDecoration(new GridSpacingDecoration(horizontal, 3));
        adapter = new CommonFooterAdapter(getLayoutInflater(), itemListener);
        adapter.setColumnCount(2);
        // Both footer paths load with editMode false and force true, so their results are appended
        // instead of replacing the list.
        adapter.setListener(new FeedViewHolder.Listener() {
            @Override
            public void onLoadMore() {
                loadStickers("OnMoreClick", false, true);
            }

            @Override
            public void onFooterAction(int action) {
                // 1: store link clicked, 2: footer shown for more, 3: store link shown
                switch (action) {
                    case 1:
                        DerivativeManager.openGooglePlay(getActivity(), DerivativeManager.getDefaultTarget(), true);
                        EventTracker.logEventWithParams("Footer_GP_Click", EventBuilder.create().put("portal", "UserSticker").build());
                        break;
                    case 3:
                        EventTracker.logEventWithParams("Footer_GP_Show", EventBuilder.create().put("portal", "UserSticker").build());
                        break;
                    // Action 2 loads the next page automatically, just like tapping load more
                    // except for the reason string.
                    case 2:
                        loadStickers("onMoreShow", false, true);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onPullRefresh() {
        loadStickers("onPull", true, true);
    }

    /**
     * editMode becomes RefreshTask.showRefreshing: true shows the spinner and replaces the list on
     * success, while false appends. force makes RefreshTask fetch even when items are already
     * shown.
     */
    private void loadStickers(String from, boolean editMode, boolean force) {
        ThreadUtils.runInBackground(new RefreshTask(this, force, from, editMode), 0L);
    }

    /**
     * Used for preview results: it clears and refills the adapter, sets footer status 4, and
     * leaves the refresh spinner as setLoading left it.
     */
    final void showStickers(List<FeedItem> flattenStickers) {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                Logger.debug("Main.Sticker.Online", "onDataLoadPreview: count=" + flattenStickers.size());
                adapter.setFooterStatus(4);
                adapter.clear();
                adapter.addItems(flattenStickers);
                adapter.notifyDataChanged();
            }
        }, 0L, 0L);
    }

    /**
     * Runs at the start of each fetch; the spinner appears only for editMode loads, while the
     * footer always switches to status 2.
     */
    final void setLoading(String from, boolean editMode) {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                refreshLayout.setRefreshing(editMode);
                adapter.setFooterStatus(2);
            }
        }, 0L, 0L);
    }

    // Drops reported stickers and stickers by reported users.
    final void removeDownloaded(List<FeedItem> items) {
        // Both reported-id sources are read once per call and then matched against each item; only
        // StickerItems that wrap an OnlineSticker are checked.
        Set<String> ids = LocalStickerHelper.getReportedStickerIds();
        List<FeedItem> removeItems = new ArrayList<>();
        List<String> userIds = UserFollowHelper.getReportedUserIds();

        for(FeedItem item: items) {
            if (item instanceof StickerItem && item.getData() instanceof OnlineSticker) {
                StickerItem sticker = (StickerItem) item;
                if (ids.contains(sticker.getId())) {
                    removeItems.add(item);
                } else if (!StringUtils.isEmpty(sticker.getAuthorId()) && userIds.contains(sticker.getAuthorId())) {
                    removeItems.add(item);
                }
            }
        }

        // Removal happens after the loop so the list is not changed while it is being iterated;
        // the caller's list is changed in place.
        items.removeAll(removeItems);
    }

    /**
     * Always stops the spinner; the footer status is 1 when more pages exist and 4 otherwise.
     */
    final void showLoadResult(String from, boolean editMode, boolean hasMore, List<FeedItem> flattenStickers) {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                refreshLayout.setRefreshing(false);
                adapter.setFooterStatus(hasMore ? 1 : 4);
                // An empty result for a replacing load clears the grid; for example, a pull
                // refresh that returns no stickers leaves an empty list instead of stale items.
                if (editMode && flattenStickers.isEmpty()) {
                    adapter.clear();
                    adapter.notifyDataChanged();
                    return;
                }

                // Paging loads append and notify only the new items, while refresh loads replace
                // the whole list.
                if (!editMode) {
                    adapter.addItems(flattenStickers);
                    adapter.notifyAppended(flattenStickers);
                } else {
                    adapter.clear();
                    adapter.addItems(flattenStickers);
                    adapter.notifyDataChanged();
                }
            }
        }, 0L, 0L);
    }
}
