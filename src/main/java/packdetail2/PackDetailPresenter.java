/*
 * Presents one sticker pack's detail screen by moving data between a PackDetailModel and a
 * PackDetailView. Most work (loading by id, sharing, downloading, adding to WhatsApp, reloading)
 * runs as background tasks, and view changes are posted through runOnView. Two pieces of shared
 * state decide which callbacks may touch the view. downloadType says whether the current flow is a
 * plain download, a watermark-free download or an add to WhatsApp. pageHashCode is compared with
 * PageTracker's top page hash so that only the visible detail page reacts. createModel must run
 * before onCreate, which registers the model's listeners; onPause and onDestroy detach the ad
 * listeners and the pack store callback.
 */
package packdetail2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import action.DownloadAction;
import app.ad.AdInfo;
import app.ad.AdWrapper;
import app.ads.callback.AdLoadCallback;
import adconfig.AdConfig;
import ads.callback.AdLoadException;
import ad.manager.AdManager;
import app.analytics.EventTracker;
import app.sticker.api.OnlinePackApi;
import mvp.BasePresenter;
import com.calrolin.common.utils.RandomUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.HeaderFooterAdapter;
import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.moudle.detail.StylePackDetailsActivity;
import com.bratelio.sticker.moudle.report.ReportPageActivity;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.PojoUtils;
import com.bratelio.sticker.pojo.StickerPack;
import app.config.RemoteConfigManager;
import core.AppContext;
import app.permission.model.AppSession;
import app.permission.model.PackDownloadManager;
import app.permission.model.UGCPackHelper;
import tracking.EventBuilder;

import helper.DldHelper;
import helper.ShareHelper;
import helper.WhatsAppHelper;
import helper.WhatsAppPackageCheck;

import installer.PackInstaller;
import items.PackDetailItem;
import app.link.DynamicLinkUtils;
import logging.Logger;
import tracking.PageTracker;
import app.session.Prefs;
import zenletor.StickerWrapper;
import task.BackgroundTask;
import task.UiTask;
import app.media.BlockingWaiter;
import app.media.StringUtils;
import app.media.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PackDetailPresenter extends BasePresenter<PackDetailView> {

    /**
     * Cleared to false at the end of reorderStickerList after the adapter has been rebuilt.
     */
    private AtomicBoolean refreshPending = new AtomicBoolean(false);

    /**
     * Listens to the model's download events for the add-to-WhatsApp flow, registered in onCreate.
     * Every event is dropped unless the view is attached, downloadType is typeAddWa and this
     * presenter's page is the top page, so plain downloads and hidden detail pages leave this
     * progress UI alone.
     */
    private class AddWaDownloadListener extends PackDownloadManager.ListenerAdapter {

        @Override
        public void onStart() {
            if (!isViewAttached() || downloadType.get() != typeAddWa) {
                return;
            }

            if (!isTopPage()) {
                return;
            }

            runOnView(view -> {
                view.showDownloading(DldHelper.OperateType.ADD_WA);
            });
        }

        @Override
        public void onProgress(long downloaded, long total) {
            if (!isViewAttached() || downloadType.get() != typeAddWa) {
                return;
            }
            if (!isTopPage()) {
                return;
            }
            runOnView(view -> {
                view.updateDownloadProgress(downloaded, total);
            });
        }

        /**
         * Shows the install tip first, then runs addPackTask, which calls addPack only when the
         * model does not already report the pack as whitelisted.
         */
        private void onAddWaFinished(PackDetailView view) {
            view.showInstallTip();
            addPackTask.run();
        }

        @Override
        public void onSuccess() {
            if (!isViewAttached() || downloadType.get() != typeAddWa) {
                return;
            }

            if (!isTopPage()) {
                return;
            }

            // The progress bar is completed at once. The install step is posted after a random
            // pause of between 1000 and 2000 ms, and postAddWa then runs onAddWaFinished on the
            // view.
            runOnView(PackDetailView::completeProgress);
            ThreadUtils.runDelayed(this::postAddWa, RandomUtils.nextLong(1000L, 2000L));
        }

        private void postAddWa() {
            runOnView(this::onAddWaFinished);
        }

        @Override
        public void onFailed(int successCount, String errorMessage) {
            if (!isViewAttached() || downloadType.get() != typeAddWa) {
                return;
            }

            if (!isTopPage()) {
                return;
            }

            runOnView(PackDetailView::showDownloadFailed);
        }
    }

    /**
     * Registered as the model's upload listener in onCreate. Unlike AddWaDownloadListener it does
     * not check the top page or downloadType; it ignores events only while the view is detached or
     * the model reports an upload in progress.
     */
    private class PackDownloadListener extends PackDownloadManager.ListenerAdapter {
        @Override
        public void onStart() {
            if (!isViewAttached()) {
                return;
            }

            if (packModel.isUploading()) {
                return;
            }

            runOnView(PackDetailView::showContent);
        }

        @Override
        public void onProgress(long downloaded, long total) {
            if (!isViewAttached()) {
                return;
            }

            if (packModel.isUploading()) {
                return;
            }

            runOnView(view -> {
                view.updateProgress(downloaded, total);
            });
        }

        @Override
        public void onFailed(int successCount, String errorMessage) {
            if (!isViewAttached()) {
                return;
            }

            if (packModel.isUploading()) {
                return;
            }

            // A failure passes successCount straight to showUploadFailed, so the view can tell how
            // many items got through before the error.
            runOnView(view -> {
                showFailure(successCount, view);
            });
        }

        @Override
        public void onSuccess() {
            if (!isViewAttached()) {
                return;
            }

            if (packModel.isUploading()) {
                return;
            }

            // The view is told the load is complete before the null checks below, so a missing
            // activity or view only skips the model call that follows.
            runOnView(PackDetailView::onLoadComplete);
            FragmentActivity activity = getActivity();
            PackDetailView view = getView();
            if (view == null || activity == null) {
                return;
            }

            packModel.getOnlinePackRaw();
        }

        private static void showFailure(int successCount, PackDetailView view) {
            view.showUploadFailed(successCount);
        }
    }

    /**
     * Created in createModel; nearly every method dereferences it, so it must not be used before
     * that call.
     */
    private PackDetailModel packModel;
    /**
     * At most one store callback is registered at a time. startPackDownload removes the old one
     * before adding a new one, and onDestroy removes it for good.
     */
    private PackDownloadManager.DownloadCallback packCallback;

    /**
     * reloadPack uses compareAndSet on this flag, so the first reload request only flips it to
     * true and every later request does the reload.
     */
    private AtomicBoolean reloadFlag = new AtomicBoolean(false);

    /**
     * Set once the push-origin "show" event has been logged, so showPack logs it at most once per
     * presenter.
     */
    private boolean previewLogged;

    /**
     * Makes markPreviewShown bump the persisted preview counter at most once per presenter.
     */
    private boolean previewCounted = false;

    /**
     * These three values are what downloadType holds; the listeners compare against typeAddWa to
     * choose between the add-to-WhatsApp UI and the download UI.
     */
    private final int typeDownload = 1;
    private final int typeNoWater = 2;
    private final int typeAddWa = 3;

    /**
     * 当前下载类型 1：原始下载 2：无水印下载 3:wa添加
     */
    private final AtomicInteger downloadType = new AtomicInteger(typeAddWa);

    /**
     * Kept as a field so AddWaDownloadListener can run the add step without a new lambda each
     * time.
     */
    private final Runnable addPackTask = this::addPackIfAbsent;
    /**
     * Hash code of the view passed to the constructor. isTopPage compares it with PageTracker's
     * top hash, so a presenter whose page is covered stops updating the UI.
     */
    private int pageHashCode;

    public PackDetailPresenter(@NonNull PackDetailView view) {
        super(view);
        pageHashCode = view.hashCode();
    }

    /**
     * Listener for the pdb1 ad slot. A load only calls showInterstitial, which preloads the same
     * slot again. A dismissal passes the wrapper to showBannerAd. A failed display logs the pid
     * and asks AdManager to load again with a 2000 ms value and the configured reload delay.
     */
    private final AdLoadCallback interstitialAdListener = new AdLoadCallback() {
        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper adWrapper, boolean adWasLoad) {
            runOnView(view -> showAdOnView(adWrapper, view));
        }

        private static void showAdOnView(AdWrapper adWrapper, PackDetailView view) {
            view.showBannerAd(adWrapper);
        }

        @Override
        public void onAdLoaded(AdWrapper adWrapper) {
            showInterstitial();
        }

        @Override
        public void onAdDisplayed(AdInfo adInfo, boolean success, AdLoadException e) {
            if (success) {
                return;
            }

            Logger.d("PackDetailPtr", "onAdLoadFailed: " + adInfo.getPid());
            AdManager.getInstance().loadAd(adInfo, 2000L, AdConfig.getReloadDelay());
        }
    };

    /**
     * Listener for native ads: a load calls showNativeAd, which preloads the pdn2 slot, and a
     * dismissal passes the wrapper to the view's showNativeAd.
     */
    private final AdLoadCallback nativeAdListener = new AdLoadCallback() {
        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper adWrapper, boolean adWasLoad) {
            runOnView(view -> showNativeOnView(adWrapper, view));
        }

        private static void showNativeOnView(AdWrapper adWrapper, PackDetailView view) {
            view.showNativeAd(adWrapper);
        }

        @Override
        public void onAdLoaded(AdWrapper adWrapper) {
            showNativeAd();
        }
    };

    /**
     * Listener for the pdr1 reward video. Both dismissal and display refresh the tabs; a failed
     * display also shows a short toast, and a dismissal then passes the wrapper to
     * showInterstitialAd.
     */
    private final AdLoadCallback rewardAdListener = new AdLoadCallback() {
        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper adWrapper, boolean adWasLoad) {
            runOnView(view -> showRewardOnView(adWrapper, view));
        }

        private static void showRewardOnView(AdWrapper adWrapper, PackDetailView view) {
            view.refreshTabs();
            view.showInterstitialAd(adWrapper);
        }

        @Override
        public void onAdDisplayed(AdInfo adInfo, boolean success, AdLoadException e) {
            runOnView(PackDetailView::refreshTabs);
            if (!success) {
                ToastUtils.showShort(AppContext.getContext(), "Load Reward Video failed, Please try again!");
            }
        }

        // 广告成功、失败的回调
        @Override
        public void onAdEvent(AdWrapper adWrapper, int eventId, Map<String, Object> extra) {
            // Event 1 counts as a granted reward and raises the persisted download_count. Event 2
            // logs the failure reason from extra's "code" entry: a null extra or a missing key
            // gives "failed_0", and a code of 3 gives "failed_3".
            switch (eventId) {
                case 1:
                    ToastUtils.showShortRes(AppContext.getContext(), R.string.reward_succ);
                    EventTracker.logEvent("PackDetail_Reward_Succ");
                    Prefs.getInstance().increase("download_count");
                    break;
                case 2:
                    ToastUtils.showShortRes(AppContext.getContext(), R.string.reward_failed);
                    Object code = extra == null || !extra.containsKey("code") ? 0 : extra.get("code");
                    EventTracker.logEventWithParams("PackDetail_Reward_Failed", EventBuilder.newBuilder().put("reason", "failed_" + code).build());
                    break;
            }
        }
    };

    /**
     * Must run before onCreate, because onCreate registers listeners on packModel.
     */
    @Override
    public void createModel() {
        packModel = new PackDetailModelImpl();
    }

    @Override
    public void onCreate() {
        // The model is registered before its upload and download listeners are attached; each
        // onCreate call adds a fresh instance of both listeners.
        packModel.register();
        packModel.addUploadListener(new PackDownloadListener());
        packModel.addDownloadListener(new AddWaDownloadListener());
    }

    /**
     * All three ad listeners are detached and the pdb1 ad is destroyed, so no ad callback can
     * reach this presenter after it is gone. The pack store callback is removed and cleared last.
     */
    @Override
    public void onDestroy() {
        AdManager.getInstance().removeListener(rewardAdListener);
        AdManager.getInstance().removeListener(nativeAdListener);
        AdManager.getInstance().removeListener(interstitialAdListener);

        packModel.release();
        AdManager.getInstance().destroyAd(AdConfig.getAdInfo("pdb1"));
        if (packCallback != null) {
            AppSession.getInstance().getStore().removeCallback(packCallback);
            packCallback = null;
        }
    }

    /**
     * Drops the pdb1 ad and its listener on pause; loadInterstitialAd sets the listener again
     * before its next load.
     */
    @Override
    public void onPause() {
        AdManager.getInstance().destroyAd(AdConfig.getAdInfo("pdb1"));
        AdManager.getInstance().removeListener(interstitialAdListener);
    }

    /**
     * Does nothing unless this page is on top. Otherwise it pushes every display field of the
     * model to the view in one call and then refreshes the action buttons through
     * updateStickerCounts.
     */
    public void refreshUI() {
        Logger.d("PackDetailPtr", "refreshUI: ");
        if (!isTopPage()) {
            return;
        }

        List<SimpleSticker> loading = packModel.getSimpleStickers();

        Uri trayUri = packModel.getTrayUri();

        getView().setPackInfo(packModel.getName(), packModel.getPublisherName(), trayUri, packModel.getSizeText(), loading, packModel.getTimestampText(), packModel.getPublisherId(), packModel.getId(), packModel.getShortId(), packModel.getLikeCount(), packModel.getDownloadCount(), packModel.getShareCount(), packModel.getTags(), packModel.getRating());
        updateStickerCounts();
        Logger.d("PackDetailPtr", "refreshUI: " + packModel.canUpload());
    }

    /**
     * True only when the view's hash code taken at construction equals the hash PageTracker
     * reports for the top page.
     */
    private boolean isTopPage() {
        int topHashcode = PageTracker.getTopHashCode();
        Logger.d("PackDetailPtr", "topHashcode = " + topHashcode + " curPageHashCode = " + pageHashCode);
        return pageHashCode == topHashcode;
    }

    /**
     * The whitelist check reports back through the listener, and the action buttons are recomputed
     * only when it calls onComplete.
     */
    public void loadPackContent() {
        packModel.checkWhitelist(new PackDownloadManager.ListenerAdapter() {
            @Override
            public void onComplete() {
                updateStickerCounts();
            }
        });
    }

    /**
     * Needs an online pack and an activity of type StylePackDetailsActivity; otherwise nothing
     * happens. The report page is started through that activity's resultLauncher, so its result
     * goes back to the activity.
     */
    public void openReport() {
        OnlineStickerPack pack = packModel.getOnlinePackRaw();
        if (pack == null) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof StylePackDetailsActivity) {
            StylePackDetailsActivity detailsActivity = (StylePackDetailsActivity) activity;
            Intent intent = ReportPageActivity.Companion.createStickerPackIntent(detailsActivity, pack);
            detailsActivity.resultLauncher.launch(intent);
        }
    }

    public void setDownloadType(int type) {
        downloadType.set(type);
        Logger.d("PackDetailPtr", "isDownloadType = " + type);
    }

    /**
     * Silently does nothing if createModel has not run yet.
     */
    public void setPackListener(PackDetailModelImpl.Callback callback) {
        if (packModel != null) {
            packModel.setCallback(callback);
        }
    }


    /**
     * A user role of 100 blocks the upload with a long toast; any other role goes on to export the
     * pack with the current activity.
     */
    public void uploadPack() {
        if (UserManager.getInstance().getUserOrFake().getRole() == 100) {
            ToastUtils.showLong(getActivity(), "You are blocked upload pack, please contact manager");
            return;
        }
        packModel.exportPack(getActivity());
    }

    /**
     * The view is switched to its empty state before any check. A pack already whitelisted only
     * gets the "already added" toast, and a missing local pack returns with no message. Install
     * cancel and failure both map to showDownloadFailed, success to showInstallTip, and the other
     * install events are ignored.
     */
    public void addPack() {
        getView().showEmpty();
        if (packModel.isWhitelisted()) {
            ToastUtils.showLongRes(AppContext.getContext(), R.string.details_pack_already_added);
            return;
        }

        StickerPack pack = packModel.getLocalPack();
        if (pack == null) {
            return;
        }

        EventTracker.logEventWithParams("PackDetail_Add", EventBuilder.newBuilder().put("type", pack.getType()).build());
        PackInstaller.install(getActivity(), pack, new PackDownloadManager.Listener() {
            @Override
            public void onCancelled() {
                runOnView(PackDetailView::showDownloadFailed);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                runOnView(PackDetailView::showDownloadFailed);
            }

            @Override
            public void onSuccess() {
                runOnView(PackDetailView::showInstallTip);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(long downloaded, long total) {

            }
        });
    }

    /**
     * Runs on a background task. The first request after the presenter is created is swallowed;
     * each later one reloads the local pack and refreshes the UI.
     */
    public void reloadPack() {
        ThreadUtils.runDelayed(new BackgroundTask() {
            @Override
            public void run() {
                // the first reload request is skipped
                if (reloadFlag.compareAndSet(false, true)) {
                    return;
                }
                packModel.loadLocalPack();
                Logger.d("PackDetailPtr", "reloadPack: refreshUI ");
                refreshUI();
            }
        }, 0L);
    }

    /**
     * Stores the online pack's identifier in the persisted "report_pack_ids" set; a missing pack
     * or an empty identifier stores nothing.
     */
    public void reportPackId() {
        OnlineStickerPack pack = packModel.getOnlinePackRaw();
        if (pack != null && !StringUtils.isEmpty(pack.getIdentifier())) {
            Prefs.getInstance().addToSet("report_pack_ids", pack.getIdentifier());
        }
    }


    /**
     * Runs in the background. When there is no online pack yet it tries to obtain one. With no
     * local pack it only refreshes the tabs and stops. A pack the user cannot edit is uploaded as
     * a private pack, and a failed upload shows the error code on the view. An editable pack
     * fetches its online copy. If there is still no online pack after that, the share stops.
     */
    public void sharePack(int channel) {
        ThreadUtils.runDelayed(new BackgroundTask() {
            @Override
            public void run() {

                getView().showLoading(500, AppContext.getContext().getResources().getString(R.string.making_link));

                System.currentTimeMillis();

                OnlineStickerPack pack = packModel.getOnlinePackRaw();
                if (pack == null) {
                    if (packModel.getLocalPack() == null) {
                        runOnView(PackDetailView::refreshTabs);
                        return;
                    }

                    if (!packModel.canEditPack()) {
                        packModel.uploadPrivatePack(getActivity(), new PackDownloadManager.ListenerAdapter() {

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                ThreadUtils.runDelayed(new BackgroundTask() {
                                    @Override
                                    public void run() {

                                        runOnView(view -> {
                                            view.refreshTabs();
                                            view.showUploadFailed(errorCode);
                                        });
                                    }
                                }, 0L);
                            }
                        });

                    } else {
                        packModel.getOnlinePack();
                    }

                    pack = packModel.getOnlinePackRaw();
                    if (pack == null) {
                        return;
                    }
                }

                ShareHelper.recordShareForPack(pack.getIdentifier());

                File stickerIamge = null;
                // Only the two Instagram buttons get a composite image built from every sticker
                // URI; other channels send a null file.
                if (channel == R.id.ins_btn || channel == R.id.ins_story_btn) {
                    List<Uri> stickerUris = new ArrayList<>();
                    for (SimpleSticker os : packModel.getSimpleStickers()) {
                        stickerUris.add(os.getUri());
                    }

                    stickerIamge = ShareHelper.createPackImage(packModel.getName(), packModel.getPublisherName(), stickerUris);
                }

                // A share link already stored on the pack is reused, so the dynamic link is
                // created at most once per pack object.
                if (!TextUtils.isEmpty(pack.getShareLink())) {
                    ShareHelper.sendPack(getActivity(), channel, stickerIamge, pack.getShareLink(), pack.getShortId());
                    getView().refreshTabs();
                    runOnView(PackDetailView::refreshTabs);
                    return;
                }

                // createShareLink returns a pair, and its second element is saved on the pack as
                // the link before it is sent.
                pack.setShareLink(DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.PACK, pack.getIdentifier(), pack.getShortId()).second);
                ShareHelper.sendPack(getActivity(), channel, stickerIamge, pack.getShareLink(), pack.getShortId());
                // Runs only on the path that has just created a new link.
                UGCPackHelper.updatePackIdList(pack.getIdentifier(), 4);
                runOnView(PackDetailView::refreshTabs);
            }
        }, 0L);
    }


    // 弹出插页广告
    public void showInterstitial() {
        // Only asks AdManager to preload the pdb1 slot; the ad is shown through the listener
        // callbacks, not here.
        AdManager.getInstance().preloadAds(AdConfig.getAdInfo("pdb1"));
    }

    // 加载插页广告
    private void loadInterstitialAds() {
        // The first element of the interstitial config pair is read as a Boolean flag. True
        // preloads both spb1 and pdd1; false preloads spb1 only.
        if ((Boolean) AdConfig.getInterstitialConfig().first) {
            AdManager.getInstance().preloadAds(AdConfig.getAdInfo("spb1"), AdConfig.getAdInfo("pdd1"));
        } else {
            AdManager.getInstance().preloadAds(AdConfig.getAdInfo("spb1"));
        }
    }

    /**
     * Any pending pdr1 request is cancelled before rewardAdListener is attached and a fresh load
     * starts, so one reward load runs at a time.
     */
    public void loadRewardAd() {
        getView().showLoading(100, "Load Reward Video");
        AdInfo rewardIns = AdConfig.getAdInfo("pdr1");
        AdManager.getInstance().cancelAd(rewardIns);
        AdManager.getInstance().setListener(rewardIns, rewardAdListener);
        AdManager.getInstance().loadAd(rewardIns);
    }

    public void loadInterstitialAd() {
        // Skipped when remote config asks to skip detail ads for published packs and the pack is
        // both uploadable and already published.
        if (RemoteConfigManager.getInstance().isSkipDetailAdForPublished() && packModel.canUpload() && packModel.isPublished()) {
            return;
        }
        AdInfo adInfo = AdConfig.getAdInfo("pdb1");
        AdManager.getInstance().cancelAd(adInfo);
        AdManager.getInstance().setListener(adInfo, interstitialAdListener);
        AdManager.getInstance().loadAd(adInfo, AdConfig.getReloadDelay(), AdConfig.getReloadDelay());
    }

    /**
     * Moves doDownload off the caller's thread, because doDownload sleeps for the simulated
     * download time and a random 1–2 s pause.
     */
    public void downloadWithType(@Nullable DldHelper.OperateType operateType) {
        ThreadUtils.runDelayed(new BackgroundTask() {
            @Override
            public void run() {
                doDownload(operateType);
            }
        }, 0L);
    }

    /**
     * Always switches downloadType to typeAddWa, so the AddWaDownloadListener becomes the one that
     * updates the UI. It stops with an error when WhatsApp downloads are unavailable and neither
     * WhatsApp nor WhatsApp Business is installed.
     */
    void doDownload(DldHelper.OperateType type) {
        setDownloadType(typeAddWa);
        markPreviewShown();
        PackDetailView view = getView();
        PackageManager packageManager = getActivity().getPackageManager();
        boolean canDownloadFromWa = WhatsAppHelper.canDownloadFromWhatsApp(false);
        if (!canDownloadFromWa && !WhatsAppPackageCheck.isWhatsAppInstalled(packageManager) && !WhatsAppPackageCheck.isWaBusinessInstalled(packageManager)) {
            view.showError();
            return;
        }

        if (packModel.isFromPush()) {
            EventTracker.logEvent("Noti_Pack_Detail_Dld");
        }

        // For an uploadable pack not yet published, the download limit is the remote maximum,
        // raised by 2 for a logged-in user. For example, a maximum of 5 gives 7 when logged in;
        // with rewards allowed, a non-pro user and a download_count of 7, only the loading is
        // hidden. Otherwise the online pack is opened asynchronously.
        if (packModel.canUpload() && !packModel.isPublished()) {
            long count = RemoteConfigManager.getInstance().getMaxPackDownloadCount();
            if (UserManager.getInstance().isLoggedIn()) {
                count += 2;
            }
            if (RemoteConfigManager.getInstance().isAllowReward() && !UserManager.getInstance().isProUser() && Prefs.getInstance().getLong("download_count") >= count) {
                view.hideLoading();
            } else {
                ThreadUtils.runAsync(this::addToWhatsApp);
            }
        } else {
            // The progress is simulated: the configured time is waited out, the bar is completed,
            // and there is another random 1000–2000 ms pause before the add step.
            view.showDownloading(type);
            waitForRemainTime();
            view.completeProgress();
            BlockingWaiter.sleep(RandomUtils.nextInt(1000, 2000));
            // An ADD_WA request always calls addPack. Otherwise a pack WhatsApp already reports as
            // whitelisted only gets the install tip, and any other pack is added first. Every
            // branch ends with the install tip.
            if (type == DldHelper.OperateType.ADD_WA) {
                addPack();
                view.showInstallTip();
            }
            else if (WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.getContext(), packModel.getId())) {
                view.showInstallTip();
            } else {
                addPack();
                view.showInstallTip();
            }
        }
    }

    /**
     * The count leaves out the first sticker when its URI starts with "res:/". For example, 10
     * stickers whose first one is a "res:/" URI give 9, and an empty list gives 0.
     */
    private void updateStickerCounts() {
        if (!isViewAttached()) {
            return;
        }

        List<SimpleSticker> stickers = packModel.getSimpleStickers();
        int count = stickers.size() != 0 ? stickers.size() - (StringUtils.startsWith(stickers.get(0).getUri().toString(), "res:/") ? 1 : 0) : 0;
        getView().setActions(packModel.isWhitelisted(), packModel.canUpload(), packModel.isPublished(), packModel.showInstallTip(), packModel.isInstalled(), packModel.isUgc(), count, packModel.isEditorSource());
    }

    /**
     * Blocks the calling thread for the remote simulated time. A value of zero or less returns at
     * once, and any exception from the sleep is logged and swallowed.
     */
    private void waitForRemainTime() {
        long remainTime = RemoteConfigManager.getInstance().getStickerSimulateTime();
        Logger.d("PackDetailPtr", "waitRemainTime: " + remainTime + "; expectTime=" + remainTime);
        if (remainTime <= 0) {
            return;
        }
        try {
            Thread.sleep(remainTime);
        } catch (Throwable throwable) {
            Logger.e("PackDetailPtr", throwable);
        }
    }

    /**
     * If the incremented persisted count comes back negative, the counter is reset.
     */
    private void markPreviewShown() {
        if (previewCounted) {
            return;
        }
        previewCounted = true;
        if (Prefs.getInstance().increase("pack_detail_preview_count") < 0) {
            Prefs.getInstance().reset("pack_detail_preview_count");
        }
    }

    /**
     * The source is set on every call. The push "show" event is logged once, and only when the
     * pack came from a push; a non-push call leaves previewLogged false.
     */
    public void showPack(String source) {
        packModel.setSource(source);
        if (!previewLogged) {
            if (packModel.isFromPush()) {
                previewLogged = true;
                EventTracker.logEvent("Noti_Pack_Detail_Show");
            }
        }
    }

    /**
     * Only logs the delete event and hands the local pack and its whitelist state to the view;
     * this method removes nothing itself.
     */
    public void deletePack() {
        EventTracker.logEventWithParams("PackDetail_Del", EventBuilder.newBuilder().put("is_added", String.valueOf(packModel.isWhitelisted())).build());
        getView().showPack(packModel.getLocalPack(), packModel.isWhitelisted());
    }

    /**
     * DOWNLOAD and NO_WATER set their matching type; other action types leave downloadType
     * unchanged. With no online pack the local pack is saved by downloadInBackground; otherwise
     * the store download starts on an async thread.
     */
    public void downLoadPack2AddWa(DownloadAction action) {
        if (action.getType() == DldHelper.OperateType.DOWNLOAD) {
            setDownloadType(typeDownload);
        } else if (action.getType() == DldHelper.OperateType.NO_WATER) {
            setDownloadType(typeNoWater);
        }

        OnlineStickerPack pack = packModel.getOnlinePackRaw();
        if (pack == null) {
            downloadInBackground(action);
            return;
        }

        ThreadUtils.runAsync(() -> startPackDownload(action, pack));
    }

    /**
     * Any earlier callback is unregistered first, so one store callback per presenter is active.
     * isTargetPack matches events to this pack through PojoUtils.isEquals. The callback is added
     * before download() is called, so it can receive the first events. Each UI event is dropped
     * when the page is not on top or the flow is typeAddWa.
     */
    private void startPackDownload(final DownloadAction action, final OnlineStickerPack onlinePack) {
        if (packCallback != null) {
            AppSession.getInstance().getStore().removeCallback(packCallback);
            packCallback = null;
        }

        packCallback = new PackDownloadManager.DownloadCallback<OnlineStickerPack>() {

            @Override
            public boolean isTargetPack(OnlineStickerPack download) {
                return PojoUtils.isEquals(onlinePack, download);
            }

            @Override
            public void onStart(OnlineStickerPack download) {
                Logger.d("PackDetailPtr", "onStart: ");
                if (!isTopPage()) {
                    return;
                }

                if (downloadType.get() == typeAddWa) {
                    return;
                }

                runOnView(view -> {
                    view.showDownloading(DldHelper.OperateType.NO_WATER);
                });
            }

            @Override
            public void onProgress(OnlineStickerPack download, long downloaded, long total) {
                if (!isTopPage()) {
                    return;
                }

                if (downloadType.get() == typeAddWa) {
                    return;
                }

                runOnView(view -> {
                    view.updateDownloadProgress(downloaded, total);
                });
            }

            @Override
            public void onDownloadFailed(OnlineStickerPack download) {
                Logger.d("PackDetailPtr", "onDownloadFailed: this = " + hashCode());

                if (!isTopPage()) {
                    return;
                }

                if (downloadType.get() == typeAddWa) {
                    return;
                }

                runOnView(PackDetailView::showDownloadFailed);
            }

            @Override
            public void onFailed(OnlineStickerPack download, Throwable th) {
                Logger.d("PackDetailPtr", "onFailed: ");

                if (!isTopPage()) {
                    return;
                }

                if (downloadType.get() == typeAddWa) {
                    return;
                }

                runOnView(PackDetailView::showDownloadFailed);
            }

            @Override
            public void onRequestPermissionFailed(OnlineStickerPack download) {

                Logger.d("PackDetailPtr", "onRequestPermissionFailed: ");
            }

            @Override
            public void onSuccess(OnlineStickerPack download, StickerPack result) {

                Logger.d("PackDetailPtr", "onSuccess: " + hashCode());

                if (!isTopPage()) {
                    return;
                }

                if (downloadType.get() == typeAddWa) {
                    return;
                }

                runOnView(PackDetailView::showInstallTip);

                // The install tip has already been posted at this point. A null download then
                // switches the view to showDownloadFailed and skips the counters and the save.
                if (download == null) {
                    runOnView(PackDetailView::showDownloadFailed);
                    return;
                }

                // A successful store download marks the app as activated once and raises
                // download_count, which the reward gate in doDownload and loadRewardIfNeeded
                // reads. A watermark-free action saves with wrap().unlock(); any other action
                // saves with wrapWithUnlock(..., TRUE).
                Prefs.getInstance().putBoolean("pack_activated_once", true);
                Prefs.getInstance().increase("download_count");
                if (action.isRemoveWatermark()) {
                    StickerWrapper.wrap(download).unlock().save(null);
                } else {
                    StickerWrapper.wrapWithUnlock(download, Boolean.TRUE).save(null);
                }
            }
        };

        AppSession.getInstance().getStore().addCallback(packCallback);
        AppSession.getInstance().getStore().download(getActivity(), onlinePack);
    }

    /**
     * Saves the local copy when no online pack exists. A missing local pack reports failure at
     * once. The wait is the remote simulated time, but at least 1000 ms: 0 gives 1000, and 3000
     * stays 3000.
     */
    private void downloadInBackground(DownloadAction action) {
        ThreadUtils.runDelayed(new BackgroundTask() {
            @Override
            public void run() {

                if (action.getType() == DldHelper.OperateType.DOWNLOAD) {
                    setDownloadType(typeDownload);
                } else if (action.getType() == DldHelper.OperateType.NO_WATER) {
                    setDownloadType(typeNoWater);
                }

                StickerPack localPack = packModel.getLocalPack();
                if (localPack == null) {
                    runOnView(PackDetailView::showDownloadFailed);
                    return;
                }

                long waitTime = RemoteConfigManager.getInstance().getStickerSimulateTime();
                waitTime = Math.max(waitTime, 1000);

                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // DOWNLOAD saves with wrapWithUnlock(TRUE), NO_WATER saves with wrap().unlock(),
                // and any other type saves a plain wrap with no unlock.
                boolean noWaterMark = action.getType() == DldHelper.OperateType.NO_WATER;
                if (action.getType() == DldHelper.OperateType.DOWNLOAD) {
                    StickerWrapper.wrapWithUnlock(localPack, Boolean.TRUE).save(null);
                } else if (noWaterMark) {
                    StickerWrapper.wrap(localPack).unlock().save(null);
                } else {
                    StickerWrapper.wrap(localPack).save(null);
                }

                runOnView(PackDetailView::showInstallTip);
            }
        }, 0L);
    }

    private void addToWhatsApp() {
        packModel.openOnlinePack(getActivity());
    }

    /**
     * Checks the whitelist first so that addPack's "already added" toast does not appear after the
     * add-to-WhatsApp progress finishes.
     */
    private void addPackIfAbsent() {
        if (packModel.isWhitelisted()) {
            return;
        }
        addPack();
    }

    /**
     * The pdr1 video is preloaded only once download_count has reached the remote maximum, the
     * user is not pro and the pack is not published. For example, with a maximum of 5 and a count
     * of 4 nothing is loaded.
     */
    public void loadRewardIfNeeded() {
        // 是否需要加载reward视频
        if (Prefs.getInstance().getLong("download_count") < RemoteConfigManager.getInstance().getMaxPackDownloadCount() || UserManager.getInstance().isProUser() || packModel.isPublished()) {
            return;
        }

        AdManager.getInstance().preloadAds(AdConfig.getAdInfo("pdr1"));
    }

    /**
     * Same pack resolution as sharePack, but it runs on the caller's thread and returns null when
     * no online pack can be had. A newly created link is stored on the pack object, so later calls
     * return it directly.
     */
    public String getPackShareLink() {
        OnlineStickerPack pack = packModel.getOnlinePackRaw();
        if (pack == null) {

            if (packModel.getLocalPack() == null) {
                return null;
            }


            if (!packModel.canEditPack()) {
                packModel.uploadPrivatePack(getActivity(), new PackDownloadManager.ListenerAdapter() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        runOnView(view -> {
                            view.refreshTabs();
                            view.showUploadFailed(errorCode);
                        });
                    }
                });
            } else {
                packModel.getOnlinePack();
            }

            pack = packModel.getOnlinePackRaw();

            if (pack == null) {
                return null;
            }
        }

        ShareHelper.recordShareForPack(pack.getIdentifier());

        if (!TextUtils.isEmpty(pack.getShareLink())) {
            return pack.getShareLink();
        }

        pack.setShareLink(DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.PACK, pack.getIdentifier(), pack.getShortId()).second);
        return pack.getShareLink();
    }

    /**
     * A short id already on the online pack is returned at once. Otherwise it tries to obtain the
     * online pack (fetching it if editable, uploading it privately if not) and reads the short id
     * from whatever the model holds afterwards, or returns null.
     */
    public String getPackShortId() {
        OnlineStickerPack pack = packModel.getOnlinePackRaw();
        if (pack != null) {
            return pack.getShortId();
        }

        if (packModel.getLocalPack() == null) {
            return null;
        }

        if (packModel.canEditPack()) {
            packModel.getOnlinePack();
        } else {
            packModel.uploadPrivatePack(getActivity(), new PackDownloadManager.ListenerAdapter() {

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    runOnView(view -> {
                        view.refreshTabs();
                        view.showUploadFailed(errorCode);
                    });
                }
            });
        }

        OnlineStickerPack refresh = packModel.getOnlinePackRaw();
        if (refresh != null) {
            return refresh.getShortId();
        }
        return null;
    }

    /**
     * Builds the same composite image that sharePack makes for the Instagram channels.
     */
    public File buildStickerFile() {
        List<Uri> stickerUris = new ArrayList<>();
        for (SimpleSticker os : packModel.getSimpleStickers()) {
            stickerUris.add(os.getUri());
        }

        return ShareHelper.createPackImage(packModel.getName(), packModel.getPublisherName(), stickerUris);
    }

    public OnlineStickerPack getOnlinePack() {
        return packModel.getOnlinePackRaw();
    }

    /**
     * Returns the model's short id, not its name.
     */
    public String getPackTitle() {
        return packModel.getShortId();
    }

    public List<SimpleSticker> getStickers() {
        return packModel.getSimpleStickers();
    }

    public StickerPack getLocalPack() {
        return packModel.getLocalPack();
    }

    public Uri getPackUri() {
        return packModel.getTrayUri();
    }

    /**
     * Runs in the background: logs the delete success with the whitelist state, then sets the
     * view's loading state from whether the pack is still installed locally.
     */
    public void onPackDeleted() {
        ThreadUtils.runDelayed(new BackgroundTask() {
            @Override
            public void run() {
                EventTracker.logEventWithParams("PackDetail_Del_Succ",
                        EventBuilder.newBuilder()
                                .put("is_added", String.valueOf(packModel.isWhitelisted()))
                                .build()
                );
                getView().setLoading(packModel.isInstalledLocally());
            }
        }, 0L);
    }

    public boolean isPackAdded() {
        return packModel.isWhitelisted();
    }

    public void setPackEnabled(boolean enabled) {
        packModel.setAlwaysShowAdd(enabled);
    }

    /**
     * Returns the model's push-origin flag.
     */
    public boolean isPreviewReady() {
        return packModel.isFromPush();
    }

    /**
     * Runs in the background. The model loads the pack for pid, and the WhatsApp availability
     * check runs with true. The open event records -1 for isHd and isAnim, and an empty author,
     * when there is no online pack, and adds strategy only when it is not empty. The UI is then
     * refreshed and the whitelist check and ad preloads start. An uploadable pack fetches its
     * online copy and refreshes once more. A VIEW operation is reported last.
     */
    public void initData(String pid) {
        ThreadUtils.runDelayed(new BackgroundTask() {
            @Override
            public void run() {

                packModel.setPackData(pid);

                WhatsAppHelper.canDownloadFromWhatsApp(true);
                OnlineStickerPack pack = packModel.getOnlinePackRaw();
                int isHd = pack == null ? -1 : pack.getIsHD();
                int anim = pack == null ? -1 : pack.getAnim();
                String strategy = pack == null ? null : pack.getStrategy();
                EventBuilder.Builder builder = EventBuilder.newBuilder()
                        .put("id", packModel.getId())
                        .put("portal", StringUtils.isEmpty(packModel.getSource()) ? "none" : packModel.getSource())
                        .put("isHd", String.valueOf(isHd))
                        .put("isAnim", String.valueOf(anim))
                        .put("author", pack != null ? pack.getAuthorTypeName() : "");

                if (!StringUtils.isEmpty(strategy)) {
                    builder.put("strategy", strategy);
                }
                EventTracker.logEventWithParams("PackDetail_Open", builder.build());

                Logger.d("PackDetailPtr", "initData: refreshUI");
                refreshUI();
                loadPackContent();
                loadRewardIfNeeded();
                loadInterstitialAds();

                if (packModel.canUpload()) {
                    Logger.d("PackDetailPtr", "initData: isOnlinePack refreshUI");
                    packModel.getOnlinePack();
                    refreshUI();
                }
                OnlinePackApi.operatePack(packModel.getId(), OnlinePackApi.OperationType.VIEW);
            }
        }, 0L);
    }

    public void reorderStickerList() {
        // Runs on the UI thread because it changes the adapter's item list and notifies it.
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void runTask() {
                PackDetailView view = getView();
                if (view == null || view.getAdapter() == null) {
                    return;
                }
                HeaderFooterAdapter adapter = view.getAdapter();
                List<PackDetailItem> packStickerList = new ArrayList<>();

                List<Object> objects = new ArrayList<>(adapter.getItems());

                // removeAll does not depend on order, so the reversals do not change which items
                // go: every PackDetailItem in the adapter is removed, and a single new
                // TYPE_PACK_INFO item with the local pack attached is inserted at index 0.
                Collections.reverse(objects);
                for (Object object : objects) {
                    if (!(object instanceof PackDetailItem)) {
                        continue;
                    }
                    packStickerList.add((PackDetailItem) object);
                    Collections.reverse(packStickerList);
                }

                if(!packStickerList.isEmpty()) {
                    adapter.getItems().removeAll(packStickerList);
                }

                OnlineStickerPack pack = packModel.getOnlinePackRaw();
                PackDetailItem rt = new PackDetailItem(pack, PackDetailItem.TYPE_PACK_INFO);
                rt.setLocalPack(packModel.getLocalPack());
                adapter.addItem(0, rt);
                adapter.notifyDataChanged();
                refreshPending.set(false);
            }
        }, 0L, 0L);
    }

    public void showNativeAd() {
        // Only preloads the pdn2 slot; nativeAdListener passes the ad to the view when the dismiss
        // callback fires.
        AdManager.getInstance().preloadAds(AdConfig.getAdInfo("pdn2"));
    }

}
