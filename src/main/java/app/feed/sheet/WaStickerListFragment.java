/*
 * Shows stickers in a three-column staggered grid whose pages are loaded by a
 * StickerListPresenter, which reports back through the view callbacks (onDataChanged, setHasMore,
 * showLoading, hideLoading); each callback posts its work to the UI thread. A connect panel stays
 * visible until a stored preference marks local stickers as enabled. Its scan button requests
 * storage permission, plays a short loading animation, then sets that preference and reloads. A
 * message-bus subscription made in onCreate and released in onDestroy scrolls or refreshes the
 * list, but only while the flag set through setResumed is true. Long-pressing an item is wired to
 * a report dialog.
 */
package app.feed.sheet;

import android.annotation.SuppressLint;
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

import app.permission.PermissionManager;
import app.permission.PermissionResult;
import app.permission.PermissionType;
import app.permission.model.StickerPrefs;
import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.config.RemoteConfigManager;
import app.diversion.DerivativeManager;
import app.media.GridSpacingDecoration;
import app.media.ViewUtils;
import app.sticker.items.StickerItem;
import app.sticker.items.WaStickerItem;
import app.sticker.list.StickerListPresenter;
import app.sticker.list.StickerListView;
import ad.manager.AdManager;
import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;
import dialog.ReportDialog;
import helper.LocalStickerHelper;
import helper.NotifSettingsOpener;
import task.Task;
import base.SuggestViewModel;
import sticker.adapter.StickerAdapter;
import adconfig.AdConfig;
import app.rx.disposables.Cancellable;
import app.rx.disposables.CompositeDisposable;
import tracking.EventBuilder;

import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.moudle.main.config.Tab;
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager;

/**
 * createPresenter builds the StickerListPresenter bound to this view; every getPresenter() call
 * below relies on it.
 */
public class WaStickerListFragment extends SuggestViewModel<StickerListPresenter> implements StickerListView {
    private RecyclerView recyclerView;
    private StickerAdapter<WaStickerItem> adapter;
    private SwipeRefreshLayout refreshLayout;
    private View connectContainer, scanButton, waTipView;
    private LoadingView loadingView;

    public Tab tab;
    /**
     * Gates bus events in onNext; it changes only through setResumed and is not touched by this
     * fragment's own onResume.
     */
    private boolean resumed = false;

    /**
     * Holds the bus subscription handle so releaseLoader can cancel it; null before registerEvents
     * runs and after a release.
     */
    private CompositeDisposable loader;

    @Nullable
    @Override
    public Tab getTab() {
        return tab;
    }

    @Override
    public void setTab(@NonNull Tab tab) {
        this.tab = tab;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes once per fragment instance rather than once per view; the matching release is
        // in onDestroy.
        registerEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the bus subscription before the adapter frees its ads; the null check covers a
        // destroy that happens without any view ever created.
        releaseLoader();
        if (adapter != null) {
            adapter.releaseAds();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_sticker_list, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume uses loadData(false, true), while swipe, connect and bus refresh use
        // loadData(true, true); what each flag means is decided inside the presenter.
        getPresenter().loadData(false, true);
        // Re-reads both preferences on every resume. waTipView and connectContainer must already
        // be set by initViews, which runs from onViewCreated before onResume.
        waTipView.setVisibility(StickerPrefs.isStickerLocalTipEnabled() ? View.VISIBLE : View.GONE);
        connectContainer.setVisibility(!StickerPrefs.isStickerLocalEnabled() ? View.VISIBLE : View.GONE);
        // Preloads the ad slot configured under the "sdb1" key each time the fragment resumes.
        AdManager.getInstance().preload(AdConfig.get("sdb1"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        connectContainer = root.findViewById(R.id.connect_container);
        // Must follow the connectContainer lookup, because it finds the scan button and loading
        // view inside that container.
        initConnectViews();
        refreshLayout.setOnRefreshListener(this::onSwipeRefresh);

        recyclerView = root.findViewById(R.id.recycler_view);
        // Three vertical columns. The spacing decoration is given the same count of 3, so the two
        // values must change together.
        SafeStaggeredGridLayoutManager layoutManager = new SafeStaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = ViewUtils.getDimenPixelSize(R.dimen.common_12);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, 3));
        adapter = new StickerAdapter<>(getLayoutInflater(), itemListener);
        // Footer actions: 2 retries the append load, 1 opens the DerivativeManager URL and logs a
        // click, 3 only logs a show, and any other value is ignored.
        adapter.setListener(new FeedViewHolder.Listener() {
            @Override
            public void onLoadMore() {
                getPresenter().loadData(true, false);
            }

            @Override
            public void onFooterAction(int action) {
                switch (action) {
                    case 2:
                        getPresenter().loadData(true, false);
                        break;
                    case 1:
                        DerivativeManager.open(getActivity(), DerivativeManager.getUrl(), true);
                        EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "StickerListWA"));
                        break;
                    case 3:
                        EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "StickerListWA"));
                        break;
                }
            }
        });
        // The presenter gets the adapter before it is attached to the RecyclerView, so the pages
        // it loads go into this adapter.
        getPresenter().setPagedList(adapter);
        recyclerView.setAdapter(adapter);

        // Tips
        EventTracker.logEvent("StickerList_WA_Tip_Show");
        waTipView = root.findViewById(R.id.wa_sticker_tip);
        root.findViewById(R.id.tip_close).setOnClickListener(this::onTipCloseClick);
        // Sets the first visibility here; onResume repeats the same check later.
        waTipView.setVisibility(StickerPrefs.isStickerLocalTipEnabled() ? View.VISIBLE : View.GONE);
    }

    private void initConnectViews() {
        scanButton = connectContainer.findViewById(R.id.scan_btn);
        loadingView = connectContainer.findViewById(R.id.scan_progressing);
        // The panel is shown by default and hidden at once if local stickers are already enabled.
        // The scan listener is therefore attached only when the panel starts out visible.
        connectContainer.setVisibility(View.VISIBLE);
        if (StickerPrefs.isStickerLocalEnabled()) {
            connectContainer.setVisibility(View.GONE);
        } else {
            EventTracker.logEvent("StickerList_Connect_Show");

            // Click connect button
            scanButton.setOnClickListener(this::onScanClick);
        }
    }

    @SuppressLint("CheckResult")
    private void connectWhatsApp() {
        // Requests storage permission under the "Home_Sticker_ConnectWA" tag, with
        // showConnectLoading as the result callback.
        PermissionManager.checkAndRequest(requireActivity(), getParentFragmentManager(), PermissionType.STORAGE,
                "Home_Sticker_ConnectWA", false,
                this::showConnectLoading);
    }

    private void showConnectLoading(PermissionResult success) {
        // Returns without starting the animation unless NotifSettingsOpener.isOpen() is true.
        if (!NotifSettingsOpener.isOpen()) {
            return;
        }
        // Start animation
        scanButton.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.smoothToShow();
        // After 800 ms, onConnectSuccess hides the panel, stores the enabled flag and reloads the
        // list.
        ThreadUtils.runDelayed(this::onConnectSuccess, 800L);
    }

    @Override
    public void onDataChanged() {
        // Posted through ThreadUtils.runOnUiThread with both delay arguments at zero, so the full
        // adapter refresh runs inside the Task.
        ThreadUtils.runOnUiThread(new Task() {
            @Override
            public void execute() {
                adapter.notifyDataSetChanged();
            }
        }, 0L, 0L);
    }

    @Override
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    @Override
    public void setHasMore(final boolean hasMore) {
        ThreadUtils.runOnUiThread(new Task() {
            @Override
            public void execute() {
                refreshLayout.setRefreshing(false);
                // If hasMore is true the footer gets status 1, otherwise 4. In both cases the
                // swipe spinner stops.
                adapter.setFooterStatus(hasMore ? 1 : 4);
            }
        }, 0L, 0L);
    }

    @Override
    public void showLoading(final boolean onAppend) {
        ThreadUtils.runOnUiThread(new Task() {
            @Override
            public void execute() {
                // Every load sets footer status 2, but the swipe spinner is turned on only when
                // onAppend is true.
                adapter.setFooterStatus(2);
                if (onAppend) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }, 0L, 0L);
    }

    @Override
    public void hideLoading() {
        ThreadUtils.runOnUiThread(new Task() {
            @Override
            public void execute() {
                refreshLayout.setRefreshing(false);
            }
        }, 0L, 0L);
    }

    @Override
    public StickerListPresenter createPresenter() {
        return new StickerListPresenter(this);
    }

    private void onScanClick(View view) {
        // Throttled taps return early, so rapid taps cannot start several permission requests.
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        connectWhatsApp();
    }

    private void onConnectSuccess() {
        EventTracker.logEvent("StickerList_Connect_Click");
        connectContainer.setVisibility(View.GONE);
        // Storing this flag keeps the panel hidden on later onResume and initConnectViews calls.
        StickerPrefs.enableStickerLocal();
        getPresenter().loadData(true, true);
    }

    private void onTipCloseClick(View view) {
        EventTracker.logEvent("StickerList_WA_Tip_Click");
        StickerPrefs.disableStickerLocalTip();
        waTipView.setVisibility(View.GONE);
    }

    private void registerEvents() {
        // Disposes any earlier subscription first, so calling registerEvents twice still leaves
        // only one live handle.
        releaseLoader();
        loader = new CompositeDisposable();
        EventBus.getDefault().observe(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onSubscribe(Cancellable d) {
                // Collects the bus handle so that disposing loader ends the subscription.
                loader.add(d);
            }

            @Override
            public void onNext(MessageEvent event) {
                // Events that arrive while the resumed flag is false are dropped, not queued.
                if (!resumed) {
                    return;
                }
                switch (event.getCode()) {
                    // Code 201 scrolls smoothly to the top. Code 200 jumps to the top and forces a
                    // reload through scrollToTopAndRefresh. Every other code is ignored.
                    case 201:
                        recyclerView.smoothScrollToPosition(0);
                        break;
                    case 200:
                        scrollToTopAndRefresh();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void releaseLoader() {
        if (loader == null) {
            return;
        }
        // An already disposed container is skipped, but the field is nulled either way, so a later
        // registerEvents starts fresh.
        if (!loader.isDisposed()) {
            loader.dispose();
            loader.clear();
        }
        loader = null;
    }

    private void onSwipeRefresh() {
        getPresenter().loadData(true, true);
    }

    private void scrollToTopAndRefresh() {
        ThreadUtils.runOnUiThread(new Task() {
            @Override
            public void execute() {
                recyclerView.scrollToPosition(0);
                getPresenter().loadData(true, true);
            }
        }, 0L, 0L);
    }

    /**
     * Created when the fragment object is constructed, before any view exists, and handed to the
     * adapter in initViews.
     */
    private StickerAdapter.ItemClickListener<WaStickerItem> itemListener =
            new StickerAdapter.ItemClickListener<WaStickerItem>() {

        @Override
        public void onItemClick(View view, WaStickerItem stickerItem) {
            getPresenter().previewSticker(stickerItem.getSticker());
            EventTracker.logEvent("StickerList_WA_Item_Click");
        }

        @Override
        public void onItemLongClick(View view, final WaStickerItem stickerItem) {
            // If createPopupMenu returns null, the long press returns early and no event is
            // logged.
            PopupMenu popupMenu = ViewUtils.createPopupMenu(view.getContext(), view, R.menu.sticker_detail);
            if (popupMenu == null) {
                return;
            }
            // Logs the long press together with the current content language from remote config.
            EventTracker.logEventWithParams("StickerList_WA_Item_Menu_Click",
                    EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getContentLang())).build()
            );
            popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItem(stickerItem, menuItem));
        }

        private boolean onMenuItem(final WaStickerItem stickerItem, MenuItem item) {
            int id = item.getItemId();
            // Only the report entry does anything, yet every menu item returns true, which marks
            // the click as consumed.
            if (id == R.id.action_report) {
                showReportDialog(stickerItem);
            }
            return true;
        }
    };

    private void showReportDialog(final StickerItem stickerItem) {
        // Builds the dialog inside a UI-thread Task. It is not cancelable, so only its negative
        // and positive buttons dismiss it.
        ThreadUtils.runOnUiThread(new Task() {
            @Override
            public void execute() {
                EventTracker.logEvent("StickerList_WA_Report_Show");
                final ReportDialog dialog = new ReportDialog(getActivity());
                dialog.setTitle(getString(R.string.warning_tip));
                dialog.setMessage(getString(R.string.report_pack_tip));
                dialog.setCancelable(false);
                dialog.setNegativeListener(view -> onCancelReport(dialog, view));
                dialog.setPositiveListener(view -> onSubmitReport(dialog, stickerItem, view));
                dialog.show();
            }

            private void onSubmitReport(ReportDialog dialog, final StickerItem stickerItem, View view) {
                // Dismisses the dialog first, then reports by the item's id, passes the item to
                // adapter.addItem and logs the submit.
                dialog.dismiss();
                LocalStickerHelper.reportSticker(stickerItem.getId());
                adapter.addItem(stickerItem);
                EventTracker.logEvent("StickerList_WA_Report_Submit");
            }

            private void onCancelReport(ReportDialog dialog, View view) {
                dialog.dismiss();
                EventTracker.logEvent("StickerList_WA_Report_Cancel");
            }
        }, 0L, 0L);
    }
}
