/*
 * Drives a sticker detail screen: a two-column list of related stickers whose header holds the
 * preview images, author and time, a download button, an operation bar and ad slots. The presenter
 * from createPresenter pushes data back through the StickerListView callbacks, and most of them
 * post their work to the UI thread with ThreadUtils.runOnUi. Download clicks either show a cached
 * popup ad or ask the presenter to proceed. The presenter then reports progress through
 * showProgress, setPickerListener and setButtons, which update the shared downloadDialog field;
 * showDownloadDialog creates that field lazily, and it is cleared when the dialog finishes. Two
 * event-bus subscriptions run at once: one lives from onViewCreated to onDestroy, the other from
 * onResume to onPause. Collection and bookmark state sit in two LiveData fields that feed the
 * operation bar.
 */
package com.bratelio.sticker.moudle.stickers.detail;

import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountState;
import sticker.adapter.StickerAdapter;
import adconfig.AdConfig;
import adconfig.AdPopupRenderer;
import app.ads.callback.AdLoadCallback;
import ad.manager.AdManager;
import app.ad.AdInfo;
import app.ad.AdWrapper;
import adview.AdViewCleaner;
import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.media.AppConfig;
import core.AppContext;
import base.BaseMvpFragment;
import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;
import app.collection.CollectionManager;
import app.collection.CollectionManager2;
import app.convert.StickerConverter;
import app.config.RemoteConfigManager;
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog.ContentType;
import app.sticker.overlay.StickerPackUiHelper;
import collection.StickerCollection;
import sticker.detail.DownloadConfirm;
import sticker.detail.StickerController;
import sticker.detail.StickerDetailPtrImpl;
import sticker.detail.StickerListView;
import stickerdetail.DetailTab;
import detailui.PortalMapper;
import app.media.GridSpacingDecoration;
import app.dialogs2.BatteryOptimizationDialog;
import app.dialogs2.SendCalteToFragment;
import tracking.EventBuilder;
import eventparams.StickerEventParams;
import app.ads3.FeedAdHelper;
import app.ads3.FeedAdRefresher;
import app.sticker.items.OnlineStickerItem;
import app.sticker.items.StickerItem2;
import app.sticker.items.UriItem;
import app.sticker.items.WaStickerItem;
import feed.FeedItem;
import app.diversion.DerivativeManager;
import helper.AdShowLimiter;
import helper.DldHelper;
import helper.FloatViewHelper;
import helper.LocalStickerHelper;
import helper.PackBoxHelper;
import helper.UserFollowHelper;
import helper.WhatsAppHelper;
import helper.WhatsAppPackageCheck;
import ralreLin.RalreLinBtnDelegate;
import kotlin.Unit;
import logging.Logger;
import beldetro.BeldeTro;
import app.permission.PermissionManager;
import app.permission.PermissionResult;
import app.permission.PermissionType;
import app.session.Prefs;
import dialog.ReportDialog;
import reward.RewardDialog;
import app.rx.disposables.CompositeDisposable;
import app.rx.disposables.Cancellable;
import app.sticker2.StickerScanner;
import sharesheet.ShareSheetDialogFragment;
import app.ads.bridge.AdBridge;
import app.ads.bridge.SdSpreadHelper;
import app.permission.model.CloudStorageManager;
import app.permission.model.StickerPrefs;
import task.Task2;
import tasks.Task3;
import titlebar.TitleBar;
import unlock.AdHost;
import app.media.CollectionUtils;
import app.media.TimeFormatter;
import app.media.ImageLoader;
import app.media.SafHelper;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.ViewUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment;
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedAdapter;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.http.RequestTagRecorder;
import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.anim.StickerGalleryActivity;
import com.bratelio.sticker.moudle.maker.pack.PackEditActivity;
import com.bratelio.sticker.moudle.report.ReportPageActivity;
import com.bratelio.sticker.pojo.MixSticker;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.pojo.VirtualSticker;
import com.bratelio.sticker.pojo.WASticker;
import com.bratelio.sticker.widgets.ConnectWABanner;
import com.bratelio.sticker.widgets.CustomTitleBar;
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The presenter drives the screen through StickerListView, and a share sheet queries it through
 * ShareSheetDialogFragment.Host (getCode, getFile, getLabel, onActionSelected).
 */
public class StickerDetailFragment extends BaseMvpFragment<StickerController> implements StickerListView, ShareSheetDialogFragment.Host {

    /**
     * Anchor container handed to CollectionManager.showCollectionDialog so its success UI has a
     * place to appear.
     */
    private FrameLayout bookmarkSuccessContainer;
    /**
     * Receives the HD flag of each bound sticker in hideEmptyState; it may stay null, and every
     * use checks for that first.
     */
    private HdStickerCallback callback;

    /**
     * Banner ad last rendered by showLink, kept so onDestroy can release it through
     * AdPopupRenderer.release.
     */
    private AdWrapper nativeAd;
    /**
     * Activity-scoped AdHost, so fragments in the same activity share one instance. Its unlock
     * state decides the no-watermark path in noWaterClickListener and the portal label in
     * onDlgSeeMoreClick.
     */
    private AdHost stickerViewModel;
    /**
     * Null while no download dialog is active. showDownloadDialog creates it, and
     * finishDownloadDialog and onDlgSeeMoreClick null it. Every presenter callback that touches it
     * checks for null first.
     */
    private DldHelper downloadDialog;
    /**
     * Bus subscription handles made in onViewCreated and disposed in onDestroy.
     */
    private CompositeDisposable initSubscriptions;
    /**
     * Bus subscription handles made in each onResume and disposed in onPause, so only one such
     * subscription exists while the screen is resumed.
     */
    private CompositeDisposable resumeSubscriptions;

    private LoadingView headerLoading;
    /**
     * Watermarked copy produced on a background thread by downloadPreview and handed to the dialog
     * with sendFile; it is null until that finishes.
     */
    private File localFile;
    private View headerView;
    /**
     * Unwatermarked cached sticker file from downloadPreview, shared with the send-to-friends
     * fragment in onSendClick.
     */
    private File originalFile = null;
    private CardView downloadButton;
    private RecyclerView stickerList;
    /**
     * Short id and sticker id arrive from showEmptyMessage, showName or hideEmptyState and are
     * forwarded to any open dialog. The stickerId field is also the pack name passed to
     * downloadPreview, whereas getStickerId reads the presenter's sticker instead.
     */
    private String shortId = null;
    private String stickerId = null;
    /**
     * Written by updateCurrentSticker; getCurrentSticker does not read this field but asks the
     * presenter.
     */
    private OnlineSticker currentSticker;
    /**
     * initHeader points these containers at either the fragment layout or the list header,
     * depending on the remote ad style.
     */
    private ViewGroup adContainer;
    private ViewGroup adBottomContainer;

    private RalreLinBtnDelegate ralreLinController;
    private TextView downloadText;
    private TextView authorText;
    private TextView timeText;

    private ImageView adBadge;
    private StickerOperationBarView operationBar;
    private LoadingView adLoading;
    private View waTipView;
    private ConnectWABanner connectBanner;
    /**
     * Set from fragment arguments in onViewCreated. Together with isMixTool they hide the share
     * action, pick the classification name and force the edit button visible.
     */
    private boolean isVirtual = false;
    /**
     * Set to true once showShareLink has shown the reward popup ad.
     */
    private boolean rewardAdShown = false;
    private boolean isMixTool = false;
    private View operateLayout;
    private StickerAdapter<StickerItem2> adapter;
    private View dividerContainer;
    private TextView similarTitle;
    private boolean isLocalMine = false;
    private boolean isMemeSource = false;
    /**
     * Read from remote config at the start of onViewCreated; when true, setupTitleBar leaves out
     * the share action.
     */
    private boolean isFeatureEnabled = false;
    /**
     * Both LiveData fields are observed against the view lifecycle in onViewCreated, and their
     * setValue calls must run on the main thread, which every writer in this class does.
     */
    private MutableLiveData<Boolean> collectedLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> bookmarkedLiveData = new MutableLiveData<>();

    private SimpleDraweeView previewImage;
    private SimpleDraweeView previewThumb;


    /**
     * Registered on the "sac1" ad source only when a click handler shows a cached popup ad. It
     * reacts only to event code 9: it unregisters itself and then makes the same presenter
     * setVisible(false) call the handlers make when no ad is shown, so the download continues once
     * the ad reports that event.
     */
    private final AdLoadCallback unlockListener = new AdLoadCallback() {
        @Override
        public void onAdEvent(AdWrapper wrapper, int event, Map<String, Object> info) {

            if (event != 9) return;

            AdManager.getInstance().removeListener(this);

            getPresenter().setVisible(false);
        }
    };
    /**
     * Result of checkWhiteList, recomputed on each hideEmptyState bind; when true, it makes the
     * edit button visible.
     */
    private boolean whiteListed = false;
    /**
     * Flag kept only for outside callers through setPendingReload and isPendingReload.
     */
    private boolean pendingReload = false;
    /**
     * Holds the transformed main preview uri set in loadPreviewImages. It feeds the
     * send-to-friends fragment and is the source url for downloadPreview.
     */
    private Uri secondPreviewUri;

    /**
     * Opens a new detail screen for a tapped related item. A WASticker opens by its local path
     * with portal "local_list". An OnlineSticker opens by id with portal "relateds", together with
     * its HD and animation flags. Any other item type does nothing.
     */
    private final StickerAdapter.ItemClickListener<StickerItem2> itemClickListener = new StickerAdapter.ItemClickListener<StickerItem2>() {
        @Override
        public void onItemClick(View view, StickerItem2 item) {
            EventTracker.log("StickerDetail_Item_Click");

            if (item.getData() instanceof WASticker) {
                BeldeTro.openStickerDetail(getActivity(), ((WASticker) item.getData()).getPath(), null, null,
                        false, "local_list", null, -1, -1, null);
            } else if (item.getData() instanceof OnlineSticker) {
                // The sticker url becomes the primary url and the large thumbnail the second url.
                // The opened fragment's onViewCreated parses them into a preview uri and a
                // thumbnail uri so the image can appear before the detail request returns.
                StickerDetailPreLoadData preLoadData = new StickerDetailPreLoadData(((OnlineSticker) item.getData()).getUrl()
                        , ((OnlineSticker) item.getData()).getThumbWithSize(OnlineSticker.ThumbSize.LARGE));
                OnlineSticker onlineSticker = (OnlineSticker) item.getData();
                BeldeTro.openStickerDetail(getActivity(), onlineSticker.getId(),
                        null, null,  false,
                        "relateds", preLoadData, onlineSticker.getIsHD(),
                        onlineSticker.getAnim(),null);
            }
        }

        @Override
        public void onItemLongClick(View view, StickerItem2 item) {
            // A null menu means ViewUtils could not build one, and the long press is then ignored
            // without logging.
            PopupMenu popupMenu = ViewUtils.createPopupMenu(view.getContext(), view, R.menu.sticker_detail);

            if (popupMenu == null) {
                return;
            }

            EventTracker.logWithParams("StickerDetail_Item_Menu_Click", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());

            popupMenu.setOnMenuItemClickListener(menuItem -> dispatchReport(item, menuItem));
        }

        // Returns true for every menu item so the click is always consumed; only the report action
        // opens a dialog.
        private boolean dispatchReport(StickerItem2 item, MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.action_report) {
                showListReportDialog(item);
            }
            return true;
        }
    };
    /**
     * Selecting a local uri item opens the report dialog for it, and the dismiss callback opens it
     * as a new detail screen.
     */
    private final StickerAdapter.UriActionListener uriListener = new StickerAdapter.UriActionListener() {
        @Override
        public void onUriSelected(Uri uri) {
            showLocalReportDialog(uri);
        }

        @Override
        public void onUriDismissed(Uri uri) {
            openLocalSticker(uri);
        }
    };
    /**
     * Guard for trackEditShowOnce, so "StickerDetail_Edit_Show" is logged at most once per
     * fragment instance.
     */
    private boolean firstEditShow = true;

    /**
     * Because the provider is scoped to the activity, the AdHost survives recreation of this
     * fragment. Once unlocked it calls onDownloadRequested, which starts the download flow. The
     * three AdBridge callbacks and the lifecycle observer attach it to this screen, and the host
     * id ties it to the current activity instance through its hashCode.
     */
    private void initStickerViewModel() {
        stickerViewModel = new ViewModelProvider(requireActivity()).get(AdHost.class);

        stickerViewModel.setOnUnlocked(this::onDownloadRequested);

        AdBridge.attachRefreshCallback(requireContext(), stickerViewModel);
        AdBridge.attachBadgeCallback(requireContext(), stickerViewModel);
        AdBridge.attachShowCallback(requireActivity(), stickerViewModel);

        getLifecycle().addObserver(stickerViewModel);

        if (getActivity() != null) {
            stickerViewModel.setHostId(getActivity().hashCode());
        }
    }

    /**
     * Re-evaluated on each onResume so the banner follows permission or connection changes made
     * elsewhere. It shows only when all four conditions hold; for example, with no SAF permission,
     * not yet connected and the feature enabled, a scanner count of 9 still hides it, while 10
     * shows it.
     */
    private void updateConnectBanner() {
        if (connectBanner == null) return;

        boolean shouldShow = !SafHelper.hasPermission() && !StickerPrefs.isWaConnected()
                && RemoteConfigManager.getInstance().isConnectWaEnabled() && StickerScanner.getStickerCount() >= 10;

        connectBanner.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        connectBanner.refresh();
    }


    /**
     * Edit and download are wired every time. Collection and favor need an online sticker, so
     * virtual, mix and local stickers hide both buttons instead.
     */
    private void setupOperationBar() {
        if (operationBar == null) {
            return;
        }
        operationBar.setVisibility(View.VISIBLE);
        OnlineSticker current = getCurrentSticker();

        operationBar.setOnEditTap(this::onEditTap);
        operationBar.setOnDownloadTap(this::onDownloadTap);

        if (current != null) {
            refreshCollectState();
            operationBar.setOnCollectionTap(this::onCollectionTap);
            operationBar.setOnFavorTap(this::onFavorTap);
        } else {
            operationBar.binding.collectionBtn.setVisibility(View.GONE);
            operationBar.binding.favorBtn.setVisibility(View.GONE);

        }
    }

    /**
     * Handles share-sheet actions. Report works only inside StickerDetailStyle1Activity, using
     * that activity's result launcher. Download replays noWaterClickListener on the download
     * button, so it goes through the same unlock logic. Collect toggles the bookmark. Block stores
     * the id and closes the screen. Unknown actions are ignored.
     */
    @Override
    public void onActionSelected(@NonNull String action) {

        switch (action) {
            case "Report":
                FragmentActivity activity = getActivity();
                if (activity instanceof StickerDetailStyle1Activity) {
                    OnlineSticker onlineSticker = getPresenter().getOnlineSticker();
                    if (onlineSticker != null) {
                        ((StickerDetailStyle1Activity) activity).resultLauncher.launch(
                                ReportPageActivity.Companion.createStickerIntent(activity, onlineSticker));
                    }
                }
                break;
            case "Download":
                if (downloadButton != null) {
                    noWaterClickListener.onClick(downloadButton);
                }
                break;
            case "Collect":
                toggleBookmark();
                break;
            case "Block":
                OnlineSticker onlineSticker = getPresenter().getOnlineSticker();
                if (onlineSticker != null) {
                    // The sticker id is appended to the preference list under "report_sticker_ids"
                    // before the activity is finished.
                    Prefs.getInstance().appendValue("report_sticker_ids", onlineSticker.getId());
                    if (getView() != null && !ViewUtils.isFinishing(getActivity())) {
                        getActivity().finish();
                    }
                }
                break;
        }
    }

    /**
     * Needs both a context and an activity, because the title bar lives in the activity layout
     * under R.id.title_bar. Actions are added in order: share first, when it is not hidden, then
     * the menu icon that opens the report dialog.
     */
    private void setupTitleBar(String stickerId, String stickerShortId) {

        Logger.d("StickerDetail","short Id" +stickerShortId + " sticker id:" +stickerId );

        if (getContext() == null || getActivity() == null) {
            return;
        }
        TitleBar.MenuItem action = new TitleBar.ImageMenuItem(requireContext(), R.drawable.menu_icon);

        action.setOnClick(this::onReportClick);
        View.OnClickListener shareClick = this::onShareClick;
        TitleBar.MenuItem shareBuilder = new TitleBar.ImageMenuItem(requireContext(), R.drawable.icon_detail_share);

        shareBuilder.setOnClick(shareClick);

        CustomTitleBar titleBar = requireActivity().findViewById(R.id.title_bar);
        TitleBar.TitleBarConfig.TitleBarConfigBuilder builder = new TitleBar.TitleBarConfig.TitleBarConfigBuilder()
                .setBackgroundColor(getResources().getColor(R.color.titlebar_bg))
                .setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                .setOnBackClick(this::onBackClick);

        boolean hideShare;
        // Virtual stickers, mix-tool stickers and the spread-diy feature all drop the share
        // action.
        hideShare = isVirtual || isMixTool || isFeatureEnabled;
        if (!hideShare) {
            builder.addAction(shareBuilder);
        }

        builder.addAction(action).setBackIcon(R.drawable.thin_back).setShowBack(true);

        titleBar.setConfig(builder.build());

        // A remote flag can suppress the title entirely. Otherwise "Show" is used only when
        // StringUtils.matches accepts the id against "sticker_show" and the flavor is in show
        // mode; any other case gets the stickers string.
        if (!RemoteConfigManager.getInstance().isTitleHidden()) {
            boolean isShowSticker = StringUtils.matches(stickerId, "sticker_show") && AppConfig.flavor.isShowMode();
            String title = isShowSticker ? "Show" : getString(R.string.main_stickers);
            titleBar.setTitle(title);
        }
    }


    /**
     * Runs once from initViews, after connectBanner, waTipView and adapter are assigned. It uses
     * the same four conditions as updateConnectBanner, inverted. When the banner stays visible,
     * the WA tip is hidden so only one of the two shows, and the connect tap then asks for storage
     * permission.
     */
    private void setupConnectBanner() {
        connectBanner.setVisibility(View.VISIBLE);
        // The footer status is set to 2 whether or not the banner ends up visible.
        adapter.setFooterStatus(2);

        if (SafHelper.hasPermission() || StickerPrefs.isWaConnected() || !RemoteConfigManager.getInstance().isConnectWaEnabled() || StickerScanner.getStickerCount() < 10) {
            connectBanner.setVisibility(View.GONE);
            return;
        }

        waTipView.setVisibility(View.GONE);

        EventTracker.log("StickerDetail_Connect_Show");

        connectBanner.setOnConnect(this::onConnectTap);
    }

    /**
     * Picks label, icon and click handler for the download button. HD stickers use the HD
     * variants. When WhatsApp download is unavailable, the add-to-WhatsApp variants with the
     * WhatsApp icon are used. A non-empty send-to-friends config overrides both. Example: HD
     * sticker, no WhatsApp download, empty config gives hdAddClickListener, add_to_whatsapp_hd and
     * wa_icon.
     */
    private void updateDownloadButton(StickerCollection stickerEntity) {
        boolean isThumbnail = stickerEntity.isHdSticker();

        boolean isSmbStickerInstall = !WhatsAppHelper.canDownloadFromWhatsApp(false);

        View.OnClickListener listener = isThumbnail ? hdDownloadClickListener : downloadClickListener;

        int iconResId = -1;
        int textResId = isThumbnail ? R.string.add_to_download_hd : R.string.add_to_download;
        if (isSmbStickerInstall) {
            listener = isThumbnail ? hdAddClickListener : addClickListener;
            textResId = isThumbnail ? R.string.add_to_whatsapp_hd : R.string.add_to_whatsapp;
            iconResId = R.drawable.wa_icon;
        }
        if (showWhatsAppOption) {
            textResId = R.string.send_to_friends;
            iconResId = -1;
            listener = sendClickListener;
        }

        String spreadUrl = null;
        OnlineSticker onlineSticker = getPresenter().getOnlineSticker();
        if (onlineSticker != null && onlineSticker.getSdSpreadInfo() != null) {
            spreadUrl = onlineSticker.getSdSpreadInfo().getUrl();
        }

        StringUtils.isEmpty(spreadUrl);

        downloadText.setText(textResId);
        // The compound drawable is set only for a real icon, so a drawable from an earlier bind is
        // left in place when iconResId stays -1.
        if (-1 != iconResId) {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), iconResId), null, null, null);
        }
        downloadButton.setOnClickListener(listener);
    }

    /**
     * Records the sticker's view urls under the "view" tag; it does nothing without a context or
     * with a null or empty list.
     */
    private void reportViews(List<String> urls) {
        if (getContext() == null) {
            return;
        }
        if (urls == null || CollectionUtils.isEmpty(urls)) {
            return;
        }

        RequestTagRecorder.record(getContext(), "view", urls);
    }

    /**
     * The list uses a two-column staggered grid. The header is inflated against the list without
     * attaching, because the adapter places it as its header row. Ad style 1 uses the ad views in
     * the fragment layout and hides the ones in the header; any other style does the reverse, so
     * the ad fields always point at exactly one visible set.
     */
    private void initHeader(ViewGroup viewGroup) {
        bookmarkSuccessContainer = viewGroup.findViewById(R.id.bookmark_success_container);
        stickerList = viewGroup.findViewById(R.id.detail_sticker_list);
        SafeStaggeredGridLayoutManager layoutManager = new SafeStaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        stickerList.setLayoutManager(layoutManager);
        headerView = getLayoutInflater().inflate(R.layout.sticker_detail_header_style_1, stickerList, false);

        if (RemoteConfigManager.getInstance().getAdStyle() == 1L) {
            adContainer = viewGroup.findViewById(R.id.adView1);
            adBadge = viewGroup.findViewById(R.id.ad_badge1);
            adLoading = viewGroup.findViewById(R.id.ad_loading1);
            adBottomContainer = viewGroup.findViewById(R.id.ad_bottom_container);

            headerView.findViewById(R.id.adView).setVisibility(View.GONE);
            headerView.findViewById(R.id.ad_badge).setVisibility(View.GONE);
            headerView.findViewById(R.id.ad_loading).setVisibility(View.GONE);
        } else {
            adContainer = headerView.findViewById(R.id.adView);
            adBadge = headerView.findViewById(R.id.ad_badge);
            adLoading = headerView.findViewById(R.id.ad_loading);
            adBottomContainer = headerView.findViewById(R.id.ad_area);

            viewGroup.findViewById(R.id.adView1).setVisibility(View.GONE);
            viewGroup.findViewById(R.id.ad_badge1).setVisibility(View.GONE);
            viewGroup.findViewById(R.id.ad_loading1).setVisibility(View.GONE);
            viewGroup.findViewById(R.id.ad_bottom_container).setVisibility(View.GONE);
        }

        similarTitle = headerView.findViewById(R.id.tv_similar_stickers);

        adapter = new StickerAdapter<StickerItem2>(getLayoutInflater(), itemClickListener);
        adapter.setHeaderView(headerView);
        adapter.setUriListener(uriListener);
        adapter.setColumnCount(2);
        // Footer action 3 only logs a show event, while action 1 opens the derivative target and
        // logs a click. onLoadMore asks the presenter for the next page through refresh.
        adapter.setListener(new FeedViewHolder.Listener() {
            @Override
            public void onFooterAction(int action) {
                if (action == 3) {
                    EventTracker.logWithExtras("Footer_GP_Show", EventParams.of("portal", "StickerDetail"));
                } else if (action == 1) {
                    DerivativeManager.open(getActivity(), DerivativeManager.getDefaultTarget(), true);
                    EventTracker.logWithExtras("Footer_GP_Click", EventParams.of("portal", "StickerDetail"));
                }
            }

            @Override
            public void onLoadMore() {
                Logger.d("StickerDetail", "onLoadMore");
                getPresenter().refresh();
            }
        });
        // Initial footer status before any data arrives; showStickers later sets 4, and
        // showSubtitle sets 0 or 3.
        adapter.setFooterStatus(1);
        int margin = ViewUtils.getDimension(R.dimen.common_15);
        stickerList.addItemDecoration(new GridSpacingDecoration(margin, 2));
        stickerList.setAdapter(adapter);


        // The appbar divider is shown only in show-mode flavors.
        viewGroup.findViewById(R.id.appbar_divider).setVisibility(AppConfig.flavor.isShowMode() ? View.VISIBLE : View.GONE);

        // Must come after the adapter is created, because initViews calls setupConnectBanner,
        // which sets the adapter's footer status.
        initViews();
    }


    /**
     * Final step of the connect flow. It hides the banner, persists the connected flag so
     * updateConnectBanner keeps it hidden, and asks the presenter to reload through notifyChanged.
     */
    private void onConnectClick() {
        EventTracker.log("StickerDetail_Connect_Click");

        connectBanner.setVisibility(View.GONE);
        adapter.setFooterStatus(2);

        StickerPrefs.setWaConnected();

        getPresenter().notifyChanged();
    }

    /**
     * Partial grants are ignored. After a full grant the banner first switches to its connected
     * state, and onConnectClick hides it 800 ms later. Any throwable from this path is swallowed.
     */
    private void onConnectResult(PermissionResult result) {
        try {
            if (!result.isGrantedAll()) return;
            if (connectBanner != null) connectBanner.onConnected();
            ThreadUtils.runOnUiDelayed(this::onConnectClick, 800L);
        } catch (Throwable ignored) {
        }
    }

    /**
     * When the remote switch is off, it returns before anything is created, so downloadDialog
     * stays null and every later dialog update is skipped by its null check. Otherwise the
     * presenter's loading state is shown, the dialog's callbacks are wired to the handlers below,
     * and the current localFile and ids are sent. localFile may still be null here, and
     * attachDownloadedFile delivers it later.
     */
    private void showDownloadDialog() {
        if (!AdConfig.getDownloadDialogSwitch().first) {

            return;
        }

        getPresenter().showLoading();


        downloadDialog = new DldHelper();

        downloadDialog.startDownload(requireActivity(), app.cache.ContentType.STICKER, SimulateDownloadDialog.ContentType.STICKER);
        downloadDialog.setOnThirdAction(this::onDownloadSuccessDismiss);
        downloadDialog.setOnSecondAction(this::onDownloadRetry);
        downloadDialog.setOnFourthAction(this::onOpenPackEditor);
        downloadDialog.setOnFirstAction(this::onDlgSeeMoreClick);
        downloadDialog.setOnProgress(this::onDownloadShare);
        downloadDialog.sendFile(localFile);
        downloadDialog.setShortId(shortId);
        downloadDialog.setStickerId(stickerId);
        downloadDialog.show(this.getChildFragmentManager());

        EventTracker.log("StickerDetail_Dlg_Show_Download");
    }

    /**
     * Disables the local-sticker tip persistently, then hides it for this screen.
     */
    private void onWaTipClose(View v) {
        EventTracker.log("StickerDetail_WA_Tip_Click");
        StickerPrefs.disableStickerLocalTip();
        waTipView.setVisibility(View.GONE);
    }

    /**
     * Lives until onDestroy. Code 500000 carries a download result string for
     * handleDownloadAction. Code 400011 carries a boolean as text, and only the exact string
     * "true" counts as true. Each handle is captured in onSubscribe so disposeInitSubscriptions
     * can cancel it.
     */
    private void subscribeDownloadEvents() {
        initSubscriptions = new CompositeDisposable();

        EventBus.get().toObservable(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {

            @Override
            public void onNext(MessageEvent busEvent) {
                Logger.d("StickerDetail", "onNext: code=" + busEvent.getCode() + "; msg=" + busEvent.getData());
                if (busEvent.getCode() == 500000) {
                    handleDownloadAction(busEvent.getData());
                } else if (busEvent.getCode() == 400011) {
                    onApiUploadStatus(busEvent.getData().equals(String.valueOf(true)));
                }
            }

            @Override
            public void onSubscribe(Cancellable disposable) {
                initSubscriptions.add(disposable);
            }
        });
    }

    /**
     * Callback handed to AdHost.setOnUnlocked; Unit.INSTANCE satisfies the Kotlin function type.
     */
    private Unit onDownloadRequested() {
        startDownloadFlow();
        return Unit.INSTANCE;
    }

    /**
     * Disposes any earlier resume subscription first, so repeated resumes never stack listeners.
     * Code 1000 refreshes the dialog only while it is showing.
     */
    private void subscribeDownloadStatus() {
        disposeResumeSubscriptions();

        resumeSubscriptions = new CompositeDisposable();

        EventBus.get().toObservable(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {

            @Override
            public void onNext(MessageEvent busEvent) {
                Logger.d("StickerDetail", "onNext: code=" + busEvent.getCode() + "; msg=" + busEvent.getData());

                if (busEvent.getCode() == 1000) {
                    if (downloadDialog != null) {
                        if (downloadDialog.isShowing()) {
                            downloadDialog.refresh();
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Cancellable disposable) {
                resumeSubscriptions.add(disposable);
            }
        });
    }

    /**
     * Uses the simple download handler, which skips the popup-ad gate. The edit button is passed
     * as the view for its double-click check.
     */
    private Unit onDownloadTap() {
        trackToolFinish();
        simpleDownloadClickListener.onClick(operationBar.binding.editBtn);
        return Unit.INSTANCE;
    }

    private Unit onCollectionTap() {
        showSaveToDialog();

        return Unit.INSTANCE;
    }

    /**
     * Click handler used when the send-to-friends config is set; updateDownloadButton installs it
     * in place of any download handler.
     */
    private final View.OnClickListener sendClickListener = this::onSendClick;

    /**
     * Opens the collection chooser for the current sticker with source 1 and target 2147483646.
     * onSaveToResult then pushes the outcome into collectedLiveData.
     */
    private void showSaveToDialog() {
        OnlineSticker onlineSticker = getCurrentSticker();
        if (onlineSticker == null) {
            return;
        }

        EventTracker.log("StickerDetail_SaveTo_Click");

        CollectionManager.getInstance().showCollectionDialog(
                getChildFragmentManager(),
                bookmarkSuccessContainer,
                1,
                StickerConverter.toCollectionItem(onlineSticker),
                2147483646,
                this::onSaveToResult
        );
    }

    private Unit onFavorTap() {
        toggleBookmark();
        return Unit.INSTANCE;
    }

    /**
     * Reads membership in source 1 and flips it: removal goes through CollectionManager2, addition
     * creates a collection entry. bookmarkedLiveData is set right away so the favor button updates
     * without a new query. Only the add path shows a toast.
     */
    private void toggleBookmark() {
        OnlineSticker onlineSticker = getCurrentSticker();
        if (onlineSticker == null) {
            return;
        }

        boolean bookmarked = CollectionManager.getInstance().hasStickerInSource(
                onlineSticker.getId(),
                1
        );
        if (bookmarked) {
            EventTracker.log("StickerDetail_unBookmark_Click");
            CollectionManager2.INSTANCE.removeStickerFromCollections(
                    onlineSticker.getId(),
                    null,
                    1,
                    true
            );
            bookmarkedLiveData.setValue(false);
        } else {
            EventTracker.log("StickerDetail_Bookmark_Click");
            CollectionManager.getInstance().createCollection(
                    null,
                    1,
                    StickerConverter.toCollectionItem(onlineSticker)
            );
            bookmarkedLiveData.setValue(true);

            ToastUtils.show(AppContext.get(), R.string.collection_success);
        }
    }

    /**
     * Passes the operation bar as the clicked view; onEditOnlyClick has no double-click guard.
     */
    private Unit onEditTap() {
        editOnlyClickListener.onClick(operationBar);
        return Unit.INSTANCE;
    }

    /**
     * Nulls the field at the end, so calling it again, for example from a second onDestroy, does
     * nothing.
     */
    private void disposeInitSubscriptions() {
        if (initSubscriptions == null) return;

        if (!initSubscriptions.isDisposed()) {
            initSubscriptions.dispose();
            initSubscriptions.clear();
        }
        initSubscriptions = null;
    }

    /**
     * Counterpart for the onResume subscription, called from onPause and at the start of
     * subscribeDownloadStatus.
     */
    private void disposeResumeSubscriptions() {
        if (resumeSubscriptions == null) {
            return;
        }

        if (!resumeSubscriptions.isDisposed()) {
            resumeSubscriptions.dispose();
            resumeSubscriptions.clear();
        }
        resumeSubscriptions = null;
    }

    private Unit onConnectTap() {
        requestConnectWhatsApp();
        return Unit.INSTANCE;
    }

    /**
     * The delegate and its click handler are created once. bind is repeated on every detail bind
     * with the current sticker's ralreLin.
     */
    private void setupRalreLin() {
        OnlineSticker onlineSticker = getCurrentSticker();
        if (onlineSticker == null) return;

        if (ralreLinController == null) {
            ralreLinController = new RalreLinBtnDelegate();
        }

        if (ralreLinController.getAfterRalreLinClick() == null) {
            ralreLinController.setAfterRalreLinClick(StickerDetailFragment::onSinglePackClick);
        }
        ralreLinController.updateRalreLin(getContext(), downloadButton, onlineSticker.getRalreLin());
    }

    /**
     * Clears any presenter message before opening the send fragment. The fragment receives the
     * preview uri and the original file as they are at that moment; either can still be null if
     * the main image or downloadPreview has not finished.
     */
    private void onSendClick(View view) {

        if (ViewUtils.isDoubleClick(view)) {
            return;
        }

        EventTracker.logWithParams("StickerDetail_Send_Click",
                EventBuilder.create().put("author", getCurrentSticker() != null ? getCurrentSticker().getAuthorTypeName() : "").build());

        getPresenter().showMessage(null);

        SendCalteToFragment fragment = new SendCalteToFragment();
        fragment.show(getChildFragmentManager(), "sd_send_queue");
        fragment.setImageUri(secondPreviewUri);
        fragment.setShareFile(originalFile);
    }

    /**
     * Queries both memberships, stores them in the LiveData and also sets the bar directly. It
     * relies on operationBar being assigned, which initViews does before onResume or
     * setupOperationBar can reach this method.
     */
    private void refreshCollectState() {
        OnlineSticker onlineSticker = getCurrentSticker();
        if (onlineSticker == null) {
            return;
        }

        boolean collected = CollectionManager.getInstance().hasStickerInSource(onlineSticker.getId(), 2147483646);
        collectedLiveData.setValue(collected);
        boolean bookmarked = CollectionManager.getInstance().hasStickerInSource(onlineSticker.getId(), 1);
        bookmarkedLiveData.setValue(bookmarked);

        operationBar.setCollectionActivated(collected);
        operationBar.setFavorActivated(bookmarked);
    }

    /**
     * Opens the spread url of the presenter's sticker; it stops quietly when there is no sticker
     * or no spread info.
     */
    private void onSpreadClick(View v) {
        Logger.d("StickerDetail", "target click is : openSpreadClick");
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }

        EventTracker.log("StickerDetail_Spread_Click");

        OnlineSticker onlineSticker = getPresenter().getOnlineSticker();
        if (onlineSticker == null) {
            return;
        }

        SdSpreadHelper.SpreadInfo spreadInfo = onlineSticker.getSdSpreadInfo();
        if (spreadInfo == null) {
            return;
        }

        SdSpreadHelper.jumpToUrl(getActivity(), spreadInfo.getUrl());
    }

    /**
     * Evaluated once, when the fragment instance is constructed, so later remote-config changes do
     * not affect this screen.
     */
    private final boolean showWhatsAppOption = !StringUtils.isEmpty(RemoteConfigManager.getInstance().getSendToFriendsConfig());

    private final View.OnClickListener spreadClickListener = this::onSpreadClick;

    /**
     * Add-to-WhatsApp click for HD stickers. It checks for a cached "pdr1" ad and pro status, and
     * both branches end by calling the presenter with true, whereas the non-HD handlers pass
     * false.
     */
    private void onHdAddClick(View v) {
        Logger.d("StickerDetail", "target click is : hdAddClick");
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }

        trackToolFinish();

        if (getPresenter().isFromPush()) {
            EventTracker.log("Noti_Sticker_Detail_Dld");
        }

        EventTracker.logWithParams("StickerDetail_Download_HD_Click",
                new StickerEventParams().putSticker(getCurrentSticker())
                        .putPortal(getIntentPortal())
                        .putScene(getPortalName())
                        .with("isAnim", String.valueOf(getAnimType())));

        boolean hasPdr1Cache = AdManager.getInstance().getCachedAd(AdConfig.getAdInfo("pdr1"), false) != null;
        boolean premiumUser = UserManager.getInstance().isProUser();

        if (!hasPdr1Cache && !premiumUser) {
            getPresenter().setVisible(true);
            return;
        }

        getPresenter().setVisible(true);
    }

    private final View.OnClickListener hdAddClickListener = this::onHdAddClick;

    private final View.OnClickListener editClickListener = this::onEditClick;

    /**
     * Opens the text maker seeded with the sticker's text field under the "DIY" tag; without a
     * sticker, null text is passed.
     */
    private void onEditClick(View v) {
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }

        EventTracker.logWithParams("StickerDetail_Edit_Click", new StickerEventParams().putPortal("text"));

        String text = getCurrentSticker() != null ? getCurrentSticker().getTextField() : null;
        ToolsMakerProcess.create().openText(getContext(), text, "DIY");
    }

    /**
     * Add-to-WhatsApp click for normal stickers. When AdShowLimiter allows an ad and a "sac1" ad
     * is cached, the popup is shown, unlockListener is registered to continue the download on
     * event 9, the show is counted, and the method returns. Otherwise the presenter proceeds at
     * once with setVisible(false).
     */
    private void onAddClick(View v) {
        Logger.d("StickerDetail", "target click is : addClick");
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }

        trackToolFinish();

        if (getPresenter().isFromPush()) {
            EventTracker.log("Noti_Sticker_Detail_Dld");
        }

        EventTracker.logWithParams("StickerDetail_Download_Click",
                new StickerEventParams().putSticker(getCurrentSticker())
                        .putPortal(getIntentPortal())
                        .putScene(getPortalName())
                        .with("isAnim", String.valueOf(getAnimType())));

        if (AdShowLimiter.getInstance().checkCount(true)) {
            AdInfo source =  AdConfig.getAdInfo("sac1");
            AdWrapper nativeAd = AdManager.getInstance().getCachedAd(source, true);
            if (nativeAd != null) {

                AdManager.getInstance().addListener(source, unlockListener);

                AdPopupRenderer.show(getActivity(), nativeAd, "sac1");

                AdShowLimiter.getInstance().markShowAd();
                return;
            }
        }

        getPresenter().setVisible(false);
        // The counter is persisted across sessions. Only when increaseCount returns 1 does it log
        // "StickerDetail_Download_Click_1"; every later click logs nothing extra.
        int clickCount = Prefs.getInstance().increaseCount("sticker_download_click_count");
        if (clickCount == 1) {

            EventTracker.log("StickerDetail_Download_Click_" + clickCount);
        }
    }

    private final View.OnClickListener addClickListener = this::onAddClick;

    /**
     * Download click for HD stickers when WhatsApp download is available. Its logic matches
     * onHdAddClick, ending with setVisible(true).
     */
    private void onHdNormalDownloadClick(View v) {
        Logger.d("StickerDetail", "target click is : hdNormalDownloadClick");
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }

        trackToolFinish();
        if (getPresenter().isFromPush()) {
            EventTracker.log("Noti_Sticker_Detail_Dld");
        }

        EventTracker.logWithParams("StickerDetail_Download_HD_Click",
                new StickerEventParams().putSticker(getCurrentSticker())
                        .putPortal(getIntentPortal())
                        .putScene(getPortalName())
                        .with("isAnim", String.valueOf(getAnimType())));

        boolean hasPdr1Cache = AdManager.getInstance().getCachedAd(AdConfig.getAdInfo("pdr1"), false) != null;
        boolean premiumUser = UserManager.getInstance().isProUser();

        if (!hasPdr1Cache && !premiumUser) {
            getPresenter().setVisible(true);
            return;
        }

        getPresenter().setVisible(true);
    }

    private final View.OnClickListener hdDownloadClickListener = this::onHdNormalDownloadClick;

    /**
     * Download click for normal stickers. It follows the same ad-gate-then-proceed sequence as
     * onAddClick, including the persisted first-click event.
     */
    private void onNormalDownloadClick(View v) {
        Logger.d("StickerDetail", "target click is : normalDownload");
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }

        trackToolFinish();

        if (getPresenter().isFromPush()) {
            EventTracker.log("Noti_Sticker_Detail_Dld");
        }

        EventTracker.logWithParams("StickerDetail_Download_Click",
                new StickerEventParams().putSticker(getCurrentSticker())
                        .putPortal(getIntentPortal())
                        .putScene(getPortalName())
                        .with("isAnim", String.valueOf(getAnimType())));

        if (AdShowLimiter.getInstance().checkCount(true)) {
            AdInfo source =  AdConfig.getAdInfo("sac1");

            AdWrapper nativeAd = AdManager.getInstance().getCachedAd(source, true);
            if (nativeAd != null) {
                AdManager.getInstance().addListener(source, unlockListener);
                AdPopupRenderer.show(getActivity(), nativeAd, "sac1");
                AdShowLimiter.getInstance().markShowAd();
                return;
            }
        }

        getPresenter().setVisible(false);
        int clickCount = Prefs.getInstance().increaseCount("sticker_download_click_count");
        if (clickCount == 1) {

            EventTracker.log("StickerDetail_Download_Click_" + clickCount);
        }
    }

    private final View.OnClickListener downloadClickListener = this::onNormalDownloadClick;

    private final View.OnClickListener editOnlyClickListener = this::onEditOnlyClick;

    /**
     * Opens the maker through the presenter and logs the classification from getClassificationName
     * as the portal.
     */
    private void onEditOnlyClick(View v) {
        EventTracker.logWithParams("StickerDetail_Edit_Click", EventBuilder.fromActivity(getActivity()).put("portal", getClassificationName()).build());
        getPresenter().openMaker();
    }

    /**
     * Variant used by the operation bar. It has no popup-ad gate, no tool-finish event and no
     * scene parameter; onDownloadTap sends the tool-finish event before calling it.
     */
    private void onSimpleDownloadClick(View v) {
        Logger.d("StickerDetail", "target click is : normalDownload");
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }

        if (getPresenter().isFromPush()) {
            EventTracker.log("Noti_Sticker_Detail_Dld");
        }

        EventTracker.logWithParams("StickerDetail_Download_Click",
                new StickerEventParams().putSticker(getCurrentSticker())
                        .putPortal(getIntentPortal())
                        .with("isAnim", String.valueOf(getAnimType())));
        getPresenter().setVisible(false);
        int clickCount = Prefs.getInstance().increaseCount("sticker_download_click_count");
        if (clickCount == 1) {

            EventTracker.log("StickerDetail_Download_Click_" + clickCount);
        }
    }

    private final View.OnClickListener simpleDownloadClickListener = this::onSimpleDownloadClick;

    /**
     * No-watermark download path. When AdHost is already unlocked, the flow starts immediately.
     * Otherwise unlock() is called, and a successful unlock comes back through onDownloadRequested
     * into the same startDownloadFlow, so both paths meet there.
     */
    private final View.OnClickListener noWaterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Logger.d("StickerDetail", "target click is : noWaterClick");

            if (ViewUtils.isDoubleClick(v)) {
                return;
            }

            if (getPresenter().isFromPush()) {
                EventTracker.log("Noti_Sticker_Detail_Dld");
            }

            OnlineSticker onlineSticker = getCurrentSticker();
            EventTracker.logWithParams("StickerDetail_Fwdown_Click", new StickerEventParams().putSticker(onlineSticker));

            boolean isUnlock = stickerViewModel.isUnlocked();

            if (isUnlock) {
                Logger.d("StickerDetail", "no water is unlock!");
                startDownloadFlow();
            } else {
                Logger.d("StickerDetail", "no water is lock!");
                stickerViewModel.unlock();
            }
        }
    };

    /**
     * LiveData observers; the null checks cover values delivered before initViews has found the
     * operation bar.
     */
    private void onCollectedChanged(Boolean collected) {
        if (operationBar != null) {
            operationBar.setCollectionActivated(collected);
        }
    }

    private void onBookmarkedChanged(Boolean bookmarked) {
        if (operationBar != null) {
            operationBar.setFavorActivated(bookmarked);
        }
    }

    /**
     * Static so the lambda in showReportDialog only captures the dialog.
     */
    private static void onReportCancel(ReportDialog dialog, View view) {
        dialog.dismiss();
        EventTracker.logWithParams("StickerDetail_Report_Cancel", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
    }

    /**
     * The dialog closes even when the presenter gave no pair. Otherwise both entries of the pair
     * are reported, first then second, before the submit event is logged.
     */
    private static void onReportSubmit(ReportDialog dialog, Pair<String, String> local, View view) {
        dialog.dismiss();

        if (local == null) {
            return;
        }

        LocalStickerHelper.reportSticker(local.first);
        LocalStickerHelper.reportSticker(local.second);
        EventTracker.logWithParams("StickerDetail_Report_Submit", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
    }

    /**
     * Sharing itself is done by the presenter; the author type name is logged, or an empty string
     * when there is no online sticker.
     */
    private void onShareClick(View view) {

        if (ViewUtils.isDoubleClick(view)) return;

        getPresenter().shareSticker();
        EventTracker.logWithParams("StickerDetail_Share_Click", EventBuilder.create().put("author", getCurrentSticker() != null ? getCurrentSticker().getAuthorTypeName() : "").build());
    }

    /**
     * Dialog third action: ends the dialog session through finishDownloadDialog.
     */
    private Unit onDownloadSuccessDismiss() {
        finishDownloadDialog();
        return Unit.INSTANCE;
    }

    /**
     * Dialog second action: retries by calling the presenter with setVisible(false), as the normal
     * download click does.
     */
    private Unit onDownloadRetry() {
        EventTracker.log("StickerDetail_Dlg_Retry_Download");
        getPresenter().setVisible(false);
        return Unit.INSTANCE;
    }

    /**
     * Dialog fourth action. When no box pack exists, or the pack is already whitelisted in
     * WhatsApp, an editor opens: the gallery in anim or show flavors, the pack editor otherwise.
     * When a pack exists but is not whitelisted, it is offered to WhatsApp with the "box" tag.
     */
    private Unit onOpenPackEditor() {
        StickerPack pack = PackBoxHelper.getBoxPack(getPresenter().hasChanges());
        if (pack == null || WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.get(), pack.getIdentifier())) {
            AccountState accountState = AppConfig.flavor;
            if (accountState.isAnimMode() || accountState.isShowMode()) {
                StickerGalleryActivity.launch(getActivity());
            } else {
                PackEditActivity.start(getActivity());
            }
        } else {
            WhatsAppHelper.addStickerPack(getActivity(), pack, "box");
        }
        return Unit.INSTANCE;
    }

    /**
     * Portal label for the see-more event: "Add_succDLG" by default. For a DOWNLOAD operation it
     * becomes "FwDown_succDLG" when AdHost is unlocked, otherwise "Down_succDLG". The list then
     * scrolls toward the recommendations, and the dialog reference is dropped, so later presenter
     * callbacks no longer reach that dialog.
     */
    private Unit onDlgSeeMoreClick() {
        String portal = "Add_succDLG";

        if (downloadDialog != null) {
            DldHelper.OperateType type = downloadDialog.getCurrentOperate();
            if (type == DldHelper.OperateType.DOWNLOAD) {
                if (stickerViewModel.isUnlocked()) {
                    portal = "FwDown_succDLG";
                } else {
                    portal = "Down_succDLG";
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("portal", portal);
        EventTracker.logWithParams("StickerDetail_Dlg_Seemore_Click", params);
        clearRelatedAnimation();
        downloadDialog = null;
        return Unit.INSTANCE;
    }

    /**
     * Dialog progress callback; the code it receives is forwarded to the presenter's showMessage.
     */
    private Unit onDownloadShare(String code) {
        getPresenter().showMessage(code);
        return Unit.INSTANCE;
    }

    /**
     * Only the collected flag is used; the list of collections is not read.
     */
    private Unit onSaveToResult(Boolean isCollection, List stickerCollections) {
        collectedLiveData.setValue(isCollection);
        return Unit.INSTANCE;
    }

    private void trackEditShowOnce() {
        if (!firstEditShow) {
            return;
        }

        EventTracker.log("StickerDetail_Edit_Show");
        firstEditShow = false;
    }

    /**
     * Storage permission request tagged "StickerDetail_ConnectWA"; the result reaches
     * onConnectResult. The lint suppression covers the ignored return value.
     */
    @SuppressLint("CheckResult")
    private void requestConnectWhatsApp() {
        PermissionManager.checkAndRequest(requireActivity(), getParentFragmentManager(),
                PermissionType.STORAGE, "StickerDetail_ConnectWA", false, this::onConnectResult);
    }

    /**
     * Called on resume when no dialog is showing. It drops stickers that have been reported,
     * downloaded or belong to followed authors, refreshes the "sticker_related" ad slots in the
     * same list, and redraws. An absent or empty list is left alone.
     */
    private void loadRelatedStickers() {
        FeedAdapter feedAdapter = adapter;
        if (feedAdapter == null) {
            return;
        }
        if (CollectionUtils.isEmpty(feedAdapter.getItems())) {
            return;
        }

        removeDownloadedStickers(adapter.getItems());
        FeedAdRefresher.refreshAds("sticker_related", adapter.getItems(), 2);

        adapter.notifyDataSetChanged();
    }

    /**
     * The success state is read before the field is cleared. Only a successful download shows the
     * floating view and possibly the battery-optimization dialog; the presenter's progress is
     * hidden in every case.
     */
    private void finishDownloadDialog() {
        boolean isDownloaded = downloadDialog != null
                && downloadDialog.getState() == DldHelper.DldState.SUCCESS;
        downloadDialog = null;

        if (isDownloaded) {
            FloatViewHelper.showFloat(getActivity(), true);
        }

        getPresenter().hideProgress();

        if (isDownloaded && BatteryOptimizationDialog.shouldShow(requireContext())) {
            BatteryOptimizationDialog.show(getChildFragmentManager());
        }
    }

    /**
     * Creates the dialog when none exists; it can still be null if the remote switch is off. It
     * then marks the dialog as a DOWNLOAD from the no-watermark source. The presenter confirmation
     * is requested even without a dialog.
     */
    private void startDownloadFlow() {
        if (downloadDialog == null) {
            showDownloadDialog();
        }
        if (downloadDialog != null) {
            downloadDialog.setSourceText("FwDown_succDlg");
            downloadDialog.setOperate(DldHelper.OperateType.DOWNLOAD);
        }
        DownloadConfirm params = new DownloadConfirm(DldHelper.OperateType.DOWNLOAD, true);
        getPresenter().requestConfirm(false, params);
    }

    /**
     * Filters the adapter's own list in place. A StickerItem2 is removed when its id is reported,
     * when its id is in the downloaded-ids preference array, or when its non-empty author id is
     * followed. Example: a followed author's sticker that is not downloaded is still removed. Ads
     * and uri items are kept. Removal is collected first because removing during the for-each
     * would throw ConcurrentModificationException.
     */
    private void removeDownloadedStickers(List<FeedItem> uris) {
        Set<String> deleted = LocalStickerHelper.getReportedStickerIds();

        List<String> downloaded = new ArrayList<>(Arrays.asList(Prefs.getInstance().getStringArray("OnlineStickersDownloaded")));
        List<FeedItem> removed = new ArrayList<>();
        List<String> follows = UserFollowHelper.getFollowedUserIds();
        for (FeedItem item : uris) {
            if (!(item instanceof StickerItem2)) {
                continue;
            }
            StickerItem2 stickerItem = (StickerItem2) item;
            if (deleted.contains(stickerItem.getId())) {
                removed.add(item);
                continue;
            }
            if (downloaded.contains(stickerItem.getId())) {
                removed.add(item);
                continue;
            }
            if (!StringUtils.isEmpty(stickerItem.getAuthorId()) && follows.contains(stickerItem.getAuthorId())) {
                removed.add(item);
            }
        }
        uris.removeAll(removed);
    }

    /**
     * Priority order: virtual, then mix tool, then "Diy" when there is no online sticker, else the
     * sticker's own classification.
     */
    private String getClassificationName() {
        if (isVirtual) return "tenoro";
        if (isMixTool) return "MixSticker";
        if (getCurrentSticker() == null) return "Diy";
        return getCurrentSticker().getClassification();
    }

    /**
     * The "isAnim" argument wins when present. -1 means absent and falls back to the sticker's
     * anim value, and the result stays -1 when neither exists.
     */
    private int getAnimType() {
        int isAnim = -1;
        Bundle args = getArguments();
        if (args != null) {
            isAnim = args.getInt("isAnim", -1);
        }
        if (args != null) {
            args.getInt("isHd");
        }
        if (isAnim == -1) {
            OnlineSticker onlineSticker = getCurrentSticker();
            if (onlineSticker != null) {
                isAnim = onlineSticker.getAnim();
            }
        }
        return isAnim;
    }

    /**
     * Can only turn the edit button on, when the remote entrance value is 1; it never hides it.
     */
    private void updateEditVisibility() {

        if (operationBar.binding.editBtn.getVisibility() == View.VISIBLE) return;
        if (RemoteConfigManager.getInstance().getEditEntrance() == 1) {

            operationBar.binding.editBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A detached fragment or a missing intent makes the lookup throw, the exception is swallowed,
     * and PortalMapper receives null.
     */
    private String getPortalName() {
        String portal = "";
        try {
            portal = getActivity().getIntent().getStringExtra("portal");
        } catch (Exception ignore) {
        }
        return PortalMapper.INSTANCE.map(portal, isVirtual);
    }

    /**
     * The spread-diy config decides when present. Otherwise a per-id flag is used, and a null flag
     * counts as not white-listed.
     */
    private void checkWhiteList() {
        SdSpreadHelper.SpreadDiy spreadDiy = SdSpreadHelper.INSTANCE.getSpreadDiy();
        if (spreadDiy != null) {
            String stickerId = getStickerId();
            whiteListed = SdSpreadHelper.isSpreadDiyHit(spreadDiy, stickerId);
            return;
        }

        Boolean flag = SdSpreadHelper.getDiyFlag(getStickerId());
        whiteListed = Boolean.TRUE.equals(flag);
    }

    /**
     * Reads the presenter's current sticker, not the stickerId field, so the two can differ.
     */
    private String getStickerId() {
        OnlineSticker current = getCurrentSticker();
        if (current == null) return null;

        return current.getId();
    }

    /**
     * Null when the presenter is not a StickerDetailPtrImpl or has no online sticker yet; callers
     * treat null as a virtual, mix or local sticker.
     */
    @Nullable
    private OnlineSticker getCurrentSticker() {
        if (getPresenter() instanceof StickerDetailPtrImpl) {
            return ((StickerDetailPtrImpl) getPresenter()).getOnlineSticker();
        }
        return null;
    }

    /**
     * Falls back to "default" when the intent has no portal or the lookup throws.
     */
    private String getIntentPortal() {
        String portal = null;
        try {
            portal = requireActivity().getIntent().getStringExtra("portal");
        } catch (Exception ignore) {
        }
        return TextUtils.isEmpty(portal) ? "default" : portal;
    }

    /**
     * Binds the header views. The loading indicator stays up until a preview image finishes in
     * loadPreviewImages. The "sac1" ad is preloaded so the download handlers can find it cached.
     * Loading starts only after all views are assigned, through notifyChanged and refresh.
     */
    private void initViews() {

        dividerContainer = headerView.findViewById(R.id.divider_container);

        previewImage = headerView.findViewById(R.id.sticker_preview);
        previewThumb = headerView.findViewById(R.id.sticker_preview_thumb);

        authorText = headerView.findViewById(R.id.author);

        authorText.setVisibility(View.INVISIBLE);

        timeText = headerView.findViewById(R.id.time);

        previewThumb.setOnClickListener(this::onPreviewClick);

        headerLoading = headerView.findViewById(R.id.header_loading);
        headerLoading.setIndicatorColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        headerLoading.show();

        operateLayout = headerView.findViewById(R.id.operate_layout);

        downloadButton = headerView.findViewById(R.id.download_btn);
        AdManager.getInstance().preload(AdConfig.getAdInfo("sac1"));

        downloadText = headerView.findViewById(R.id.download_txt);

        waTipView = headerView.findViewById(R.id.wa_sticker_tip);
        View closeView = headerView.findViewById(R.id.tip_close);
        closeView.setOnClickListener(this::onWaTipClose);

        connectBanner = headerView.findViewById(R.id.connect_banner);
        operationBar = headerView.findViewById(R.id.operation_bar);

        setupConnectBanner();
        getPresenter().notifyChanged();
        getPresenter().refresh();
    }

    /**
     * Sends the tool-finish event only for stickers opened from the meme source.
     */
    private void trackToolFinish() {
        if (isMemeSource) {
            EventTracker.logWithExtras("Tool_Finish", EventParams.single("MEME"));
        }
    }

    /**
     * The ad listener is removed here because a popup ad may never emit event 9 while the screen
     * is alive. The banner ad and its container are released before the base destroy runs.
     */
    @Override
    public void onDestroy() {
        disposeInitSubscriptions();

        AdManager.getInstance().removeListener(unlockListener);
        AdPopupRenderer.release(nativeAd);
        AdViewCleaner.clear(adContainer);

        super.onDestroy();
    }

    /**
     * Pairs with onResume: ads in the list pause and the resume-scoped bus subscription is
     * cancelled.
     */
    @Override
    public void onPause() {
        super.onPause();

        adapter.pauseAds();
        disposeResumeSubscriptions();
    }

    /**
     * Resubscribes to dialog refresh events each time. While no dialog is showing, the related
     * list is filtered again. If a dialog came back showing a success, its success UI is
     * re-applied with the same WhatsApp check as setPickerListener. Banner and collection state
     * are refreshed last so they reflect changes made on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        adapter.resumeAds();

        getPresenter().setInteractive(false);

        subscribeDownloadStatus();

        boolean dailogChecked = downloadDialog != null && downloadDialog.isShowing();
        if (!dailogChecked) {
            if (!rewardAdShown) {
                rewardAdShown = false;
            }
            loadRelatedStickers();
        }

        if (downloadDialog != null && downloadDialog.isShowing() && downloadDialog.getState() == DldHelper.DldState.SUCCESS) {
            if (WhatsAppHelper.canDownloadFromWhatsApp(false)) {
                downloadDialog.onSuccess(true);
            } else {

                boolean hide = getPresenter().isEnabled();
                downloadDialog.onSuccess(hide);
            }
        }

        updateConnectBanner();


        refreshCollectState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before the header and arguments are set up, so the first title bar setup already
        // sees it.
        isFeatureEnabled = RemoteConfigManager.getInstance().isSpreadDiyEnabled();

        initStickerViewModel();
        if (view instanceof ViewGroup) {
            initHeader((ViewGroup) view);
        }

        // Only the first matching sticker kind is applied, checked in the order virtual, mix tool,
        // local mine, and its flag is set. The remaining arguments are handed to the presenter
        // whether or not any kind matched.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.get("virtualSticker") instanceof VirtualSticker) {
                getPresenter().applyVirtualSticker((VirtualSticker) arguments.get("virtualSticker"));
                isVirtual = true;

            } else if (arguments.get("mixToolSticker") instanceof MixSticker) {
                getPresenter().applyMixSticker((MixSticker) arguments.get("mixToolSticker"));
                isMixTool = true;

            } else if (arguments.get("mineLocalSticker") instanceof SimpleSticker) {
                getPresenter().applySimpleSticker((SimpleSticker) arguments.get("mineLocalSticker"));
                isLocalMine = true;

            }
            getPresenter().setTargetName(arguments.getString("sticker"));
            if (TextUtils.equals(arguments.getString("source"), "MemeSticker")) {
                isMemeSource = true;
            }

            getPresenter().setSource(arguments.getString("source"));
            getPresenter().removeItem(arguments.getString("templateId"));
            getPresenter().showError(arguments.getString("docName"));

            // Preload data from the previous screen. The url becomes the main image and a
            // non-empty second url becomes the thumbnail, otherwise null. Parse errors are
            // swallowed, so bad data only skips the early preview.
            if (arguments.containsKey("preview")) {
                if (arguments.getParcelable("preview") instanceof StickerDetailPreLoadData) {
                    StickerDetailPreLoadData preLoadData = arguments.getParcelable("preview");
                    try {
                        Uri previewUri = Uri.parse(preLoadData.getUrl());

                        Uri thumbnailUri = StringUtils.isEmpty(preLoadData.getSecondUrl()) ? null : Uri.parse(preLoadData.getSecondUrl());
                        loadPreviewImages(previewUri, thumbnailUri);
                    } catch (Throwable ignored) {

                    }
                }
            }
        }

        // Subscribed after the arguments are applied; it stays until onDestroy.
        subscribeDownloadEvents();

        getPresenter().hideProgress();

        // Tied to the view lifecycle, so observers stop when the view is destroyed even if the
        // fragment lives on.
        collectedLiveData.observe(getViewLifecycleOwner(), this::onCollectedChanged);
        bookmarkedLiveData.observe(getViewLifecycleOwner(), this::onBookmarkedChanged);
    }

    /**
     * Skipped while the presenter is saving. The pair to report is captured when the dialog opens,
     * not when it is submitted.
     */
    void showReportDialog() {
        if (getPresenter().isSaving()) {
            return;
        }

        Pair<String, String> local = getPresenter().getPairInfo();
        EventTracker.logWithParams("StickerDetail_Report_Show", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
        ReportDialog dialog = new ReportDialog(getActivity());
        dialog.setTitleText(getString(R.string.warning_tip));
        dialog.setMessageText(getString(R.string.report_pack_tip));
        dialog.setCancelable(false);
        dialog.setOnCancelClick(view -> onReportCancel(dialog, view));
        dialog.setOnSubmitClick(view -> onReportSubmit(dialog, local, view));
        dialog.show();
    }

    /**
     * Only a StickerDetailStyle1Activity host reacts. It receives the id, the comment tab and a
     * true state, in that order, through its LiveData fields.
     */
    private void openCommentTab(final String stickerId) {
        ThreadUtils.runOnUi(new Task3() {
            @Override
            public void execute() {
                if (getActivity() instanceof StickerDetailStyle1Activity) {
                    StickerDetailStyle1Activity host = (StickerDetailStyle1Activity) getActivity();
                    host.textLiveData.setValue(stickerId);
                    host.tabLiveData.setValue(DetailTab.COMMENT);
                    host.stateLiveData.setValue(true);
                }
            }
        }, 0L, 0L);
    }

    private void updateDownloadTip() {
    }

    /**
     * Forwards taps on the thumbnail to the main preview, whose listener showOnlineSticker
     * installs.
     */
    private void onPreviewClick(View view) {
        previewImage.performClick();
    }

    /**
     * Posted to the UI thread; a null sticker leaves the previous value in place.
     */
    private void updateCurrentSticker(OnlineSticker onlineSticker, Boolean autoSaved, Boolean clipboardNoted) {
        ThreadUtils.runOnUi(new Task3() {
            @Override
            public void execute() {

                if (onlineSticker == null) {
                    return;
                }

                currentSticker = onlineSticker;

            }
        }, 0L, 0L);
    }

    private void onReportClick(View view) {

        showReportDialog();
    }

    private void onBackClick(View view) {

        if (!ViewUtils.isFinishing(getActivity())) getActivity().finish();
    }

    private static Unit onSinglePackClick() {
        EventTracker.log("StickerDetail_SinglePack_Click");
        return null;
    }

    /**
     * After the lifecycle and dialog checks pass, this only logs the upload status.
     */
    private void onApiUploadStatus(final boolean start) {
        ThreadUtils.runOnUi(new Task3() {
            @Override
            public void execute() {
                if (ViewUtils.isFinishing(getActivity())) return;
                if (getView() == null || !isAdded()) return;

                if (downloadDialog == null) return;
                Logger.d("StickerDetail", "onApiUploadStatus: " + start);
            }
        }, 0L, 0L);
    }

    /**
     * Runs on a background thread. It caches the sticker from the url under packName and stores it
     * as originalFile, then watermarks it into localFile, and stops at the first null. The
     * UI-thread handoff happens in attachDownloadedFile.
     */
    private void downloadPreview(final String packName, final String stickerUrl) {
        ThreadUtils.runInBackground(new Task2() {
            @Override
            public void run() {
                final File originalFile = CloudStorageManager.cacheSticker(packName, stickerUrl);
                if (originalFile == null) {
                    return;
                }
                StickerDetailFragment.this.originalFile = originalFile;
                File localFile = CloudStorageManager.addWatermark(originalFile, packName);
                if (localFile == null) {
                    return;
                }
                StickerDetailFragment.this.localFile = localFile;
                attachDownloadedFile();
            }
        }, 0L);
    }

    /**
     * Copies the picked uri into a readable file off the main thread, then opens it by path with
     * the original uri string and portal "local_list". A null copy cancels the open.
     */
    private void openLocalSticker(Uri uri) {
        ThreadUtils.runInBackground(new Task2() {
            @Override
            public void run() {
                File file = SafHelper.cacheWaStickerFile(uri);
                if (file == null) {
                    return;
                }
                BeldeTro.openStickerDetail(getActivity(), file.getAbsolutePath(), null,
                        uri.toString(), false, "local_list", null, -1, -1, null);
            }
        }, 0L);
    }

    /**
     * Scrolls the list toward the similar-stickers title after the dialog's see-more action.
     */
    private void clearRelatedAnimation() {
        StickerPackUiHelper.smoothToRecommend(stickerList, similarTitle);
    }

    /**
     * The first argument is the main image and the second the thumbnail; hideEmptyState and
     * onViewCreated both call it in that order. The thumbnail is drawn into previewThumb and the
     * main image into previewImage. Either finishing hides the header loading. Only the main image
     * hides the thumbnail and starts downloadPreview. setOldController lets Fresco reuse the
     * previous controller of each view.
     */
    private void loadPreviewImages(Uri uri, final Uri previewSecondUri) {
        ThreadUtils.runOnUi(new Task3() {
            @Override
            public void execute() {
                if (previewImage == null) {
                    return;
                }
                if (previewSecondUri != null) {

                    ImageRequest request = ImageRequest.fromUri(ImageLoader.transformImageUri(previewSecondUri));
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {

                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable drawable) {
                                    ThreadUtils.runOnUi(new Task3() {
                                        @Override
                                        public void execute() {
                                            if (headerLoading != null) {
                                                headerLoading.hide();

                                            }
                                        }
                                    }, 0L, 0L);
                                }
                            })
                            .setOldController(previewThumb.getController())
                            .build();
                    previewThumb.setController(controller);
                }
                if (uri != null) {

                    // Stored before the request is built because the completion callback reads
                    // this field to start downloadPreview.
                    StickerDetailFragment.this.secondPreviewUri = ImageLoader.transformImageUri(uri);
                    ImageRequest request = ImageRequest.fromUri(secondPreviewUri);
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {

                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable drawable) {
                                    ThreadUtils.runOnUi(new Task3() {
                                        @Override
                                        public void execute() {
                                            // The callback can arrive after the fragment detached,
                                            // and it stops there before touching any views.
                                            if (getContext() == null) {
                                                return;
                                            }
                                            if (headerLoading != null) {
                                                headerLoading.hide();

                                            }
                                            previewThumb.setVisibility(View.GONE);

                                            downloadPreview(stickerId, secondPreviewUri.toString());
                                        }
                                    }, 0L, 0L);
                                }
                            })
                            .setOldController(previewImage.getController())
                            .build();
                    previewImage.setController(controller);
                }
            }
        }, 0L, 0L);
    }


    /**
     * Delivers the watermarked file to an open dialog. Because showDownloadDialog also sends
     * localFile, the file arrives whether the dialog or the file comes first; with no dialog open,
     * it does nothing.
     */
    private void attachDownloadedFile() {
        ThreadUtils.runOnUi(new Task3() {
            @Override
            public void execute() {

                if (downloadDialog == null) {
                    return;
                }

                DldHelper dialog = downloadDialog;
                if (localFile == null) {
                    return;
                }

                dialog.sendFile(localFile);
            }
        }, 0L, 0L);
    }

    /**
     * Maps bus result strings onto dialog states: "Failed" to FAIL, "Cancel" to CANCEL, "Ok" to
     * SUCCESS. Other strings are ignored. setPickerListener reposts to the UI thread, so calling
     * it from this background task is fine.
     */
    private void handleDownloadAction(final String action) {
        ThreadUtils.runInBackground(new Task2() {
            @Override
            public void run() {
                switch (action) {
                    case "Failed": {
                        setPickerListener(DldHelper.DldState.FAIL);
                        break;
                    }
                    case "Cancel": {
                        setPickerListener(DldHelper.DldState.CANCEL);
                        break;
                    }
                    case "Ok": {
                        setPickerListener(DldHelper.DldState.SUCCESS);
                        break;
                    }
                }
            }
        }, 0L);
    }

    /**
     * Submitting reports the item's id and removes it from the list right away; cancelling only
     * logs.
     */
    private void showListReportDialog(final StickerItem2 item) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                EventTracker.logWithParams("StickerDetail_List_Report_Show", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
                ReportDialog dialog = new ReportDialog(getActivity());
                dialog.setTitleText(getString(R.string.warning_tip));
                dialog.setMessageText(getString(R.string.report_pack_tip));
                dialog.setCancelable(false);
                dialog.setOnCancelClick(view -> {
                    dialog.dismiss();
                    EventTracker.logWithParams("StickerDetail_List_Report_Cancel", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
                });

                dialog.setOnSubmitClick(view -> {
                    dialog.dismiss();
                    LocalStickerHelper.reportSticker(item.getId());
                    adapter.removeItem(item);
                    EventTracker.logWithParams("StickerDetail_List_Report_Submit", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
                });
                dialog.show();
            }
        }, 0L, 0L);
    }

    /**
     * Iterates over a copy because removeItem changes the adapter list. Every UriItem whose uri
     * string equals the reported one is removed.
     */
    private void showLocalReportDialog(final Uri uri) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                EventTracker.logWithParams("StickerDetail_List_Report_Show", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
                ReportDialog dialog = new ReportDialog(getActivity());
                dialog.setTitleText(getString(R.string.warning_tip));
                dialog.setMessageText(getString(R.string.report_pack_tip));
                dialog.setCancelable(false);
                dialog.setOnCancelClick(view -> {
                    dialog.dismiss();
                    EventTracker.logWithParams("StickerDetail_List_Report_Cancel", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
                });

                dialog.setOnSubmitClick(view -> {
                    dialog.dismiss();
                    LocalStickerHelper.reportSticker(uri.toString());
                    List<FeedItem> oldList = new ArrayList<>(adapter.getItems());
                    for (FeedItem item : oldList) {
                        if (item instanceof UriItem) {
                            if (StringUtils.areEqual(uri.toString(), ((UriItem) item).getUri().toString())) {
                                adapter.removeItem(item);
                            }
                        }
                    }
                    EventTracker.logWithParams("StickerDetail_List_Report_Submit", EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
                });
                dialog.show();
            }
        }, 0L, 0L);
    }

    /**
     * A pack id of zero or less dismisses the titled loading at once. Otherwise the dismissal goes
     * through runInBackground with packId in the argument slot where other calls pass 0L.
     */
    @Override
    public void showPack(final long packId) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                if (packId <= 0L) {
                    LoadingWithTitleFragment.dismissLoading(getChildFragmentManager());
                } else {
                    ThreadUtils.runInBackground(() -> dismissLoading(), packId);
                }
            }

            private void dismissLoading() {
                LoadingWithTitleFragment.dismissLoading(getChildFragmentManager());
            }
        }, 0L, 0L);
    }


    /**
     * With clear set, a cache batch first removes existing WaStickerItem rows and a network batch
     * removes existing OnlineStickerItem rows, despite the list's name. Cache items are appended
     * with ads inserted. Network items are prepended, with ads inserted only when the adapter was
     * empty. The footer then moves to status 4.
     */
    @Override
    public void showStickers(final List<StickerItem2> storageList, final boolean fromCache, final boolean clear) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                if (ViewUtils.isFinishing(getActivity())) return;
                if (!isAdded()) return;
                similarTitle.setVisibility(View.VISIBLE);
                if (clear) {

                    List<FeedItem> keepList = new ArrayList<>();
                    for (FeedItem item : adapter.getItems()) {
                        if (item instanceof WaStickerItem && fromCache) {
                            keepList.add(item);
                        } else if (item instanceof OnlineStickerItem && !fromCache) {
                            keepList.add(item);
                        }
                    }
                    adapter.removeItems(keepList);

                }

                List<FeedItem> feedItems = new ArrayList<>(storageList);
                if (fromCache) {
                    FeedAdHelper.insertAds("sticker_related", adapter.getItems(), feedItems, 2);
                    adapter.addItems(feedItems);
                } else {
                    if (adapter.isEmpty()) {
                        FeedAdHelper.insertAds("sticker_related", adapter.getItems(), feedItems, 2);
                    }
                    adapter.addItems(0, feedItems);
                }
                adapter.setFooterStatus(4);

                adapter.notifyDataSetChanged();
            }
        }, 0L, 0L);
    }

    /**
     * Stores the HD change listener; hideEmptyState calls it on each bind.
     */
    public void setCallback(HdStickerCallback callback) {
        this.callback = callback;
    }

    public void setPendingReload(boolean pending) {
        pendingReload = pending;
    }

    public boolean isPendingReload() {
        return pendingReload;
    }

    /**
     * Posts an empty task; the loading-more flag is not used.
     */
    @Override
    public void setLoadingMore(final boolean loadingMore) {
        ThreadUtils.runOnUi(new Task3() {
            @Override
            public void execute() {
            }
        }, 0L, 0L);
    }

    /**
     * Shows a titled loading fragment in the child manager; showPack later dismisses it.
     */
    @Override
    public void showTitle(final String title) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_WHILE, false, title)
                        .showLoading(getChildFragmentManager());
            }
        }, 0L, 0L);
    }

    /**
     * The title is not used; only the footer changes, to 0 for an empty list and 3 otherwise.
     */
    @Override
    public void showSubtitle(final String title) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                if (adapter.isEmpty()) {
                    adapter.setFooterStatus(0);
                } else {
                    adapter.setFooterStatus(3);
                }
            }
        }, 0L, 0L);
    }


    /**
     * Binds the operation bar for the online sticker and makes preview taps open the comment tab.
     * The sticker is captured per call, so each bind replaces the earlier preview listener.
     */
    @Override
    public void showOnlineSticker(final OnlineSticker sticker) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                Logger.d("StickerDetail", "notifyOperationArea: online sticker=" + String.valueOf(sticker));

                if (ViewUtils.isFinishing(getActivity()) || !isAdded()) return;
                setupOperationBar();

                previewImage.setOnClickListener(view -> onPreviewTap(sticker, view));
                updateCurrentSticker(sticker, null, null);
            }

            private void onPreviewTap(OnlineSticker sticker, View view) {
                if (ViewUtils.isDoubleClick(view)) {
                    return;
                }
                if (sticker == null) {
                    return;
                }
                EventTracker.log("StickerDetail_Preview_Click");
                openCommentTab(sticker.getId());
            }
        }, 0L, 0L);
    }

    /**
     * Empty values are ignored so a known short id is never overwritten with nothing; an open
     * dialog is updated too.
     */
    @Override
    public void showEmptyMessage(final String shortId) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                if (StringUtils.isEmpty(shortId)) {
                    return;
                }
                StickerDetailFragment.this.shortId = shortId;

                if (downloadDialog != null) {
                    downloadDialog.setShortId(StickerDetailFragment.this.shortId);
                }
            }
        }, 0L, 0L);
    }

    /**
     * Same rule as showEmptyMessage, applied to the sticker id.
     */
    @Override
    public void showName(final String stickerId) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                if (StringUtils.isEmpty(stickerId)) {
                    return;
                }
                StickerDetailFragment.this.stickerId = stickerId;

                if (downloadDialog != null) {
                    downloadDialog.setStickerId(StickerDetailFragment.this.stickerId);
                }
            }
        }, 0L, 0L);
    }

    /**
     * Only logs; the refreshing flag is not used.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                Logger.d("StickerDetail", "download dlg state = operationSuccess");


            }
        }, 0L, 0L);
    }

    /**
     * Shows a reward dialog. Taking the reward resets the presenter's state before the dialog
     * closes, and closing only logs.
     */
    @Override
    public void scrollToTop() {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                RewardDialog dialog = new RewardDialog(getActivity(), true, "StickerDetail");
                dialog.setOnCloseClick(view -> {
                    EventTracker.log("StickerDetail_RewardDlg_Close");
                    dialog.dismiss();
                });
                dialog.setOnRewardClick(v2 -> {
                    getPresenter().resetState();
                    dialog.dismiss();
                    EventTracker.log("StickerDetail_RewardDlg_Reward");
                });
                dialog.show();
                EventTracker.log("StickerDetail_RewardDlg_Show");
            }
        }, 0L, 0L);
    }

    /**
     * Moves an open dialog into its connect state.
     */
    @Override
    public void clearList() {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                Logger.d("StickerDetail", "download dlg state = downloadConnect");
                if (downloadDialog != null) {
                    downloadDialog.onConnect();
                }
            }
        }, 0L, 0L);
    }


    /**
     * Makes the download label visible again, for example after a failure reported through
     * setSwitchState.
     */
    @Override
    public void showContent() {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                Logger.d("StickerDetail", "download dlg state = operationFailed");


                downloadText.setVisibility(View.VISIBLE);
            }
        }, 0L, 0L);
    }

    @Override
    public void onSwitchChanged(boolean show) {
    }


    /**
     * Share-sheet host values come straight from the presenter: the short id here, the output file
     * and share link below.
     */
    @NonNull
    @Override
    public String getCode() {
        return getPresenter().getShareShortId();
    }

    @Nullable
    @Override
    public File getFile() {
        return getPresenter().getOutputFile();
    }


    /**
     * Main bind of the loaded sticker. checkWhiteList runs first so whiteListed is current for the
     * edit-button decision. View urls are reported and details logged before the lifecycle check.
     * The ids are then stored and forwarded, and the title bar, previews, ralreLin button, author
     * and time are bound, followed by the edit button and download controls.
     */
    @Override
    public void hideEmptyState() {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                StickerCollection entity = getPresenter().getCollection();
                if (entity == null) return;

                checkWhiteList();

                Uri uri = entity.generateStickerUri();
                Uri previewUri = entity.generateSecondUri();
                String authorName = entity.generateAuthName();
                long createTime = entity.generateCreateTime();
                boolean isTemplate = entity.isTemplateSticker();
                boolean isHd = entity.isHdSticker();
                boolean isWhiteListed = entity.isWhiteListed();
                boolean isFwddown = entity.isFwdDown();
                String shortId = entity.generateShortId();
                String stickerId = entity.generateStickerId();
                List<String> urls = entity.getViewUrls();
                reportViews(urls);
                Logger.d("StickerDetail", "notifySticker uri=" + uri.toString()
                        + "; secondUri=" + (previewUri == null ? "null" : previewUri.toString())
                        + "; authorName=" + authorName
                        + "; createTime=" + createTime
                        + "; isTemplate=" + isTemplate
                        + "; isWhiteListed=" + isWhiteListed
                        + "; isHd = " + isHd);

                if (ViewUtils.isFinishing(getActivity()) || !isAdded()) return;
                StickerDetailFragment.this.shortId = shortId;
                StickerDetailFragment.this.stickerId = stickerId;
                if (downloadDialog != null) {
                    downloadDialog.setShortId(shortId);
                    downloadDialog.setStickerId(stickerId);
                }
                setupTitleBar(stickerId, shortId == null ? "" : shortId);
                loadPreviewImages(uri, previewUri);
                setupRalreLin();
                authorText.setText(authorName);
                timeText.setText(TimeFormatter.format(new Date(createTime)));
                operateLayout.setVisibility(View.VISIBLE);
                if (callback != null) callback.onHdChanged(isHd);
                // The tag marks that the first bind already happened, so the list scrolls to the
                // top only once per view.
                if (stickerList.getTag() == null) {
                    stickerList.setTag(1);
                    stickerList.scrollToPosition(0);
                }
                // Any of these conditions shows the edit button: template sticker, virtual, mix
                // tool, local mine, white-listed, or presenter templates. When shown, the show
                // event is logged once.
                boolean isTemplateMode = isTemplate || isVirtual || isMixTool || isLocalMine || whiteListed || getPresenter().hasTemplate();
                operationBar.binding.editBtn.setVisibility(isTemplateMode ? View.VISIBLE : View.GONE);

                if (isTemplateMode) {
                    trackEditShowOnce();
                }

                downloadButton.setTag(uri.toString());
                // The label is made visible when WhatsApp download is available, or when the
                // sticker is not both fwd-down and white-listed. Example: no WhatsApp download
                // with both flags true leaves the visibility unchanged.
                if (WhatsAppHelper.canDownloadFromWhatsApp(false)) {
                    downloadText.setVisibility(View.VISIBLE);
                    updateDownloadTip();
                } else if (!isFwddown || !isWhiteListed) {
                    downloadText.setVisibility(View.VISIBLE);
                    updateDownloadTip();
                }
                updateDownloadButton(entity);
                updateEditVisibility();

                if (operationBar.binding.editBtn.getVisibility() == View.VISIBLE) {
                    ImageView tick = headerView.findViewById(R.id.edit_btn);
                    if (tick != null) ImageLoader.loadResource(tick, R.drawable.edit_draw_new);
                }

            }
        }, 0L, 0L);
    }

    /**
     * Shows the "pdr1" popup ad handed over by the presenter and records that it was shown.
     */
    @Override
    public void showShareLink(final AdWrapper wrapper) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                AdPopupRenderer.show(getActivity(), wrapper, "pdr1");
                rewardAdShown = true;
            }
        }, 0L, 0L);
    }

    /**
     * With clear set, existing UriItem rows are removed first; each uri then becomes a new UriItem
     * appended at the end.
     */
    @Override
    public void showUris(final List<Uri> uris, final boolean clear) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                if (ViewUtils.isFinishing(getActivity())) return;
                if (!isAdded()) return;
                if (clear) {

                    List<FeedItem> keepList = new ArrayList<>();
                    for (FeedItem item : adapter.getItems()) {
                        if (item instanceof UriItem) {
                            keepList.add(item);
                        }
                    }
                    adapter.removeItems(keepList);
                }

                List<FeedItem> items = new ArrayList<>();
                for (Uri uri : uris) {
                    items.add(new UriItem(uri));
                }
                Logger.d("StickerDetail", "notifyRecommendDocSticker: " + items.size());
                adapter.addItems(new ArrayList<>(items));

                adapter.notifyDataSetChanged();
            }
        }, 0L, 0L);
    }

    /**
     * Stores the wrapper so onDestroy can release it, clears the container, renders the banner
     * under "sdb1", and swaps the loading indicator for the ad badge.
     */
    @Override
    public void showLink(final AdWrapper wrapper) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                nativeAd = wrapper;
                AdViewCleaner.clear(adContainer);

                @SuppressLint("InflateParams") View view = View.inflate(getActivity(), R.layout.ads_banner_content, null);
                AdPopupRenderer.renderBanner(getActivity(), adContainer, view, wrapper, "sdb1");
                adBadge.setVisibility(View.VISIBLE);
                adLoading.setVisibility(View.GONE);
            }
        }, 0L, 0L);
    }

    @Nullable
    @Override
    public String getLabel() {
        return getPresenter().getShareLink();
    }

    /**
     * Download failure: shows the label again, moves an open dialog to its failed state, and shows
     * a toast only when feedBack is true.
     */
    @Override
    public void setSwitchState(final boolean feedBack) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                Logger.d("StickerDetail", "download dlg state = downloadFailed");
                showContent();
                if (downloadDialog != null) {
                    downloadDialog.onFail();
                }
                if (feedBack) {
                    ToastUtils.show(getActivity(), R.string.download_failed);
                }
            }
        }, 0L, 0L);
    }

    /**
     * Applies a presenter state to the open dialog, and nothing happens without one. SUCCESS
     * passes true when WhatsApp download is available, otherwise the presenter's isEnabled value.
     */
    @Override
    public void setPickerListener(final DldHelper.DldState state) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                Logger.d("StickerDetail", "download dlg dldDialogState = " + state.name());

                if (downloadDialog == null) {
                    return;
                }
                switch (state) {
                    case CONNECT:
                        downloadDialog.onConnect();
                        break;
                    case PREPARE:
                        downloadDialog.onPrepare();
                        break;
                    case OOPS:
                        downloadDialog.onOops();
                        break;
                    case CANCEL:
                        downloadDialog.onCancel();
                        break;
                    case SUCCESS:
                        if (WhatsAppHelper.canDownloadFromWhatsApp(false)) {
                            downloadDialog.onSuccess(true);
                        } else {
                            boolean hide = getPresenter().isEnabled();
                            downloadDialog.onSuccess(hide);
                        }
                        break;
                    case FAIL:
                        downloadDialog.onFail();
                        break;
                }
            }
        }, 0L, 0L);
    }

    /**
     * With WhatsApp download available, success is shown with true. Otherwise onSuccess runs
     * twice, first with false and then with whether a box pack exists and is whitelisted, so the
     * second value is the one applied last.
     */
    @Override
    public void setButtons(final boolean success, final boolean show) {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {

                Logger.d("StickerDetail", "download dlg state = downloadSucc");
                if (downloadDialog != null) {
                    if (WhatsAppHelper.canDownloadFromWhatsApp(false)) {
                        downloadDialog.onSuccess(true);
                    } else {
                        downloadDialog.onSuccess(false);

                        StickerPack pack = PackBoxHelper.getBoxPack(getPresenter().hasChanges());
                        boolean isSMBInstalled = pack != null && WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.get(), pack.getIdentifier());
                        downloadDialog.onSuccess(isSMBInstalled);
                    }
                }
                setRefreshing(show);
                EventTracker.logWithParams("StickerDetail_Tap_Show",
                        EventBuilder.create().put("lang", String.valueOf(RemoteConfigManager.getInstance().getLang())).build());
            }
        }, 0L, 0L);
    }

    /**
     * Posts an empty task; there is nothing to redraw here.
     */
    @Override
    public void refreshView() {
        ThreadUtils.runOnUi(new Task3() {
            @Override
            public void execute() {
            }
        }, 0L, 0L);
    }


    /**
     * Creates the dialog if needed and moves it to its prepare state; with the remote switch off
     * it stays null and only the log runs.
     */
    @Override
    public void showProgress() {
        ThreadUtils.runOnUi(new Task3() {

            @Override
            public void execute() {
                Logger.d("StickerDetail", "download dlg state = downloadStart");

                if (downloadDialog == null) {
                    showDownloadDialog();
                }
                if (downloadDialog != null) {
                    downloadDialog.onPrepare();
                }
            }
        }, 0L, 0L);
    }

    /**
     * Always a StickerDetailPtrImpl, which is what getCurrentSticker expects.
     */
    @Override
    public StickerController createPresenter() {
        return new StickerDetailPtrImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_detail_style_1, container, false);
    }

    /**
     * Exposes the active dialog to the presenter; it is null between download sessions.
     */
    @Nullable
    @Override
    public DldHelper getPicker() {
        return downloadDialog;
    }

    /**
     * Implemented by the host to react when the bound sticker's HD flag changes.
     */
    interface HdStickerCallback {
        void onHdChanged(boolean hd);
    }
}
