/*
 * Lists the user's local sticker packs, minus box packs and ids held in MineLocalRepository, and
 * lets each be added to WhatsApp or opened. Each onResume reloads the list through
 * ThreadUtils.runAsync and hands it to LocalPacksAdapter in a posted task. It then registers a
 * listener on the session's PackDownloadManager, which onPause removes, so download events reach
 * the list only while the fragment is resumed. Events for listed packs become status codes that
 * updateUploadStatus writes into the pack's extras. The back button only reports to
 * RefreshCallback.
 */
package com.bratelio.sticker.moudle.main.style.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.pack.adapter.PackBaseAdapter;

import app.analytics.EventTracker;

import base.BaseFragment;

import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.PojoUtils;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.widgets.CustomTitleBar;

import app.permission.model.AppSession;
import app.permission.model.PackDownloadManager;

import helper.StickerPackRepository;
import helper.WhatsAppHelper;

import app.sticker.items.StickerPackItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.localdata.MineLocalRepository;

import feed.FeedItem;

import beldetro.BeldeTro;

import app.vallevo.LocalPacksAdapter;

import task.Task;

import titlebar.TitleBar;

import tracking.EventBuilder;

import app.media.StringUtils;
import app.media.ToastUtils;

public class ValleVoDownloadFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private RefreshCallback refreshCallback;
    private LocalPacksAdapter adapter;
    private PackDownloadManager downloadManager;
    /**
     * Captured in onCreateView and used for WhatsApp adds and for opening packs.
     */
    private FragmentActivity activity;

    /**
     * onItemAddClick adds the pack to WhatsApp and logs both an add and a click. onItemSelected
     * opens the pack detail.
     */
    private final PackBaseAdapter.ItemCallback<StickerPackItem> itemListener = new PackBaseAdapter.ItemCallback<StickerPackItem>() {
        @Override
        public void onItemAddClick(StickerPackItem item) {
            StickerPack pack = item.getData();
            HashMap<String, String> params = EventBuilder.create()
                    .param("index", String.valueOf(adapter.getPosition(item)))
                    .param("type", pack.getType())
                    .build();
            // Box packs log one extra event before the usual add and click events.
            if (StringUtils.startsWith(item.getData().getIdentifier(), "box_")) {
                EventTracker.logEvent("Mine_Packs_Box_Detail");
            }
            EventTracker.logEventWithParams("Mine_Packs_Item_Add", params);
            EventTracker.logEventWithParams("Mine_Packs_Item_Click", params);
            WhatsAppHelper.addStickerPack(activity, pack, "mine");
        }

        @Override
        public void onItemSelected(StickerPackItem item) {
            openDetail(item);
        }

        @Override
        public void onItemUpdated(int position, StickerPackItem item) {

        }

        private void openDetail(StickerPackItem item) {
            if (StringUtils.startsWith(item.getData().getIdentifier(), "box_")) {
                EventTracker.logEvent("Mine_Packs_Box_Detail");
            }
            EventTracker.logEvent("Mine_Packs_Item_Detail");
            EventTracker.logEvent("Mine_Packs_Item_Click");
            BeldeTro.openStickerPack(activity, item.getData(), "local_list");
        }
    };

    /**
     * Maps download events to the codes stored under upload_status: 1 started, 2 progress, 3
     * success, and 4 for failure, cancellation or rejection.
     */
    private PackDownloadManager.PackDownloadListener downloadListener = new PackDownloadManager.PackDownloadListenerAdapter() {
        @Override
        public void onStart(StickerPack pack) {
            updateUploadStatus(pack, 1);
        }

        @Override
        public void onFailed(StickerPack pack, Throwable e) {
            showToast("onFailed");
            updateUploadStatus(pack, 4);
        }

        @Override
        public void onSuccess(StickerPack srcPack, OnlineStickerPack dstPack) {
            updateUploadStatus(srcPack, 3);
        }

        @Override
        public void onCancelled(StickerPack pack) {
            updateUploadStatus(pack, 4);
        }

        @Override
        public void onRejected(StickerPack pack) {
            updateUploadStatus(pack, 4);
        }

        @Override
        public void onProgress(StickerPack pack, long progress, long max) {
            updateUploadStatus(pack, 2);
        }

        @Override
        public boolean accept(StickerPack pack) {
            List<FeedItem> values = adapter.getItems();
            for (FeedItem item : values) {
                if (item instanceof StickerPackItem && PojoUtils.isEquals(((StickerPackItem) item).getData(), pack)) {
                    return true;
                }
            }

            return false;
        }
    };

    void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    private void setupViews(View view) {
        setupTitleBar(view);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Pull to refresh runs the same reload as onResume.
        refreshLayout.setOnRefreshListener(this::refresh);

        recyclerView.setAdapter(adapter = new LocalPacksAdapter(getLayoutInflater(), itemListener));
        adapter.setFooterStatus(1);
        adapter.setFooterStatus(2);
    }

    private void setupTitleBar(View view) {
        CustomTitleBar titleBar = view.findViewById(R.id.fragment_title);
        titleBar.clearPadding();
        titleBar.setConfig(new TitleBar.TitleBarConfig.TitleBarConfigBuilder()
                .backgroundColor(getResources().getColor(R.color.titlebar_bg))
                .titleColor(getResources().getColor(R.color.titlebar_title_color))
                .backClickListener(this::onBackClick)
                .backIcon(R.drawable.thin_back)
                .showBackButton(true)
                .build());
        titleBar.setTitle(getString(R.string.style_added));
    }

    private void onBackClick(View view) {
        // Without a callback the back button does nothing.
        if (refreshCallback == null)
            return;

        refreshCallback.onDone();
    }

    private void refresh() {
        // The spinner is cleared later by notifyRefreshDone, once the new items are in.
        refreshLayout.setRefreshing(true);

        ThreadUtils.runAsync(this::loadPacks);
    }

    /**
     * Reads packs and excluded ids inside the async task and touches the adapter only inside
     * posted tasks.
     */
    private void loadPacks() {
        List<StickerPack> mines = StickerPackRepository.getPacks(true, true);
        List<FeedItem> items = new ArrayList<>();

        List<String> valuesIds = MineLocalRepository.getPackIds();

        // box packs and packs already listed elsewhere are left out
        for (StickerPack pack : mines) {
            if (StringUtils.startsWith(pack.getIdentifier(), "box_") ||
                    valuesIds.contains(pack.getIdentifier())) {
                continue;
            }
            items.add(new StickerPackItem(pack));
        }

        ThreadUtils.postTask(new Task() {
            @Override
            public void run() {
                // Ads are released before the items are replaced.
                adapter.releaseAds();
                adapter.setItems(items);
                // Posts one more task that stops the spinner and redraws after the items are set.
                notifyRefreshDone();
            }
        }, 0, 0);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_style_mine_download, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters and drops the manager so no event updates the list while paused. onResume,
        // which the lifecycle runs before onPause, fetches the manager again.
        downloadManager.removeListener(downloadListener);
        downloadManager = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every return to the fragment, not only the first time.
        refresh();

        if (downloadManager == null) {
            downloadManager = AppSession.getInstance().getStore();
        }
        downloadManager.addListener(downloadListener);
        downloadManager.syncState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    interface RefreshCallback {
        void onDone();
    }

    private void notifyRefreshDone() {
        ThreadUtils.postTask(new Task() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                adapter.setFooterStatus(4);
                adapter.notifyDataSetChanged();
            }
        }, 0, 0);
    }

    private void updateUploadStatus(StickerPack pack, int status) {
        ThreadUtils.postTask(new Task() {
            @Override
            public void run() {
                // The status is written on the pack object itself, then each listed item equal to
                // the pack is removed from the adapter.
                pack.getExtras().putExtra("upload_status", status);

                List<FeedItem> values = adapter.getItems();
                for (FeedItem item : values) {
                    if (item instanceof StickerPackItem && PojoUtils.isEquals(((StickerPackItem) item).getData(), pack)) {
                        adapter.removeItem(item);
                    }
                }
            }
        }, 0, 0);
    }

    private void showToast(String message) {
        ThreadUtils.postTask(new Task() {
            @Override
            public void run() {
                // Looks up the activity when the task runs rather than using the one stored in
                // onCreateView.
                ToastUtils.showShort(getActivity(), message);
            }
        }, 0, 0);
    }
}
