/*
 * Shows a sticker pack detail screen as the view half of a presenter pair. PackDetailPresenter
 * loads the pack and calls back into the PackDetailView methods near the end, and each of those
 * posts its UI work through ThreadUtils.postTask. The activity builds a RecyclerView that joins a
 * sticker preview adapter with a related-packs adapter, a title bar with collect, share and more
 * items, and buttons whose role setActions decides. Download, add and upload flows share the
 * downloading flag, the downloadBtn reference and one SimulateDownloadDialog, whose callbacks lead
 * back into the presenter. onCreate must run initViews before initTitleBar and
 * updateCollectButton, because both use views that initViews creates.
 */
package com.bratelio.sticker.moudle.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.Unit;
import function.Action;

import items.PackDetailItem;
import app.sticker.items.StickerItem2;
import feed.FeedItem;
import app.analytics.EventTracker;
import app.analytics.EventParams;
import tracking.EventBuilder;
import app.ad.AdWrapper;
import adconfig.AdPopupRenderer;
import adview.AdViewCleaner;
import unlock.AdHost;
import app.ads.bridge.AdBridge;
import dialog.ActivityHelper;
import dialog.ReportDialog;
import app.binding.HdPackRelatedHeaderBinding;
import app.collection.CollectionManager;
import app.collection.CollectionSticker;
import app.config.FeatureSwitch;
import app.config.RemoteConfigManager;
import app.cache.ConfigCache;
import app.cache.ShareLabels;
import core.AppContext;
import app.convert.StickerConverter;
import reward.RewardDialog;
import app.dialogs2.BatteryOptimizationDialog;
import app.dialogs2.PackShareDialog;
import app.feed.sheet.MoreActionsDialog;
import local.LocalPack;
import local.LocalSticker;
import logging.Logger;
import app.media.BitmapUtils;
import app.media.CollectionUtils;
import app.media.GridSpacingDecoration;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.ViewUtils;
import mvp.BaseMvpActivity;
import packdetail3.PackDetailAdapter;
import app.rx.disposables.CompositeDisposable;
import app.rx.disposables.Cancellable;
import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;
import app.sameartist.SameArtistAdapter;
import app.sameartist.SameArtistRepository;
import app.sameartist.SameArtistViewModel;
import app.sticker.api.OnlinePackApi;
import spotlight.SpotlightListener;
import task.Task2;
import tasks.Task3;
import titlebar.TitleBar.TitleBarConfig;
import titlebar.TitleBar.ImageMenuItem;
import titlebar.TitleBar;
import tracking.PageTracker;
import beldetro.BeldeTro;
import guide.GuideGesture;
import helper.DldHelper.DldState;
import helper.DldHelper.OperateType;
import helper.StickerStateUtils;
import helper.TelegramHelper;
import helper.WhatsAppHelper;
import packdetail2.PackDetailPresenter;
import packdetail2.PackDetailView;
import lannolin.PackHasUpdatedDialog;
import sharesheet.ShareSheetDialogFragment;
import sharesheet.ShareSheetHelper;
import download.DownloadRequest;

import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.User;
import com.calrolin.usercenter.UserManager;
import com.calrolin.uikit.widget.SnackBarUtils;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment;
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.detail.similar.packs.VelroDexActivity;
import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.pack.update.ui.StickerSelectSheet;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.Rating;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.widgets.CardBtn;
import com.bratelio.sticker.widgets.CustomTitleBar;
import com.bratelio.sticker.widgets.ProgressBtn;
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class StylePackDetailsActivity extends BaseMvpActivity<PackDetailPresenter> implements PackDetailView, ShareSheetDialogFragment.Host {
    private static String TAG = "StylePack";
    private HdPackRelatedHeaderBinding headerBinding;
    private PackDetailAdapter packAdapter;

    /**
     * Passed as the orientation argument of the staggered grid, where 1 equals
     * StaggeredGridLayoutManager.VERTICAL; the column count comes from spanCount.
     */
    private final static int defaultSpan = 1;
    private ProgressBtn publishBtn;
    private FrameLayout gestureParent;
    private View tipsView;
    private CustomTitleBar titleBar;
    /**
     * Posted tasks set it and onDownloadBtnClick reads it, so upload and download taps are ignored
     * while one is running; volatile because writes and reads may happen on different threads.
     */
    private volatile boolean downloading = false;
    /**
     * The button that started the last upload or download. Progress callbacks drive it and the
     * reset tasks restore it. It stays null until the first such tap, so every use checks for null
     * first.
     */
    private ProgressBtn downloadBtn;
    private AdWrapper adWrapper;
    private ViewGroup adContainer;
    private ViewGroup adPlaceholder;
    private LoadingView adLoading;
    private FrameLayout packDetailFrame;
    /**
     * Holds the event bus subscription handle from subscribeEvents; onRelease disposes it.
     */
    private final CompositeDisposable cancellables = new CompositeDisposable();
    private CardBtn addWaBtn;
    /**
     * Written only by setActions. When both this and canReport are false, the menu icon is hidden
     * and showMoreMenu returns at once.
     */
    private boolean canDelete = false;
    private boolean canReport = false;
    private View seeMoreView;
    /**
     * Static, so it counts live instances of this screen across the whole process. onCreate
     * increments it and onDestroy decrements it. At 3 or more the close button shows, and when it
     * falls back to 0 the guide records are written.
     */
    private static int openInstances = 0;
    private View menuItemView;
    private TitleBar.MenuItem collectItem;
    private RecyclerView recyclerView;
    /**
     * Number of sticker rows, computed in setPackInfo; scrollToBottom multiplies it by
     * scrollStepPx to get a target scroll offset.
     */
    private int columnCount = 0;
    /**
     * Row height used for the scroll target: 150dp converted to pixels once per instance.
     */
    private final int scrollStepPx = DensityUtils.dpToPx(150.0F);
    /**
     * Read from remote config once per instance and used for the grid columns, the 3-column
     * spacing rule and the row math in setPackInfo.
     */
    private final int spanCount = RemoteConfigManager.getInstance().getPackSpanCount();
    /**
     * Mirrors isOnlinePack from the latest setActions call and is handed to the download dialog
     * when one is built.
     */
    private boolean showActiveBtn = true;
    private PackDetailViewModel viewModel;
    /**
     * True only when the isOpenAdd extra equals "openAdd". It marks the adapter as mine and keeps
     * res:/ items in the list in setActions.
     */
    private boolean openAddOnStart = false;
    /**
     * Set when request 200 returns RESULT_OK. When the download dialog is dismissed while it is
     * still set, the battery optimization dialog may show. showDownloadDialog clears it.
     */
    private boolean pendingDialogShow = false;
    /**
     * Registered during construction, since the Activity Result API requires registration before
     * the activity is started; result code 222 closes this screen.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onActivityResultReceived);

    /**
     * Kept so onActivityResult can forward request 2333 to the sheet that started it.
     */
    private StickerSelectSheet stickerSelectSheet = null;

    /**
     * Makes the same-artist show event fire only once per instance, even though the LiveData may
     * emit many times.
     */
    private boolean artistShown = false;

    private SameArtistViewModel sameArtistViewModel;
    private SameArtistAdapter sameArtistAdapter;
    private StickerPreviewAdapter<FeedItem> stickerAdapter;

    /**
     * True until the first updateGuide call shows the add-button guide; later calls only react to
     * changes of the selected state.
     */
    private boolean firstGuide = true;
    private View guideAnchor;
    /**
     * The selected state seen by the last updateGuide call that counted; a change in it triggers
     * removeGuide.
     */
    private boolean guideFlag;
    /**
     * Set once GuideGesture reports that the recommend guide was shown, which stops the
     * idle-scroll checks.
     */
    private boolean guideScrolled = false;
    /**
     * Set when a related pack is opened; onDestroy turns it into the guide-clicked record.
     */
    private boolean recommendClicked = false;

    /**
     * Clears the dialog reference so the next showDownloadDialog builds a fresh one, then may show
     * the battery dialog after a successful add. Returns Unit because the dialog takes Kotlin
     * function callbacks.
     */
    private Unit onDownloadDialogDismissed() {
        downloadDialog = null;
        if (pendingDialogShow && BatteryOptimizationDialog.shouldShow(this)) {
            BatteryOptimizationDialog.show(getSupportFragmentManager());
        }
        return Unit.INSTANCE;
    }

    /**
     * Retries with the operate type stored in the dialog itself, so a failed ADD_WA retries as
     * ADD_WA. It is only wired to the dialog, so downloadDialog is set when it runs.
     */
    private Unit onRetryDownload() {
        EventTracker.logEvent("PackDetail_Dlg_Retry_Download");
        final OperateType operate = downloadDialog.getDownloadType();
        getPresenter().downloadWithType(operate);
        return Unit.INSTANCE;
    }

    /**
     * Static because it only needs the sheet; it tags the shown event with the "pdd1" placement.
     */
    private static Unit onShareSheetShown(@NonNull ShareSheetDialogFragment sheet) {
        ShareSheetHelper.track(sheet, "pdd1");
        return Unit.INSTANCE;
    }

    /**
     * The chosen share item is not used; any share from the sheet is reported as a SHARE operation
     * for an online pack that has an identifier.
     */
    private Unit onShareFromSheet(@NonNull String item) {
        final OnlineStickerPack pack = getPresenter().getOnlinePack();
        if (null != pack && !StringUtils.isEmpty(pack.getIdentifier())) {
            OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.SHARE);
        }
        return Unit.INSTANCE;
    }

    private Unit onDeletePack() {
        getPresenter().deletePack();
        return Unit.INSTANCE;
    }

    private Unit onReportPack() {
        getPresenter().openReport();
        return Unit.INSTANCE;
    }

    /**
     * Reports the pack and then leaves the screen, unless the activity is already finishing or
     * destroyed.
     */
    private Unit onBlockPack() {
        getPresenter().reportPackId();
        if (!ViewUtils.isActivityDead(this)) {
            finish();
        }
        return Unit.INSTANCE;
    }

    /**
     * Posted to the collect view so the icon changes on the UI thread after the collection update;
     * the header is refreshed so it reflects the new state.
     */
    private void onUncollected() {
        ((ImageView) collectItem.getView()).setImageResource(R.drawable.icon_title_collect_pack_no);
        stickerAdapter.notifyHeaderChanged();
    }

    private void onCollected() {
        ((ImageView) collectItem.getView()).setImageResource(R.drawable.icon_title_collect_pack);
        stickerAdapter.notifyHeaderChanged();
        ToastUtils.showShort(this, getString(R.string.added_to_your_favorites));
    }

    /**
     * Toggles the pack's clone collection. If it exists, it is removed. Otherwise every sticker is
     * copied as a CollectionSticker with its thumbnail at size 0 and the pack is cloned. Either
     * way the icon change is posted to the view.
     */
    private void onCollectClick(@NonNull OnlineStickerPack pack, @NonNull View v) {
        if (CollectionManager.getInstance().hasCloneCollection(pack.getIdentifier())) {
            CollectionManager.getInstance().removeCloneCollections(pack.getIdentifier());

            collectItem.getView().post(this::onUncollected);
            EventTracker.logEvent("PackDetail_unCollections_Click");
        } else {
            // Only an anim value of exactly 1 counts as animated; for example, 0 or 2 both give
            // false.
            final boolean isAnim = pack.getAnim() == 1;
            final List<OnlineStickerPack.Sticker> sticks = pack.getStickers();
            final List<CollectionSticker> cStickers = new ArrayList<>();
            for (OnlineStickerPack.Sticker stick : sticks) {
                cStickers.add(new CollectionSticker(stick.getId(), pack.getAnim(), stick.getThumbWithSize(0)));
            }
            CollectionManager.getInstance().cloneCollection(pack.getIdentifier(), pack.getName(), isAnim, cStickers);

            EventTracker.logEvent("PackDetail_Collections_Click");
            collectItem.getView().post(this::onCollected);
        }
    }

    /**
     * Out-of-range types fall back to BUTTON_ADD, so 7 becomes 0. The label is read from
     * shareLabelIds by type, so that array needs at least four entries. An HD share button shows
     * an icon in place of text.
     */
    private void bindButton(ProgressBtn button, int buttonType, boolean enable, boolean isHdPack) {
        if (buttonType < BUTTON_ADD || buttonType > BUTTON_DOWNLOAD) {
            buttonType = BUTTON_ADD;
        }
        if (buttonType == BUTTON_SHARE && isHdPack) {
            button.setTextWithIcon("", R.drawable.share_btn_icon);
        } else {
            button.setText(ShareLabels.shareLabelIds[buttonType]);
        }
        button.setEnabled(enable);
        // A final copy is needed because buttonType may be reassigned above and the lambda can
        // only capture effectively final values.
        final int type = buttonType;
        button.setOnClickListener(v -> onDownloadBtnClick(type, button, v));
    }

    /**
     * CLEAR_TOP brings an existing StyleActivity forward and finishes the activities above it, so
     * this screen and any detail screens stacked on it close.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, StyleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Opens the preview on the sticker whose URI matches. The index counts only entries kept after
     * res:/ items are skipped. For example, with URIs [res:/a, x, y] and uri y, the list becomes
     * [x, y] and selected is 1. With no match the preview starts at 0. Any exception is only
     * logged.
     */
    private void previewSticker(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            if (getPresenter().isPreviewReady()) {
                EventTracker.logEvent("Noti_Pack_Detail_Sticker_Preview");
            }
            final List<SimpleSticker> sds = getPresenter().getStickers();
            final List<SimpleSticker> list = new ArrayList<>();
            int index = -1, selected = 0;
            for (SimpleSticker ss : sds) {
                final Uri u = ss.getUri();
                // res:/ entries are placeholders, not real stickers; skipping them keeps the
                // selected index in line with the list the preview gets.
                if (StringUtils.startsWith(u.toString(), "res:/")) {
                    continue;
                }
                list.add(ss);
                ++index;
                if (StringUtils.equalsText(uri, u.toString())) {
                    selected = index;
                }
            }
            final OnlineStickerPack sp = getPresenter().getOnlinePack();
            boolean isAnim = sp != null && sp.getAnim() == 1;
            int isHD = sp == null ? -1 : sp.getIsHD();
            int anim = sp == null ? -1 : sp.getAnim();
            // The user counts as the author only when the pack has author info whose id equals the
            // signed-in user id; without an online pack isHD and anim are -1.
            boolean isAuthor = sp != null
                    && sp.getAuthorInfo() != null
                    && Objects.equals(sp.getAuthorInfo().getId(), UserManager.getInstance().getUserId());

            // Stores this screen's portal in AppContext before the preview starts.
            setPreviewPortal();
            StickerPreviewStyle1Activity.start(this, selected, list, sp != null, isAnim, "PackDetail", isHD, anim, isAuthor, getRalreLin());
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        }
    }

    /**
     * Same list building and index rule as previewSticker, but the preview opens in collection
     * mode with the collect flag and without the link value.
     */
    private void previewStickerInCollection(String uri, boolean collect) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            if (getPresenter().isPreviewReady()) {
                EventTracker.logEvent("Noti_Pack_Detail_Sticker_Preview");
            }
            final List<SimpleSticker> sds = getPresenter().getStickers();
            final List<SimpleSticker> list = new ArrayList<>();
            int index = -1, selected = 0;
            for (SimpleSticker ss : sds) {
                final Uri u = ss.getUri();
                if (StringUtils.startsWith(u.toString(), "res:/")) {
                    continue;
                }
                list.add(ss);
                ++index;
                if (StringUtils.equalsText(uri, u.toString())) {
                    selected = index;
                }
            }
            final OnlineStickerPack sp = getPresenter().getOnlinePack();
            boolean isAnim = sp != null && sp.getAnim() == 1;
            int isHD = sp == null ? -1 : sp.getIsHD();
            int anim = sp == null ? -1 : sp.getAnim();
            boolean isAuthor = sp != null
                    && sp.getAuthorInfo() != null
                    && Objects.equals(sp.getAuthorInfo().getId(), UserManager.getInstance().getUserId());

            setPreviewPortal();
            StickerPreviewStyle1Activity.startWithCollection(this, selected, list, sp != null, isAnim, "PackDetail", isHD, anim, isAuthor, collect);
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        }
    }

    /**
     * bindButton checks the range BUTTON_ADD..BUTTON_DOWNLOAD, so these values must stay
     * consecutive, with ADD lowest and DOWNLOAD highest.
     */
    public static final int BUTTON_ADD = 0;
    public static final int BUTTON_UPLOAD = 1;
    public static final int BUTTON_SHARE = 2;
    public static final int BUTTON_DOWNLOAD = 3;

    /**
     * Replaces the left panel of the title bar with a custom back/close layout. The close button
     * only shows when shouldShowClose is true at the moment this runs.
     */
    private void setupTitleBarLeft(CustomTitleBar titleBar) {
        LinearLayout titleBarLeftContainer = (LinearLayout) titleBar.findViewById(R.id.left_menu_pannel);
        titleBarLeftContainer.removeAllViews();
        View leftView = LayoutInflater.from(this).inflate(R.layout.sticker_detail_titlebar_left, titleBarLeftContainer, false);
        AppCompatImageView backIv = leftView.findViewById(R.id.back);
        backIv.setOnClickListener(v -> {
            onBackPressedClick(v);
        });
        AppCompatImageView closeIv = leftView.findViewById(R.id.close);
        closeIv.setVisibility(shouldShowClose() ? View.VISIBLE : View.GONE);
        closeIv.setOnClickListener(v -> {
            onCloseClick(v);
        });
        titleBarLeftContainer.addView(leftView);
    }

    /**
     * Returns null when the presenter has no online pack.
     */
    private String getRalreLin() {
        final OnlineStickerPack pack = getPresenter().getOnlinePack();
        if (pack == null) {
            return null;
        }
        return pack.getRalreLin();
    }

    /**
     * AdHost is a ViewModel scoped to this activity, so it survives configuration changes. It gets
     * refresh, badge and show callbacks and follows the lifecycle. Its init receives this
     * instance's hashCode, which ties it to this page.
     */
    private void initAdHost() {
        adHost = new ViewModelProvider(this).get(AdHost.class);
        AdBridge.attachRefreshCallback(this, adHost);
        AdBridge.attachBadgeCallback(this, adHost);
        AdBridge.attachShowCallback(this, adHost);
        getLifecycle().addObserver(adHost);
        adHost.init(hashCode());
    }

    /**
     * The start time goes to prepareShare and then to showShareDialogAfterLoad, which keeps the
     * loading view up for at least 500ms. The link is built on a background thread.
     */
    private void startMakeLink() {
        final long startTime = System.currentTimeMillis();
        LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_WHILE, false, getString(R.string.making_link)).showLoading(getSupportFragmentManager());
        ThreadUtils.runBackground(() -> {
            prepareShare(startTime);
        });
    }

    /**
     * Builds and shows a dialog only when none is held and either there is no adHost or adHost
     * reports an ad showing. pendingDialogShow is cleared first, whatever the outcome. The
     * dialog's dismiss, retry, cancel and active callbacks all lead back into this class.
     */
    private void showDownloadDialog(final OperateType operate) {
        pendingDialogShow = false;
        if (null != downloadDialog) {
            return;
        }
        if (adHost != null && !adHost.isAdShowing()) {
            return;
        }
        Logger.d(TAG, "showDownloadDlg page hashcode = " + hashCode());
        downloadDialog = SimulateDownloadDialog.Companion.newInstance(SimulateDownloadDialog.ContentType.STYLE);
        downloadDialog.setActiveBtnVisible(showActiveBtn);
        downloadDialog.setDownloadType(operate);
        final OnlineStickerPack pack = getPresenter().getOnlinePack();
        if (pack != null) {
            downloadDialog.setLink(pack.getTelegramName());
        }
        downloadDialog.setOnDismissClick(this::onDownloadDialogDismissed);
        downloadDialog.setOnRetryClick(this::onRetryDownload);

        downloadDialog.setOnCancelClick(this::onAddFromDialog);
        downloadDialog.setOnActiveClick(this::onSeeMoreDialog);
        downloadDialog.setPayload(getPresenter().getOnlinePack());
        downloadDialog.setFileName(getPresenter().getPackTitle());
        downloadDialog.show(getSupportFragmentManager(), "simulate_dialog");
    }

    private void showMoreMenu() {
        // The menu does nothing unless the pack can be reported or deleted. setActions hides
        // the menu icon in the same case.
        if (!canReport && !canDelete) {
            return;
        }
        if (RemoteConfigManager.getInstance().isShareActionSheetEnabled()) {
            // When the remote flag is on, the share action sheet replaces the old menu; this
            // activity is its Host, and onActionSelected handles its Report and Block actions.
            final ShareSheetDialogFragment sheet = ShareSheetDialogFragment.FACTORY.create(ShareSheetDialogFragment.ShareType.PACK);
            sheet.setOnShownCallback(() -> onShareSheetShown(sheet));
            sheet.setOnActionListener(this::onShareFromSheet);
            sheet.setHost(this);
            sheet.show(getSupportFragmentManager(), "Share_Sheet");
            EventTracker.logEvent("PackDetail_More_Click");
        } else {
            // The second flag is always false here, and report and block both follow canReport.
            final MoreActionsDialog menu = MoreActionsDialog.Factory.newInstance(canDelete, false, canReport, canReport);
            menu.setOnDeleteClick(this::onDeletePack);
            menu.setOnReportClick(this::onReportPack);
            menu.setOnBlockClick(this::onBlockPack);
            menu.show(getSupportFragmentManager(), "menu");
        }

    }

    /**
     * Builds the title bar from config. The share item is added only when the share sheet is off,
     * because the sheet then covers sharing from the menu. Items are added in order and the menu
     * comes last.
     */
    private void initTitleBar() {
        final TitleBar.MenuItem menuItem = new ImageMenuItem(this, R.drawable.menu_icon);
        menuItem.setOnClick(this::onMenuClick);
        menuItemView = menuItem.getView();

        View.OnClickListener listener = this::onShareButtonClick;
        final TitleBar.MenuItem shareItem = new ImageMenuItem(this, R.drawable.icon_detail_share);
        shareItem.setOnClick(listener);

        final TitleBarConfig.TitleBarConfigBuilder titleBarConfig = new TitleBarConfig.TitleBarConfigBuilder()
                .setBackgroundColor(getResources().getColor(R.color.titlebar_bg))
                .setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                .setOnBackClick(this::onBackClick);

        if (!RemoteConfigManager.getInstance().isShareActionSheetEnabled()) {
            titleBarConfig.addItem(shareItem);
        }

        // Created even when it is not added to the bar, because updateCollectButton and
        // onCollectClick use collectItem without null checks.
        collectItem = new ImageMenuItem(this, R.drawable.icon_title_collect_pack_no, DensityUtils.dpToPx(24.0F), DensityUtils.dpToPx(24.0F));
        if (ConfigCache.INSTANCE.isEnabled()) {
            titleBarConfig.addItem(collectItem);
        }

        TitleBarConfig config = titleBarConfig
                .addItem(menuItem)
                .setBackIcon(R.drawable.thin_back)
                .setBackVisible(true)
                .build();
        titleBar.setConfig(config);
        titleBar.setTitle("");
        setupTitleBarLeft(titleBar);
    }

    /**
     * Shows the collect item only when collections are enabled, an online pack is loaded and the
     * user is not its author. The icon mirrors the current clone state, and the click listener
     * captures this pack. If onCreate runs before the pack has loaded, the item is hidden.
     */
    private void updateCollectButton() {
        if (ConfigCache.INSTANCE.isEnabled() && getPresenter().getOnlinePack() != null) {
            final OnlineStickerPack pack = getPresenter().getOnlinePack();
            if (pack.getAuthorInfo() != null
                    && Objects.equals(pack.getAuthorInfo().getId(), UserManager.getInstance().getUserId())) {
                collectItem.getView().setVisibility(View.GONE);
                return;
            }
            if (CollectionManager.getInstance().hasCloneCollection(pack.getIdentifier())) {
                ((ImageView) collectItem.getView()).setImageResource(R.drawable.icon_title_collect_pack);
            } else {
                ((ImageView) collectItem.getView()).setImageResource(R.drawable.icon_title_collect_pack_no);
            }
            collectItem.setOnClick(v -> onCollectClick(pack, v));
        } else {
            collectItem.getView().setVisibility(View.GONE);
        }
    }

    private void initViews() {
        gestureParent = findViewById(R.id.gesture_parent);
        tipsView = findViewById(R.id.style_detail_tips);
        publishBtn = findViewById(R.id.publish_btn);
        publishBtn.setText(R.string.publish_pack);

        addWaBtn = findViewById(R.id.add_wa_btn);

        titleBar = findViewById(R.id.main_title);
        packDetailFrame = findViewById(R.id.pack_detail_framelayout);

        // A staggered grid with spanCount columns; the Safe subclass is used in place of the plain
        // manager.
        final StaggeredGridLayoutManager layoutManager = new SafeStaggeredGridLayoutManager(spanCount, defaultSpan);

        recyclerView = findViewById(R.id.sticker_list);
        recyclerView.setLayoutManager(layoutManager);
        Logger.d(TAG, "initView: mRecyclerView inited");
        // ---- header -------
        headerBinding = HdPackRelatedHeaderBinding.inflate(getLayoutInflater(), recyclerView, false);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerBinding.recommendTitle.getLayoutParams();
        params.setMargins(DensityUtils.dpToPx(15.0F), 0, DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(6.0F));
        headerBinding.recommendTitle.setLayoutParams(params);
        headerBinding.recommendTitle.setVisibility(View.GONE);
        sameArtistAdapter = new SameArtistAdapter();
        headerBinding.sameArtist.sameArtist.setAdapter(sameArtistAdapter);
        headerBinding.sameArtist.sameArtist.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        if (FeatureSwitch.PD_SIMILAR_PACK.isEnabled()) {
            headerBinding.velroDex.getRoot().setVisibility(View.VISIBLE);
            EventTracker.logEvent("PackDetail_VelroDex_Show");
            headerBinding.velroDex.getRoot().setOnClickListener(this::onSimilarClick);
        } else {
            headerBinding.velroDex.getRoot().setVisibility(View.GONE);
        }
        // ---- header -------

        packAdapter = new PackDetailAdapter(getLayoutInflater());
        packAdapter.setOnlinePackClickListener(this::onRelatedPackSelected);
        packAdapter.setLocalPackClickListener(this::onLocalPackSelected);
        packAdapter.setOnlineHeaderView(headerBinding.getRoot());
        packAdapter.setLocalHeaderView(new FrameLayout(this));

        // Spacing is only added for 3-column grids. With the edgeless flag, edgeSpacing is 0;
        // otherwise it is the common_3 dimension.
        if (spanCount == 3) {
            int spacing = getResources().getDimensionPixelSize(R.dimen.common_3);
            int edgeSpacing = RemoteConfigManager.getInstance().isGridEdgeless() ? 0 : spacing;
            final GridSpacingDecoration decoration = new GridSpacingDecoration(edgeSpacing, spanCount);
            recyclerView.addItemDecoration(decoration);
        }

        stickerAdapter = new StickerPreviewAdapter<FeedItem>(getLayoutInflater(), new StickerPreviewAdapter.ActionListener<FeedItem>() {

            @Override
            public void onItemClick(View view, FeedItem item) {
                // A StickerItem2 click opens the preview. An avatar or author click casts the item
                // to PackDetailItem and opens the author's profile when author info exists.
                if (item instanceof StickerItem2) {
                    final String uri = ((StickerItem2) item).getImageUrl();
                    EventTracker.logEvent("PackDetail_ImgItem_Click");
                    previewSticker(uri);
                }
                if ((view.getId() == R.id.user_avatar
                        || view.getId() == R.id.author) && ((PackDetailItem) item).getPack().getAuthorInfo() != null) {
                    final OnlineStickerPack pack = ((PackDetailItem) item).getPack();
                    final User user = pack.getAuthorInfo().buildUser();
                    BeldeTro.openUser(StylePackDetailsActivity.this, user, "PackDetail");
                    EventTracker.logEventWithParams("PackDetail_User_Click", new EventParams().withAuthor(pack.getAuthorTypeName()));
                }
            }

            @Override
            public void addSticker(OnlineSticker sticker, @NonNull final Action addCallback) {
                // In add mode 1 the sticker opens in collection preview. Otherwise the click
                // toggles membership: a missing sticker opens the collection picker and calls
                // addCallback when it returns, and a present one is removed and addCallback is
                // called at once.
                if (RemoteConfigManager.getInstance().getStickerAddMode() == 1L) {
                    previewStickerInCollection(sticker.getThumbnail(), true);
                } else {
                    if (!CollectionManager.getInstance().hasSticker(sticker.getId())) {
                        CollectionManager.getInstance().showCalteTo(getSupportFragmentManager(), packDetailFrame, StickerConverter.toCollectionSticker(sticker), (b, list) -> {
                            addCallback.invoke();
                            return null;
                        });
                        EventTracker.logEvent("PackDetail_Bookmark_Click");
                    } else {
                        CollectionManager.getInstance().removeStickerFrom(sticker.getId(), null);
                        EventTracker.logEvent("PackDetail_unBookmark_Click");
                        addCallback.invoke();
                    }
                }
            }

            @Override
            public void onShowMore() {
                EventTracker.logEvent("PackDetail_AddSticker_Click");
                // Reuses a sheet already registered under "pack_detail", for example after
                // recreation, so two sheets are never stacked. After an update the pack reloads
                // and the updated dialog shows.
                final Fragment fragment = getSupportFragmentManager().findFragmentByTag("pack_detail");
                if (fragment instanceof StickerSelectSheet) {
                    stickerSelectSheet = (StickerSelectSheet) fragment;
                } else {
                    stickerSelectSheet = StickerSelectSheet.StickerSelectSheetFactory.createInstance();
                }
                StickerSelectSheet.StickerSelectSheetFactory.showForUpdate(stickerSelectSheet, getPresenter().getLocalPack(), getSupportFragmentManager(), "pack_detail", "StickerChoose", pack -> showUpdatedDialog(pack));
            }

            @Override
            public void onShare(int type) {
                getPresenter().sharePack(type);
                EventTracker.logEventWithParams("PackDetail_Share_Click", new EventParams().put("pos", "share group btn"));
            }

            @Override
            public void onSelectionChanged(boolean add) {
                // Counts the click, because setActions shows "see more" only after at least one
                // download or add. Strategy is added to the event only when non-empty.
                ++downloadClicks;
                final OnlineStickerPack pack = getPresenter().getOnlinePack();
                final EventParams params = new EventParams().withFrom(pack).withPortal(getPortalFromIntent());
                // A local pack (opened from a collection or the editor) has no online pack.
                final String strategy = pack == null ? null : pack.getStrategy();
                if (!TextUtils.isEmpty(strategy)) {
                    params.put("strategy", strategy);
                }
                EventTracker.logEventWithParams("PackDetail_Download_Click", params);
                // Both paths call the presenter on a background thread: add uses the default
                // download type (null), and the other path downloads for WhatsApp.
                if (add) {
                    ThreadUtils.runBackground(this::startDefaultDownload);
                } else {
                    ThreadUtils.runBackground(this::startWaDownload);
                }
            }

            @Override
            public void onRate(int rate) {
            }

            private Unit showUpdatedDialog(StickerPack pack) {
                getPresenter().reloadPack();
                PackHasUpdatedDialog.Companion.show(StylePackDetailsActivity.this, pack, getSupportFragmentManager(), "PackDetail", () -> Unit.INSTANCE);
                return Unit.INSTANCE;
            }

            private void startDefaultDownload() {
                getPresenter().downloadWithType(null);
            }

            private void startWaDownload() {
                getPresenter().downLoadPack2AddWa(new DownloadRequest(OperateType.DOWNLOAD, false));
            }

            @Override
            public void onReport() {
                // Skips the report when the activity is no longer available.
                if (getActivity() == null) {
                    return;
                }
                getPresenter().openReport();
            }
        });
        stickerAdapter.setMine(openAddOnStart);
        stickerAdapter.setHeaderView(new FrameLayout(this));

        // The see-more footer starts hidden; only setActions or onSeeMoreClick change it.
        seeMoreView = getLayoutInflater().inflate(R.layout.view_pack_see_more, recyclerView, false);
        seeMoreView.setVisibility(View.GONE);
        seeMoreView.setOnClickListener(this::onSeeMoreClick);
        stickerAdapter.setFooterView(seeMoreView);

        // Sticker items come first and related packs follow, so related-pack holders always sit
        // below the whole sticker section.
        recyclerView.setAdapter(new ConcatAdapter(stickerAdapter, packAdapter));
        resetUploadState();

        resetDownloadState();

        adContainer = findViewById(R.id.ol_adView);
        adPlaceholder = findViewById(R.id.ad_placeholder);
        adLoading = findViewById(R.id.ad_loading);

        // Bottom padding is the navigation bar height plus 50dp, which lets the last rows scroll
        // above it.
        recyclerView.setPadding(
                DensityUtils.dpToPx(3.0F),
                0,
                DensityUtils.dpToPx(3.0F),
                DensityUtils.getNavBarHeight(AppContext.get()) + DensityUtils.dpToPx(50.0F));

        // Each time a related-pack holder is the last visible item in the first span, its position
        // is recorded. The map serves as a set, so repeat positions do not count. On the fourth
        // distinct position (size 4) the related-show event is logged once, and after that the
        // listener returns early.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.d("Scrolled", "dx = " + dx);
                if (relatedPositions.size() > 3) {
                    return;
                }
                try {
                    // findLastVisibleItemPositions returns one position per span; only the first
                    // span is checked.
                    final int[] positions = layoutManager.findLastVisibleItemPositions(null);
                    final int position = positions[0];
                    Logger.d("ScrollPosition", "position = " + position);
                    final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
                    if (holder instanceof PackDetailAdapter.PackViewHolder) {
                        relatedPositions.put(position, position);
                        if (relatedPositions.size() > 3) {
                            EventTracker.logEvent("PackDetail_Related_Show");
                            Logger.d("ScrollCollect", "满足采集条件了");
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the first visible item is checked; if it is a related
                // pack, GuideGesture may show the recommend guide. Its return value sets
                // guideScrolled and ends these checks.
                if (guideScrolled) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int[] positions = layoutManager.findFirstVisibleItemPositions(null);
                    Logger.d(TAG, "on rv scroll first position = " + positions[0]);
                    final int pos = positions[0];
                    final RecyclerView.ViewHolder holder = StylePackDetailsActivity.this.recyclerView.findViewHolderForLayoutPosition(pos);
                    Logger.d(TAG, "on rv scroll holder type = " + holder.getClass().getSimpleName());
                    if (holder instanceof PackDetailAdapter.PackViewHolder) {
                        guideScrolled = GuideGesture.INSTANCE.showNoClickedRecommend(holder.itemView);
                    }
                }
            }
        });
    }

    /**
     * Acts only when a guide is in the gesture container and an anchor was stored. It clears the
     * container and calls showAddBtnGuide again for the stored anchor.
     */
    private void removeGuide() {
        if (gestureParent.getChildCount() < 1) {
            return;
        }
        if (guideAnchor == null) {
            return;
        }

        gestureParent.removeAllViews();
        GuideGesture.INSTANCE.showAddBtnGuide(this, guideAnchor, gestureParent, false, new SpotlightListener() {
            @Override
            public void onSpotlightShow() {
            }

            @Override
            public void onSpotlightDismiss() {
            }
        });
    }

    /**
     * Logs how many detail screens are open, then returns to the main screen.
     */
    private void onCloseClick(View v) {
        EventTracker.logEventWithParams("PackDetail_Close", EventBuilder.builder().put("open_times", "" + openInstances).build());
        openMainActivity();
    }

    /**
     * Routes each state type to its adapter setter. WhatsApp and online states show the recommend
     * title only for a non-empty list. Preview packs leave the title as it is. Other state types
     * are ignored.
     */
    private void renderPacksState(PacksState pks) {
        if (pks instanceof PacksState.WaPacksState) {
            final PacksState.WaPacksState packs = (PacksState.WaPacksState) pks;
            packAdapter.setLocalPacks(packs.getWaPacks());
            headerBinding.recommendTitle.setVisibility(CollectionUtils.isEmpty(packs.getWaPacks()) ? View.GONE : View.VISIBLE);
        } else if (pks instanceof PacksState.MutablePacksState) {
            final PacksState.MutablePacksState packs = (PacksState.MutablePacksState) pks;
            packAdapter.setPreviewPacks(packs.getPacks());
        } else if (pks instanceof PacksState.OnlinePacksState) {
            final PacksState.OnlinePacksState packs = (PacksState.OnlinePacksState) pks;
            packAdapter.setOnlinePacks(packs.getPacks());
            headerBinding.recommendTitle.setVisibility(CollectionUtils.isEmpty(packs.getPacks()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Does nothing after destruction or before the ViewModel exists. With neither an online nor a
     * local pack there is nothing to show, so the screen closes.
     */
    private void loadRelatedPacks() {
        if (ViewUtils.isActivityDead(this) || null == viewModel) {
            return;
        }
        final OnlineStickerPack pack = getPresenter().getOnlinePack();
        final StickerPack localPack = getPresenter().getLocalPack();
        if (pack == null && localPack == null) {
            finish();
            return;
        }
        viewModel.setOnlinePack(pack);
        viewModel.setStickerPack(localPack);
        // LiveData.observe must run on the main thread, which is why onRelatedLoaded hops there
        // before calling this method.
        viewModel.getRelatedPacks().observe(this, this::renderPacksState);
        viewModel.loadPackRelatedLiveData(null);
    }

    /**
     * Hides the same-artist row for a null or empty list or when the feature is off; otherwise
     * shows it, logs the first show, and submits the packs.
     */
    private void onSameArtistPacks(List<OnlineStickerPack> packs) {
        if (packs == null || packs.isEmpty()) {
            headerBinding.sameArtist.getRoot().setVisibility(View.GONE);
        } else if (SameArtistRepository.Companion.getEnabled()) {
            headerBinding.sameArtist.getRoot().setVisibility(View.VISIBLE);
            if (!artistShown) {
                EventTracker.logEvent("PackDetail_ArtistPack_Show");
            }
            artistShown = true;
            sameArtistAdapter.submitPacks(packs);
        } else {
            headerBinding.sameArtist.getRoot().setVisibility(View.GONE);
        }
    }

    private void onMenuClick(View v) {
        showMoreMenu();
    }

    private void onSimilarClick(View v) {
        EventTracker.logEvent("PackDetail_VelroDex_Click");
        VelroDexActivity.Companion.start(this, viewModel.getPackId());
    }

    /**
     * Marks recommendClicked for onDestroy, logs author and optional strategy, and opens the
     * chosen pack with the "related" portal.
     */
    private Unit onRelatedPackSelected(OnlineStickerPack pack) {
        recommendClicked = true;
        final String strategy = pack.getStrategy();
        final EventBuilder.Builder builder = EventBuilder.builder()
                .put("author", pack.getAuthorTypeName())
                .put("portal", "related");
        if (!TextUtils.isEmpty(strategy)) {
            builder.put("strategy", strategy);
        }
        EventTracker.logEventWithParams("PackDetail_Related_Select", builder.build());

        BeldeTro.openStickerPack(StylePackDetailsActivity.this, pack, "related");
        return Unit.INSTANCE;
    }

    private Unit onLocalPackSelected(LocalPack localPack) {
        EventTracker.sendEvent("PackDetail_Related_Select", EventParams.ofPortal("related"));
        addLocalPack(localPack);
        return Unit.INSTANCE;
    }

    /**
     * Throttled against double taps. After showAll is set, the footer visibility is read back from
     * the adapter, so the footer hides.
     */
    private void onSeeMoreClick(View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        stickerAdapter.setShowAll(true);
        seeMoreView.setVisibility(stickerAdapter.getShowAll() ? View.GONE : View.VISIBLE);
    }

    private void onActivityResultReceived(ActivityResult result) {
        if (result.getResultCode() == 222) {
            finish();
        }
    }

    /**
     * Upload and download taps are dropped while downloading is set. They store the tapped button
     * so the progress callbacks animate it. Share uses the wa_share_btn id as its share type. Add
     * and any unknown type go to addPack.
     */
    private void onDownloadBtnClick(int buttonType, ProgressBtn btn, View v) {
        switch (buttonType) {
            case BUTTON_UPLOAD: {
                if (downloading) {
                    break;
                }
                downloadBtn = btn;
                getPresenter().uploadPack();
                EventTracker.logEvent("PackDetail_Upload_Click");
                break;
            }
            case BUTTON_SHARE: {
                getPresenter().sharePack(R.id.wa_share_btn);
                EventTracker.logEventWithParams("PackDetail_Share_Click", EventBuilder.builder().put("pos", "share btn").build());
                break;
            }
            case BUTTON_DOWNLOAD: {
                if (downloading) {
                    break;
                }
                downloadBtn = btn;
                getPresenter().downloadWithType(null);
                EventTracker.logEvent("PackDetail_Download_Click");
                break;
            }
            case BUTTON_ADD:
            default: {
                getPresenter().addPack();
                EventTracker.logEvent("PackDetail_Add_Click");
                break;
            }
        }
    }

    /**
     * The absolute target is scrollStepPx times columnCount, and the current offset is subtracted
     * to get the delta. For example, with 450px rows and 4 rows the target is 1800; at offset 600
     * the list scrolls 1200. The non-touch nested scroll start lets nested scrolling parents take
     * part.
     */
    private void scrollToBottom() {
        final int totalScrollY = scrollStepPx * columnCount;
        Logger.d(TAG, "total scroll y = " + totalScrollY + " column count = " + columnCount);
        recyclerView.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
        recyclerView.smoothScrollBy(0, totalScrollY - recyclerView.computeVerticalScrollOffset());
    }

    /**
     * Keeps the loading view up for at least 500ms: after 200ms it is dismissed 300ms later, after
     * 700ms at once. The dialog is skipped if the activity died meanwhile. A local pack is
     * attached with its URI when present.
     */
    private void showShareDialogAfterLoad(long startTime, String shareLink, OnlineStickerPack pack, StickerPack localPack) {
        long endTime = System.currentTimeMillis();
        long borrowTime = endTime - startTime;
        if (borrowTime > 500L) {
            LoadingWithTitleFragment.dismissLoading(getSupportFragmentManager());
        } else {
            ThreadUtils.runDelayed(this::dismissLoadingNow, 500L - borrowTime);
        }
        if (ViewUtils.isActivityDead(this)) {
            return;
        }
        PackShareDialog shareDialog = PackShareDialog.Companion.newInstance(PackShareDialog.ShareStyle.HD, shareLink);
        shareDialog.setFileSource(StylePackDetailsActivity.this::getDownloadFile);
        shareDialog.setOnlineStickerPack(pack);
        if (localPack != null) {
            shareDialog.setPack(localPack, getPresenter().getPackUri());
        }
        shareDialog.show(getSupportFragmentManager(), "pd_share_dialog");
    }

    /**
     * Runs on a background thread. It reports a share for an online pack and shows the dialog on
     * the UI thread only when there is both a non-empty link and an online pack.
     */
    private void prepareShare(long startTime) {
        final String shareLink = getPresenter().getPackShareLink();
        final OnlineStickerPack pack = getPresenter().getOnlinePack();
        if (pack != null) {
            OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.SHARE);
        }
        final StickerPack localPack = getPresenter().getLocalPack();
        if (!StringUtils.isEmpty(shareLink) && pack != null) {
            ThreadUtils.runOnUiThread(() -> showShareDialogAfterLoad(startTime, shareLink, pack, localPack));
        }
    }

    private void addStickerWa() {
        getPresenter().downloadWithType(OperateType.ADD_WA);
    }

    /**
     * Counts toward downloadClicks like the adapter's download button, then asks for an ADD_WA
     * download off the main thread.
     */
    private Unit onAddFromDialog() {
        ++downloadClicks;
        ThreadUtils.runBackground(this::addStickerWa);
        return Unit.INSTANCE;
    }

    /**
     * Count of download and add taps; setActions needs it above 0 before collapsing the list
     * behind "see more".
     */
    private int downloadClicks = 0;

    /**
     * The portal reflects whether the dialog was in DOWNLOAD mode. The dialog reference is
     * dropped, and the scroll to the recommendations is posted so it runs after pending layout.
     */
    private Unit onSeeMoreDialog() {
        String portal = downloadDialog != null && downloadDialog.getDownloadType() == OperateType.DOWNLOAD
                ? "Down_succDLG" : "Add_succDLG";
        HashMap<String, String> params = new HashMap<>();
        params.put("portal", portal);
        EventTracker.logEventWithParams("PackDetail_Dlg_Seemore_Click", params);

        downloadDialog = null;

        scrollToRecommend();
        return Unit.INSTANCE;
    }

    /**
     * Does nothing when the pack has a non-empty link value. The first call stores the anchor and
     * state and shows the add-button guide and scroll toast. Later calls only act when selected
     * changes: for example, first false shows the guide, then true removes it and stores true, and
     * another true does nothing.
     */
    public void updateGuide(View view, boolean selected) {
        if (!StringUtils.isEmpty(getRalreLin())) {
            return;
        }
        if (firstGuide) {
            guideFlag = selected;
        }

        if (!firstGuide) {
            if (guideFlag != selected) {
                removeGuide();
                guideFlag = selected;
            }
            return;
        }
        guideAnchor = view;
        firstGuide = false;
        GuideGesture.INSTANCE.showAddBtnGuide(this, view, gestureParent, false, new SpotlightListener() {
            @Override
            public void onSpotlightShow() {
            }

            @Override
            public void onSpotlightDismiss() {
            }
        });

        GuideGesture.INSTANCE.showScrollGuideToast(this);
    }

    /**
     * The single download dialog. It is null when none is shown; dismissal and see-more clear it.
     */
    private SimulateDownloadDialog downloadDialog;

    /**
     * Falls back to "default" when the portal extra is missing or empty.
     */
    protected String getPortalFromIntent() {
        String portal = getIntent().getStringExtra("trans_pack_portal");
        if (TextUtils.isEmpty(portal)) {
            portal = "default";
        }
        return portal;
    }

    private void bindButtonSimple(ProgressBtn btn, int buttonType, boolean enable) {
        bindButton(btn, buttonType, enable, false);
    }

    /**
     * Posted with no delay. It needs at least 3 stickers and no null entries, or else shows a
     * toast and stops. It then converts the local pack into a StickerPack and opens a new detail
     * screen for it.
     */
    private void addLocalPack(LocalPack localPack) {
        ThreadUtils.runDelayed(new Task2() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(localPack.getStickers()) || localPack.getStickers().size() < 3) {
                    ToastUtils.showShort(AppContext.get(), "sticker count less then 3 or pack stickers not found");
                    return;
                }
                for (LocalSticker sticker : localPack.getStickers()) {
                    if (sticker == null) {
                        ToastUtils.showShort(AppContext.get(), "sticker count less then 3 or pack stickers not found");
                        return;
                    }
                }
                // Hashing the local identifier together with the user id gives the same pack id
                // each time for that pack and user.
                final String packId = "wa_" + DensityUtils.md5(localPack.getIdentifier() + UserManager.getInstance().getUserId());
                final ArrayList<Sticker> stickers = new ArrayList<>();
                for (LocalSticker sticker : localPack.getStickers()) {
                    final Sticker s = new Sticker(sticker.getId(), new ArrayList<>());
                    s.getExtras().putExtra("src_path", sticker.getPath());
                    stickers.add(s);
                }

                final StickerPack pack = new StickerPack(localPack.getName(), "", stickers);
                pack.setIdentifier(packId);
                pack.setPublisher(localPack.getPublisher());
                // The first sticker's file alone decides whether the whole pack is marked
                // animated.
                pack.setAnimatedStickerPack(BitmapUtils.isAnimated(localPack.getStickers().get(0).getPath()));
                pack.getExtras().putExtra("from", "wa");
                BeldeTro.openPackDetail(StylePackDetailsActivity.this, pack, localPack.getIdentifier(), "wa_pack_list");
            }
        }, 0L);
    }

    /**
     * Posted so the scroll runs after the RecyclerView has laid out its pending changes.
     */
    private void scrollToRecommend() {
        recyclerView.post(this::scrollToBottom);
    }

    /**
     * Clears the downloading flag on a posted task and then restores the last tapped button, if
     * one exists.
     */
    private void resetDownloadState() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                setDownloading(false);
                if (downloadBtn == null) {
                    return;
                }
                downloadBtn.reset();
            }
        }, 0L, 0L);
    }

    /**
     * Same steps as resetDownloadState, used by the upload callbacks.
     */
    private void resetUploadState() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                setDownloading(false);
                if (downloadBtn == null) {
                    return;
                }
                downloadBtn.reset();
            }
        }, 0L, 0L);
    }

    @Override
    public void onActionSelected(@NonNull String action) {
        switch (action) {
            case "Report":
                getPresenter().openReport();
                break;
            case "Block":
                getPresenter().reportPackId();
                if (!ViewUtils.isActivityDead(this)) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WhatsAppHelper.handleInstallResult(StylePackDetailsActivity.this, requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_CANCELED) {
                onDownloadResult(DldState.CANCEL);
            } else if (resultCode == RESULT_OK) {
                onDownloadResult(DldState.SUCCESS);
                pendingDialogShow = true;
            }
        }
        if (requestCode == 2333) {
            if (stickerSelectSheet != null) {
                stickerSelectSheet.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_details_style);
        PageTracker.INSTANCE.onPageCreate(hashCode());
        initAdHost();
        setPageName("PackDetail");
        StatusBarUtil.setColor(R.color.transparent);
        Intent intent = getIntent();
        // The isOpenAdd extra enables the pack in the presenter and, through openAddOnStart,
        // changes which items setActions removes.
        if (intent != null && intent.hasExtra("isOpenAdd")) {
            String openAdd = intent.getStringExtra("isOpenAdd");
            if (openAdd != null) {
                openAddOnStart = openAdd.equals("openAdd");
                Logger.d(TAG, "onCreate: is Open AddItem " + openAddOnStart);
                getPresenter().setPackEnabled(openAddOnStart);
            }
        }
        // initViews must come before initTitleBar, since the title bar is found there, and both
        // come before updateCollectButton, which uses collectItem.
        initViews();
        initTitleBar();
        // Incremented after setupTitleBarLeft has run, so the close check sees the count before
        // this screen. The third open screen sees 2 and hides close; the fourth sees 3 and shows
        // it.
        ++openInstances;
        viewModel = new ViewModelProvider(this).get(PackDetailViewModel.class);
        // The ViewModel state is restored before portal and keyword are set on it.
        viewModel.restoreState(savedInstanceState);
        sameArtistViewModel = new ViewModelProvider(this).get(SameArtistViewModel.class);
        observeSameArtist();
        if (intent != null) {
            // The portal is kept for the preview portal and for the "local_list" delete rule in
            // setActions.
            portal = intent.getStringExtra("trans_pack_portal");
            getPresenter().showPack(portal);
            viewModel.setPortal(intent.getStringExtra("trans_pack_portal"));
        }
        if (intent != null && intent.hasExtra("TRANS_OBJ_PRE_LOCAL_ID")) {
            viewModel.setSearchKeyword(intent.getStringExtra("TRANS_OBJ_PRE_LOCAL_ID"));
        }

        // The related-pack listener is set before initData so that it is in place when the pack
        // data arrives.
        bindRelatedUpdates();
        getPresenter().initData("trans_pack_data");
        StickerStateUtils.clear();
        subscribeEvents();
        getPresenter().loadInterstitialAd();
        viewModel.recheckWAAppStatus();
        updateCollectButton();
    }

    private String portal;

    private void setPreviewPortal() {
        AppContext.put("preview_pd_portal", portal);
    }

    @Override
    protected void onDestroy() {
        // Only the last detail screen to close writes the guide records, based on its own flags.
        // No related pack seen records a scroll guide and any seen resets it; no recommend click
        // records a click guide and a click resets it.
        --openInstances;
        Logger.d(TAG, "clicked recommend = $clickedRecommend");
        if (openInstances == 0) {
            if (relatedPositions.isEmpty()) {
                GuideGesture.INSTANCE.recordGuideScroll();
            } else {
                GuideGesture.INSTANCE.resetRecordScroll();
            }
            if (!recommendClicked) {
                GuideGesture.INSTANCE.recordGuideClicked();
            } else {
                GuideGesture.INSTANCE.resetRecordClicked();
            }
        }
        super.onDestroy();
        PageTracker.INSTANCE.onPageDestroyed();
    }


    /**
     * Reloads the pack and its content on every resume, so changes made on other screens show when
     * returning; reported packs are hidden from the related list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().reloadPack();
        getPresenter().loadPackContent();
        if (packAdapter != null) {
            packAdapter.hideReportedPacks();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        viewModel.onSaveInstanceState(outState);
    }

    /**
     * Releases the last banner wrapper, clears the ad container and disposes the event
     * subscription.
     */
    @Override
    protected void onRelease() {
        super.onRelease();
        AdPopupRenderer.dispose(adWrapper);
        AdViewCleaner.clean(adContainer);
        cancellables.dispose();
    }

    private void observeSameArtist() {
        sameArtistViewModel.getPacks().observe(this, this::onSameArtistPacks);
    }

    /**
     * True once three or more detail screens are open.
     */
    private boolean shouldShowClose() {
        return openInstances >= 3;
    }

    private AdHost adHost;
    private void onBackPressedClick(View v) {
        finish();
    }

    private void subscribeEvents() {
        // Only the subscription handle is used; message events are received but produce no action.
        EventBus.getDefault().ofType(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onSubscribe(Cancellable cancellable) {
                // The subscription handle is kept so onRelease can dispose it. Incoming
                // events are ignored.
                cancellables.add(cancellable);
            }

            @Override
            public void onEvent(@NonNull MessageEvent event) {
            }
        });
    }

    private void bindRelatedUpdates() {
        getPresenter().setPackListener(this::onRelatedLoaded);
    }

    /**
     * Runs loadRelatedPacks on the UI thread, since it observes LiveData and touches views.
     */
    private void onRelatedLoaded() {
        ThreadUtils.runOnUiThread(this::loadRelatedPacks);
    }

    /**
     * Throttled against double taps; building the link starts the loading view and background
     * work.
     */
    private void onShareButtonClick(View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        startMakeLink();
        EventTracker.logEvent("PackDetail_Share_Click");
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Used as a set of adapter positions; each key maps to itself.
     */
    private final Map<Integer, Integer> relatedPositions = new HashMap<>();


    private void dismissLoadingNow() {
        LoadingWithTitleFragment.dismissLoading(getSupportFragmentManager());
    }

    private File getDownloadFile() {
        return getPresenter().buildStickerFile();
    }

    @Override
    public PackDetailPresenter createPresenter() {
        return new PackDetailPresenter(this);
    }

    /**
     * ShareSheetDialogFragment.Host: the file, short code and link all come from the presenter,
     * and getPortal returns the share link.
     */
    @Nullable
    @Override
    public File getFile() {
        return getPresenter().buildStickerFile();
    }

    @NonNull
    @Override
    public String getCode() {
        return getPresenter().getPackShortId();
    }

    @Nullable
    @Override
    public String getPortal() {
        return getPresenter().getPackShareLink();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setPackInfo(String title, String description, Uri uri, String publisher, List<SimpleSticker> stickers,
                                String shareLink, String authorId, String nickName, String authorAvatar, int downloads,
                                int favorites, int isAnim, String[] tags, Rating rating) {
        // Posted to the UI thread. When a Telegram link exists, a copy of the list gets one extra
        // entry with that link as its URI; the copy leaves the presenter's list untouched. If the
        // copy fails, the original list is used. The adapter is filled and the row count computed,
        // then same-artist packs load for the author.
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                final String thLink = TelegramHelper.getTelegramLink(getPresenter().getOnlinePack());
                List<SimpleSticker> tempData;
                if (!TextUtils.isEmpty(thLink)) {
                    try {
                        tempData = new ArrayList<>(stickers);
                        tempData.add(new SimpleSticker(null, Uri.parse(thLink), false, false));
                    } catch (Exception e) {
                        tempData = stickers;
                    }
                } else {
                    tempData = stickers;
                }
                Logger.d(TAG, "updata: sticker:" + tempData.toString());

                tempData.size();
                if (!tempData.isEmpty()) {
                    StringUtils.startsWith(tempData.get(0).toString(), "res:/");
                }
                // The remainder tells whether the last row is partial. For 10 items and 3 columns
                // the remainder is 1, so columnCount is 3 + 1 = 4; for 9 items it is exactly 3.
                int columns = tempData.size() % spanCount;
                stickerAdapter.setStickers(tempData, uri);
                Logger.d(TAG, "adapter size = " + tempData.size());

                columnCount = columns > 0 ? tempData.size() / spanCount + 1 : tempData.size() / spanCount;
                getPresenter().reorderStickerList();
                sameArtistViewModel.loadUserPacks(authorId, nickName);
                // The same-artist "more" action opens the author's profile by id.
                headerBinding.sameArtist.viewBySameArtistSimilar.setOnClickListener(v -> {
                    EventTracker.logEvent("PackDetail_ArtistPack_More_Click");
                    BeldeTro.openUserById(StylePackDetailsActivity.this, authorId, "ArtistPack");
                });
            }
        }, 0L, 0L);
    }

    @Override
    public void setActions(boolean isInstalled, boolean isOnlinePack, boolean isDownloaded, boolean isUploaded, boolean isCollected, boolean isEdited, int stickersCount, boolean isPreview) {
        // Decides the publish button, delete and report rights, menu visibility and see-more state
        // from the presenter's flags, on the UI thread.
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                Logger.d(TAG, "updateBtns isAdded=" + isInstalled + "; isOnline=" + isOnlinePack
                        + "; isDownloaded=" + isDownloaded + "; isUploaded=" + isUploaded
                        + "; isLiked=" + isCollected + "; isUGC=" + isEdited
                        + "; isFromEditor" + isPreview);
                showActiveBtn = isOnlinePack;
                // Updates an open dialog's active button from isDownloaded when WhatsApp downloads
                // are possible, and from isInstalled otherwise.
                if (downloadDialog != null
                        && downloadDialog.getDialog() != null
                        && downloadDialog.getDialog().isShowing()) {
                    if (WhatsAppHelper.canDownloadFromWhatsApp(Boolean.FALSE)) {
                        downloadDialog.activeButton(isDownloaded);
                    } else {
                        downloadDialog.activeButton(isInstalled);
                    }
                }
                boolean deletable;
                boolean reportable;
                if (isOnlinePack) {
                    publishBtn.setVisibility(View.GONE);
                    // For an online pack, only the first res:/ item is removed (the loop breaks),
                    // and none is removed when opened in add mode.
                    for (FeedItem item : stickerAdapter.getItems()) {
                        Logger.d(TAG, "updateBtns: " + openAddOnStart);
                        if (item instanceof StickerItem2 && StringUtils.startsWith(((StickerItem2) item).getImageUrl(), "res:/") && !openAddOnStart) {
                            stickerAdapter.removeItem(item);
                            break;
                        }
                    }
                    // An online pack can be deleted only when downloaded and opened from
                    // "local_list", and reported only when not uploaded; its publish button stays
                    // hidden and disabled.
                    deletable = isDownloaded && StringUtils.equalsText("local_list", portal);
                    bindButtonSimple(publishBtn, BUTTON_UPLOAD, false);
                    reportable = !isUploaded;
                } else {
                    // A local pack shows the publish button at 3 or more stickers; this branch
                    // never hides it. It is an enabled upload when edited and not yet uploaded, or
                    // else a disabled add. Deleting follows isEdited, and local packs are never
                    // reportable.
                    if (stickersCount >= 3) {
                        publishBtn.setVisibility(View.VISIBLE);
                    }
                    if (!isUploaded && isEdited) {
                        bindButtonSimple(publishBtn, BUTTON_UPLOAD, true);
                    } else {
                        bindButtonSimple(publishBtn, BUTTON_ADD, false);
                    }

                    deletable = isEdited;
                    reportable = false;
                }
                canDelete = deletable;
                canReport = reportable;
                if (menuItemView != null) {
                    if (!canReport && !canDelete) {
                        menuItemView.setVisibility(View.GONE);
                    } else {
                        menuItemView.setVisibility(View.VISIBLE);
                    }
                }
                final OnlineStickerPack pack = getPresenter().getOnlinePack();
                // without a telegram link one more item is needed before "see more" shows
                int minCount = pack == null || TextUtils.isEmpty(pack.getTelegramName()) ? 9 : 8;
                // Happens once per instance: after an install that follows at least one download
                // tap, the list collapses and the footer shows.
                if (isInstalled && downloadClicks > 0 && !seeMoreShown && stickerAdapter.getItemCount() > minCount) {
                    seeMoreShown = true;
                    stickerAdapter.setShowAll(false);
                    seeMoreView.setVisibility(View.VISIBLE);
                }
            }
        }, 0L, 0L);
    }

    private boolean seeMoreShown = false;

    /**
     * Download start: refreshes the presenter UI, sets the flag and animates the tapped button. An
     * open dialog switches to the new type and its prepare state; otherwise showDownloadDialog
     * tries to build one.
     */
    @Override
    public void showDownloading(OperateType operate) {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                Logger.d(TAG, "downloadStart: ");
                getPresenter().refreshUI();
                setDownloading(true);
                if (downloadBtn != null) {
                    downloadBtn.animateProgress(1000, 950, 3500);
                }
                if (downloadDialog != null
                        && downloadDialog.getDialog() != null
                        && downloadDialog.getDialog().isShowing()) {
                    downloadDialog.setDownloadType(operate);
                    downloadDialog.onPrepare();
                } else {
                    showDownloadDialog(operate);
                }
            }
        }, 0L, 0L);
    }


    @Override
    public void updateDownloadProgress(long progress, long total) {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                Logger.d(TAG, "downloadProgress: ");
                if (downloadBtn != null) {
                    // Maps progress onto a 0..1000 scale; 250 of 1000 gives 250 and 3 of 4 gives
                    // 750. With total 0 the float division gives infinity or NaN, which the int
                    // cast turns into Integer.MAX_VALUE or 0.
                    downloadBtn.setProgress((int) (progress * 1.0f / total * 1000));
                }
            }
        }, 0L, 0L);
    }


    /**
     * Download success: fills the button and resets state. The dialog reports success unless it
     * was an ADD_WA operation whose pack is not yet added.
     */
    @Override
    public void showInstallTip() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                Logger.d(TAG, "downloadSucc: ");
                if (downloadBtn != null) {
                    downloadBtn.setProgress(1000);
                }
                resetDownloadState();
                if (downloadDialog != null) {
                    OperateType operate = downloadDialog.getDownloadType();
                    Logger.d(TAG, "download operate = " + operate);
                    if (operate != OperateType.ADD_WA || getPresenter().isPackAdded()) {
                        downloadDialog.onSuccess(true);
                    }
                }
                getPresenter().refreshUI();
            }
        }, 0L, 0L);
    }

    /**
     * An open dialog switches to its fail state. Otherwise a snackbar offers a retry with the
     * default download type.
     */
    @Override
    public void showDownloadFailed() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                Logger.d(TAG, "downloadFailed: ");
                resetDownloadState();
                if (downloadDialog != null && downloadDialog.getDialog() != null && downloadDialog.getDialog().isShowing()) {
                    downloadDialog.onFail();
                    getPresenter().refreshUI();
                    return;
                }
                SnackBarUtils.alert(getActivity())
                        .withMessage("Download Failed")
                        .withActionMessage("Retry")
                        .withOnClickListener((v) -> {
                            getPresenter().downloadWithType(null);
                        })
                        .show();
            }
        }, 0L, 0L);
    }

    /**
     * Upload start: sets the flag and animates the tapped button, like a download but without a
     * dialog.
     */
    @Override
    public void showContent() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                Logger.d(TAG, "uploadStart: ");
                setDownloading(true);
                if (downloadBtn != null) {
                    downloadBtn.animateProgress(1000, 950, 3500);
                }
            }
        }, 0L, 0L);
    }

    /**
     * Same 0..1000 mapping as updateDownloadProgress, applied to upload progress.
     */
    @Override
    public void updateProgress(long progress, long total) {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {

                Logger.d(TAG, "uploadProgress: ");
                if (downloadBtn != null) {
                    downloadBtn.setProgress((int) (progress * 1.0f / total * 1000));
                }
            }
        }, 0L, 0L);
    }

    /**
     * Upload success: fills the button, resets state, refreshes the UI and removes the add-button
     * guide.
     */
    @Override
    public void onLoadComplete() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {

                Logger.d(TAG, "uploadSucc: ");
                if (downloadBtn != null) {
                    downloadBtn.setProgress(1000);
                }
                resetUploadState();
                getPresenter().refreshUI();
                removeGuide();
            }
        }, 0L, 0L);
    }

    /**
     * Upload failure shows a snackbar whose retry calls uploadPack again.
     */
    @Override
    public void showUploadFailed(int reason) {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {

                Logger.d(TAG, "uploadFailed: ");
                resetUploadState();
                SnackBarUtils.alert(getActivity())
                        .withMessage("Upload Failed")
                        .withActionMessage("Retry")
                        .withOnClickListener((v) -> {
                            getPresenter().uploadPack();
                        })
                        .show();
            }
        }, 0L, 0L);
    }

    /**
     * Moves an open dialog into its connect state; a closed or missing dialog is left alone.
     */
    @Override
    public void completeProgress() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                if (downloadDialog != null && downloadDialog.getDialog() != null && downloadDialog.getDialog().isShowing()) {
                    downloadDialog.onConnect();
                }
            }
        }, 0L, 0L);
    }

    /**
     * Does nothing without a dialog. Success reports true when WhatsApp downloads are possible,
     * else the ViewModel's ready state. OOPS has no break, so it shows the oops state and then
     * runs the cancel handling. CONNECT also runs into PREPARE.
     */
    public void onDownloadResult(DldState state) {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                if (downloadDialog == null) {
                    return;
                }
                switch (state) {
                    case FAIL:
                        downloadDialog.onFail();
                        break;
                    case SUCCESS:
                        if (WhatsAppHelper.canDownloadFromWhatsApp(Boolean.FALSE)) {
                            downloadDialog.onSuccess(true);
                            break;
                        }
                        downloadDialog.onSuccess(viewModel.isReady());
                        break;
                    case OOPS:
                        downloadDialog.showOops();
                    case CANCEL:
                        downloadDialog.onAddCancelled();
                        break;
                    case CONNECT:
                        downloadDialog.onConnect();
                    case PREPARE:
                        downloadDialog.onPrepare();
                        break;
                    default:
                        break;
                }
            }
        }, 0L, 0L);
    }

    /**
     * Result of a delete: success shows a toast and closes the screen, failure only shows a toast.
     */
    @Override
    public void setLoading(boolean result) {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                if (result) {
                    ToastUtils.showShort(AppContext.get(), "Delete Success");
                    finish();
                } else {
                    ToastUtils.showShort(AppContext.get(), "Delete failed");
                }
            }
        }, 0L, 0L);
    }

    /**
     * Shows the reward dialog; choosing the reward loads a reward ad and closes it, and every step
     * is logged.
     */
    @Override
    public void hideLoading() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                RewardDialog rewardDialog = new RewardDialog(getActivity(), false, "PackDetail");

                rewardDialog.setOnCloseClick(v -> {
                    EventTracker.logEvent("PackDetail_RewardDlg_Close");
                    rewardDialog.dismiss();
                });

                rewardDialog.setOnRewardClick(v -> {
                    getPresenter().loadRewardAd();

                    rewardDialog.dismiss();
                    EventTracker.logEvent("PackDetail_RewardDlg_Reward");
                });

                rewardDialog.show();
                EventTracker.logEvent("PackDetail_RewardDlg_Show");
            }
        }, 0L, 0L);
    }

    @Override
    public void refreshTabs() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                ActivityHelper.showToastDelayed(getActivity(), 500L);
            }
        }, 0L, 0L);
    }

    /**
     * Delete confirmation that cannot be dismissed by back or outside taps. Both buttons log
     * isLocal as is_added, and only submit calls onPackDeleted.
     */
    @Override
    public void showPack(StickerPack pack, boolean isLocal) {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                ReportDialog deleteDialog = new ReportDialog(getActivity());
                deleteDialog.setTitle(getString(R.string.warning_tip));
                deleteDialog.setMessage(getString(R.string.del_pack_tip));
                deleteDialog.setCancelable(false);

                deleteDialog.setOnCancelClick(v -> {
                    EventTracker.logEventWithParams("PackDetail_Del_Cancel", EventBuilder.builder().put("is_added", String.valueOf(isLocal)).build());
                    deleteDialog.dismiss();
                });

                deleteDialog.setOnSubmitClick(v -> {
                    EventTracker.logEventWithParams("PackDetail_Del_Submit", EventBuilder.builder().put("is_added", String.valueOf(isLocal)).build());
                    deleteDialog.dismiss();
                    getPresenter().onPackDeleted();
                });

                deleteDialog.show();
            }
        }, 0L, 0L);
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * The popup is shown with the "pdr1" placement tag.
     */
    @Override
    public void showInterstitialAd(AdWrapper adWrapper) {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                AdPopupRenderer.showPopup(getActivity(), adWrapper, "pdr1");
            }
        }, 0L, 0L);
    }

    /**
     * Skipped while the container is disabled. Otherwise the placeholder and loading views hide
     * and a new banner layout is rendered into the container with the "pdb1" tag.
     */
    @Override
    public void showBannerAd(AdWrapper adWrapper) {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                if (!adContainer.isEnabled()) {
                    return;
                }
                // The wrapper is kept so onRelease can dispose it. Any earlier ad view is
                // cleaned from the container before the new one is shown.
                StylePackDetailsActivity.this.adWrapper = adWrapper;
                AdViewCleaner.clean(adContainer);
                adContainer.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);
                adLoading.setVisibility(View.GONE);

                final View view = View.inflate(getActivity(), R.layout.ads_banner_content, null);
                AdPopupRenderer.showBanner(getActivity(), adContainer, view, adWrapper, "pdb1");
            }
        }, 0L, 0L);
    }

    /**
     * Native ads and the empty state produce no UI on this screen.
     */
    @Override
    public void showNativeAd(AdWrapper adWrapper) {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * Tries to open a dialog when none is showing, then shows the oops state. showDownloadDialog
     * can return without building one, hence the second null check.
     */
    @Override
    public void showError() {
        ThreadUtils.postTask(new Task3() {
            @Override
            public void execute() {
                if (downloadDialog == null || downloadDialog.getDialog() == null || !downloadDialog.getDialog().isShowing()) {
                    showDownloadDialog(null);
                }
                if (downloadDialog != null) {
                    downloadDialog.showOops();
                }
            }
        }, 0L, 0L);
    }

    @Override
    public void showLoading(long startTime, String portal) {
        ThreadUtils.postTask(new Task3() {
            // Logs the cancel and shows the delayed toast through refreshTabs; any exception here
            // is swallowed.
            private void onCancelShare() {
                try {
                    EventTracker.logEvent("PackDetail_Share_Cancel");
                    refreshTabs();
                } catch (Exception e) {
                }
            }

            @Override
            public void execute() {
                // Shows the share toast for 5000ms with the portal passed in; cancelling it runs
                // onCancelShare.
                ActivityHelper.showShareToast(StylePackDetailsActivity.this.getActivity(), portal, false, 5000L, this::onCancelShare);
            }
        }, 0L, 0L);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public StickerPreviewAdapter getAdapter() {
        return stickerAdapter;
    }
}
