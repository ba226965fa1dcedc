/*
 * Shows the user's locally kept sticker packs in a pull-to-refresh list and tracks upload progress
 * for them. Views are built in onViewCreated. Each onResume starts a refresh, which queries packs
 * on a background thread, keeps only the ids listed by MineLocalRepository, and swaps the
 * adapter's items on the main thread. onResume also registers a download listener with the
 * session's PackDownloadManager, and onPause removes it, so status updates are attached only
 * between those two calls. Header buttons open the pack creator or the parent's download screen,
 * while row callbacks log events and open or add a pack.
 */
package app.vallevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.diversion.DerivativeManager;
import app.localdata.MineLocalRepository;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.pack.adapter.PackBaseAdapter;
import app.permission.model.AppSession;
import app.permission.model.PackDownloadManager;
import app.sticker.items.StickerPackItem;

import base.BaseFragment;

import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.moudle.main.style.mine.ValleVoFragment;
import com.bratelio.sticker.moudle.main.style.pack.StylePackCreatorActivity;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.PojoUtils;
import com.bratelio.sticker.pojo.StickerPack;

import beldetro.BeldeTro;

import helper.StickerPackRepository;
import helper.WhatsAppHelper;

import task.Task;

import feed.FeedItem;

import tracking.EventBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineLocalPacksFragment extends BaseFragment {
    /**
     * This is fetched from AppSession in onResume and set to null in onPause. onPause dereferences
     * it without a null check, so it must have been set by an earlier onResume.
     */
    private PackDownloadManager packManager;
    private SwipeRefreshLayout refreshLayout;
    private LocalPacksAdapter adapter;
    /**
     * Captured in onCreateView and used later by the row callbacks to open or add packs.
     */
    private FragmentActivity activity;
    /**
     * These row callbacks go to the adapter and on to each StylePackViewHolder, where a row tap
     * arrives as onItemSelected.
     */
    private final PackBaseAdapter.ItemCallback<StickerPackItem> itemClickListener =
            new PackBaseAdapter.ItemCallback<StickerPackItem>() {
        private void openItemDetail(StickerPackItem item) {
            // Identifiers starting with box_ log an extra box event before the shared detail and
            // click events.
            if (StringUtils.startsWith(item.getData().getIdentifier(),
                    "box_")) {
                EventTracker.logEvent("Mine_Packs_Box_Detail");
            }
            EventTracker.logEvent("Mine_Packs_Item_Detail");
            EventTracker.logEvent("Mine_Packs_Item_Click");
            BeldeTro.openStickerPack(activity, item.getData(),
                    "local_list");
        }

        @Override
        public void onItemAddClick(StickerPackItem item) {
            StickerPack stickerPack = item.getData();
            // The index is the item's adapter position as text. The same params map goes with both
            // the add event and the click event.
            HashMap<String, String> params = EventBuilder.create()
                    .put("index",
                            String.valueOf(adapter.getPosition(item)))
                    .put("type", stickerPack.getType())
                    .build();
            if (StringUtils.startsWith(item.getData().getIdentifier(),
                    "box_")) {
                EventTracker.logEvent("Mine_Packs_Box_Detail");
            }
            EventTracker.logEventWithParams("Mine_Packs_Item_Add", params);
            EventTracker.logEventWithParams("Mine_Packs_Item_Click", params);
            WhatsAppHelper.addStickerPack(activity, stickerPack, "mine");
        }

        @Override
        public void onItemUpdated(int position, StickerPackItem current) {
        }

        @Override
        public void onItemSelected(StickerPackItem current) {
            openItemDetail(current);
        }
    };

    private void onCreateClick(View view) {
        EventTracker.logEvent("Mine_Pack_Create_Clicked");
        startActivity(new Intent(getActivity(), StylePackCreatorActivity.class));
    }

    private void onAddedClick(View view) {
        EventTracker.logEvent("Mine_Pack_Added_Clicked");
        // This acts only when the parent is a ValleVoFragment; otherwise the click is logged and
        // nothing more happens.
        if (getParentFragment() instanceof ValleVoFragment) {
            ((ValleVoFragment)getParentFragment()).showDownloadFragment();
        }
    }

    /**
     * Runs on a background thread from refresh. It removes "empty_sticker" entries from each kept
     * pack's own sticker list, then posts the replacement of all adapter items and the end of the
     * refresh to the main thread.
     */
    private void loadPacks() {
        List<StickerPack> allPacks =
                StickerPackRepository.queryPacks(true, false);
        List<FeedItem> packItems = new ArrayList<>();
        List<String> localIds = MineLocalRepository.getPackIds();
        for (StickerPack pack : allPacks) {
            // Packs with a box_ identifier are never listed, even when their id is in the local
            // list.
            if (StringUtils.startsWith(pack.getIdentifier(),
                    "box_")) {
                continue;
            }
            if (localIds.contains(pack.getIdentifier())) {
                // The loop walks backwards so that removing index i does not shift the indices
                // still to visit. For example, with [a, empty_sticker1, empty_sticker2], index 2
                // and then index 1 are removed, and a stays at index 0.
                for (int i = pack.getStickers().size() - 1; i >= 0; i--) {
                    if (StringUtils
                            .startsWith(pack.getStickers().get(i).getImageFileName(),
                                    "empty_sticker")) {
                        pack.getStickers().remove(i);
                    }
                }
                packItems.add(new StickerPackItem(pack));
            }
        }
        ThreadUtils.runOnMain(new Task() {
            @Override
            public void execute() {
                adapter.clearItems();
                adapter.appendItems(packItems);
                // notifyRefreshDone queues a further main-thread task, so the spinner stops and
                // notifyDataSetChanged runs only after this task has swapped the items.
                notifyRefreshDone();
            }
        }, 0, 0);
    }

    private void refresh() {
        // The spinner is switched on here on the main thread, from onResume or a pull gesture, and
        // switched off in notifyRefreshDone.
        refreshLayout.setRefreshing(true);
        ThreadUtils.runInBackground(this::loadPacks);
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = rootView.findViewById(
                R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        refreshLayout.setOnRefreshListener(this::refresh);

        // The header is inflated with the RecyclerView as its layout parent but is not attached;
        // the adapter shows it through bindView.
        View headerView = getLayoutInflater().inflate(R.layout.header_style_mine, recyclerView,
                false);

        View btn = headerView.findViewById(R.id.new_btn);
        btn.setOnClickListener(v -> onCreateClick(v));
        btn = headerView.findViewById(R.id.added_btn);
        btn.setOnClickListener(v -> onAddedClick(v));

        adapter = new LocalPacksAdapter(getLayoutInflater(), itemClickListener);
        // With true, every pack row reserves its first thumbnail slot for the add-sticker icon.
        adapter.setShowFooter(true);
        adapter.bindView(headerView);
        recyclerView.setAdapter(adapter);
        // The footer status is set to 1 and then to 2 before any data arrives; notifyRefreshDone
        // later sets it to 4.
        adapter.setFooterStatus(1);
        adapter.setFooterStatus(2);

        adapter.setFooterListener(new FeedViewHolder.Listener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onFooterAction(int status) {
                // Only statuses 1 and 3 do anything. The statuses 2 and 4 that this fragment sets
                // itself are ignored here.
                if (status == 1) {
                    DerivativeManager
                            .open(getActivity(), DerivativeManager.getDefaultTarget(), true);
                    EventTracker.sendEvent("Footer_GP",
                            EventParams.of("portal", "Mine"));
                } else if (status == 3) {
                    EventTracker.sendEvent("Footer_GP_Show",
                            EventParams.of("portal", "Mine"));
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The host activity is stored before the view exists so the row callbacks can use it
        // later.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_style_mine_local, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        packManager.removeListener(downloadListener);
        packManager = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the whole list from the repositories.
        refresh();

        // packManager is null on the first resume and after every pause, so it is fetched again
        // from AppSession each time.
        if (packManager == null) {
            packManager = AppSession.getInstance().getStore();
        }

        packManager.addListener(downloadListener);
        packManager.syncState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void notifyRefreshDone() {
        // This runs as its own main-thread task, after the task that swapped the items. It stops
        // the spinner, moves the footer to status 4 and redraws the whole list.
        ThreadUtils.runOnMain(new Task() {
            @Override
            public void execute() {
                refreshLayout.setRefreshing(false);
                adapter.setFooterStatus(4);
                adapter.notifyDataSetChanged();
            }
        }, 0, 0);
    }

    private PackDownloadManager.PackDownloadListener downloadListener =
            new PackDownloadManager.PackDownloadListenerAdapter() {
        @Override
        public void onCancelled(final StickerPack pack) {
            updateUploadStatus(pack, 4);
        }

        @Override
        public void onStart(StickerPack pack) {
            updateUploadStatus(pack, 1);
        }

        @Override
        public boolean accept(final StickerPack pack) {
            // accept reports whether the pack is equal, by PojoUtils.isEquals, to any pack
            // currently in the adapter. Items that are not pack items, such as the header entry,
            // are skipped.
            for (FeedItem item : adapter.getItems()) {
                if (!(item instanceof StickerPackItem)) {
                    continue;
                }
                if (PojoUtils.isEquals(((StickerPackItem)item).getData(), pack)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onSuccess(StickerPack pack, OnlineStickerPack onlinePack) {
            updateUploadStatus(pack, 3);
        }

        @Override
        public void onProgress(StickerPack pack, long current, long total) {
            // current and total are not used; each progress call only sets status 2 again and
            // redraws the matching rows.
            updateUploadStatus(pack, 2);
        }

        @Override
        public void onRejected(StickerPack pack) {
            updateUploadStatus(pack, 4);
        }

        @Override
        public void onFailed(final StickerPack pack, Throwable e) {
            // The exception is not shown to the user; the toast text is always the fixed string
            // onFailed.
            showToast("onFailed");
            updateUploadStatus(pack, 4);
        }
    };

    /**
     * Status values from the listener: 1 start, 2 progress, 3 success, 4 cancelled, rejected or
     * failed. The extra is put on the pack passed in and on every item matching it, and each such
     * item is redrawn. Both
     * run on the main thread.
     */
    private void updateUploadStatus(StickerPack pack, int status) {
        ThreadUtils.runOnMain(new Task() {
            @Override
            public void execute() {
                pack.getExtras().putExtra("upload_status", status);
                for (FeedItem item : adapter.getItems()) {
                    if (!(item instanceof StickerPackItem)) {
                        continue;
                    }
                    if (PojoUtils.isEquals(((StickerPackItem)item).getData(), pack)) {
                        ((StickerPackItem)item).getData().getExtras()
                                .putExtra("upload_status", status);
                        adapter.refreshItem(item);
                    }
                }
            }
        }, 0, 0);
    }

    /**
     * getActivity() is read when the posted task runs, not when showToast is called.
     */
    private void showToast(String msg) {
        ThreadUtils.runOnMain(new Task() {
            @Override
            public void execute() {
                ToastUtils.showShort(getActivity(), msg);
            }
        }, 0, 0);
    }
}
