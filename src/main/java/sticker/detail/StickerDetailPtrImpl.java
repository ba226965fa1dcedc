/*
 * Acts as the presenter between a StickerDataSource model and a StickerListView. UI requests are
 * wrapped in tasks posted through ThreadUtils; these read the model and push results back with
 * runOnView or runOnActivity. The package's task classes reach into the package-private model and
 * the final helper methods here. Downloads run through DownloadTask, DownloadWrapper,
 * PostDownloadTask and onDownloadFinished, and loading runs through LoadTask, LoadWrapper and
 * LoadStickerTask. Two ad listeners hold shared state: resetState registers the reward listener on
 * the pdr1 slot and showLoading registers the banner listener on sdb1. release and destroyBannerAd
 * remove them.
 */
package sticker.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import animate.ReportIdStore;

import app.ad.AdInfo;
import app.ad.AdWrapper;
import app.ads.callback.AdLoadCallback;
import app.analytics.EventTracker;
import app.config.RemoteConfigManager;
import app.dialogs2.ShareDialogFragment;
import app.feed.sheet.MoreActionsDialog;
import app.media.BlockingWaiter;
import app.media.SafHelper;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.ViewUtils;
import app.permission.model.CloudStorageManager;
import app.permission.model.StickerHelper;
import helper.NotifSettingsOpener;
import app.session.Prefs;
import app.sticker.items.StickerItem2;

import ad.manager.AdManager;
import ads.callback.AdLoadException;

import adconfig.AdConfig;
import adconfig.AdPopupRenderer;

import sticker.StickerInfo;
import collection.StickerCollection;

import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.RandomUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.report.ReportPageActivity;
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailFragment;
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity;
import com.bratelio.sticker.pojo.MixSticker;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineStickerMix;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.pojo.VirtualSticker;
import com.bratelio.sticker.pojo.WASticker;

import kotlin.Unit;

import core.AppContext;

import files.FileBytesReader;

import helper.DldHelper;
import helper.PackBoxHelper;
import helper.WhatsAppHelper;

import stickerdetail.StickerDetailHost;

import callback.Callback;

import logging.Logger;

import sharesheet.ShareSheetDialogFragment;
import sharesheet.ShareSheetUtils;

import zenletor.StickerWrapper;

import mvp.BasePresenter;

import task.Task2;
import tasks.Task3;

import tracking.EventBuilder;
import app.analytics.EventParams;

import java.io.File;
import java.util.List;
import java.util.Map;

@SuppressLint("Range")
public class StickerDetailPtrImpl extends BasePresenter<StickerListView> implements StickerController {

    /**
     * Package-private so that the sibling task classes can read it directly as presenter.model.
     */
    StickerDataSource model = new StickerDetailModelImpl();
    /**
     * Set by reward event 1 and read on event 6. Only resetState clears it, so it stays true
     * across later events until resetState runs.
     */
    private boolean rewardAdLoadSuccess;
    private final AdLoadCallback rewardAdListener = new AdLoadCallback() {
        @Override
        public void onAdDisplayed(AdInfo adInfo, boolean preLoad, AdLoadException error) {
            Logger.d("StickerDetailPtrImpl", "pdr1 listener onAdLoadFailed isPreload = " + preLoad + " error = " + error.toString());
            runOnView(view -> view.showPack(0));
            ToastUtils.showText(AppContext.get(), "Load Reward Video failed, Please try again!");
        }

        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper wrapper, boolean preLoad) {
            Logger.d("StickerDetailPtrImpl", "pdr1 listener onAdLoadSucc isPreLoad = " + preLoad + " adId = " + ((adInfo != null) ? adInfo.getAdId() : null));
            // The wrapper is handed to the view as its share-link ad.
            runOnView(view -> {
                view.showPack(0);
                view.showShareLink(wrapper);
            });
        }

        @Override
        public void onAdEvent(AdWrapper adShow, int eventType, Map<String, Object> param) {
            Logger.d("StickerDetailPtrImpl", "pdr1 listener onAdExtraEvent eventType = " + eventType);
            // Event 1 only records the reward. Event 6 starts the download, and does so only if
            // event 1 came first.
            if (eventType == 1) {
                ToastUtils.showRes(AppContext.get(), R.string.reward_succ);
                EventTracker.logEvent("StickerDetail_Reward_Succ");
                rewardAdLoadSuccess = true;
            } else if (eventType == 6) {
                if (rewardAdLoadSuccess) {
                    // Setting -1 makes every hd_sticker_download_count >= 0 check fail, so the
                    // DownloadTask started by setVisible(true) skips the reward gate instead of
                    // being turned aside again. The listener is then removed, so later events on
                    // this slot are ignored until resetState adds it back.
                    Prefs.getInstance().put("hd_sticker_download_count", -1);
                    setVisible(true);
                    AdPopupRenderer.render(adShow);
                    AdManager.getInstance().removeListener(StickerDetailPtrImpl.this.rewardAdListener);
                } else {
                    ToastUtils.showRes(AppContext.get(), R.string.reward_failed);
                    // Defaults to 0 when param is null or has no code, which gives a reason such
                    // as failed_0.
                    Object code = 0;
                    if (param != null) {
                        if (param.containsKey("code")) {
                            code = param.get("code");
                        }
                    }
                    EventTracker.logEventWithParams("StickerDetail_Reward_Failed", EventBuilder.create().put("reason", "failed_" + code).build());
                }
            }
        }
    };
    /**
     * A boxed flag that markPreviewOnce reads and sets, so the preview counter moves at most once
     * per presenter.
     */
    private Boolean isCountPreview = false;
    private final Callback<StickerItem2> stickerListListener = new Callback<StickerItem2>() {
        @Override
        public void onSuccess(boolean fresh, boolean hasMore, List<StickerItem2> list) {
            // List results are shown with the model's editable flag; errors only set the subtitle.
            runOnView(view -> applyStickers(list, view));
        }

        private void applyStickers(List<StickerItem2> list, StickerListView view) {
            view.showStickers(list, false, model.isEditable());
        }

        @Override
        public void onError(List<StickerItem2> stickerItems, String description) {
            runOnView(view -> applySubtitle(description, view));
        }

        private static void applySubtitle(String description, StickerListView view) {
            view.showSubtitle(description);
        }
    };
    private final AdLoadCallback bannerAdListener = new AdLoadCallback() {
        @Override
        public void onAdDisplayed(AdInfo adInfo, boolean preLoad, AdLoadException error) {
            // Only a failed non-preload request is retried, by loading the same ad info again with
            // 2000L. Failures while preloading are dropped.
            if (!preLoad) {
                Logger.d("StickerDetailPtrImpl", "onAdLoadFailed: " + adInfo.getPid());
                AdManager.getInstance().load(adInfo, 2000L, AdConfig.loadOptions());
            }
        }

        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper wrapper, boolean preLoad) {
            Logger.d("DisplayPids", wrapper.getPid() + " -> " + wrapper.getWeight());
            runOnView(view -> view.showLink(wrapper));
        }

        @Override
        public void onAdLoaded(AdWrapper wrapper) {
            // Each loaded banner triggers a preload of the next sdb1 ad.
            requestBannerAd();
        }
    };

    public StickerDetailPtrImpl(@NonNull StickerListView view) {
        super(view);
    }

    @Override
    public void setInteractive(boolean unlock) {
        // The flag becomes LoadTask.useWaSticker, which decides whether LoadStickerTask records
        // the model's WASticker instead of the tag.
        ThreadUtils.post(new LoadTask(this, unlock), 0);
    }

    @Override
    public void refresh() {
        ThreadUtils.post(new Task2() {
            @Override
            public void run() {
                // The list callback is added before reload so that the reload's result reaches
                // stickerListListener.
                model.addCallback(stickerListListener);
                // Load sticker list
                model.reload();
            }
        }, 0);
    }

    @Override
    public void requestConfirm(boolean saveLocal, DownloadConfirm confirm) {
        // saveLocal fills DownloadTask.fromUser, the flag that gates the reward check. The
        // saveLocal that onDownloadFinished receives comes from WhatsAppHelper instead.
        ThreadUtils.post(new DownloadTask(this, confirm, saveLocal), 0);
    }

    @Override
    public String getShareLink() {
        return model.getShareLink();
    }

    @Override
    public void shareSticker() {
        ThreadUtils.post(new Task2() {
            @Override
            public void run() {
                // A locked pack stops here with a toast before any link is made.
                if (model.isLocked()) {
                    ToastUtils.showText(AppContext.get(), "can not share brand sticker");
                    return;
                }
                long start = System.currentTimeMillis();
                runOnView(view -> showMakingLink(view));

                String shareLink = model.getShareLink();
                Logger.d("StickerDetailPtrImpl", "shareSticker: " + shareLink);
                // Time spent fetching the link shortens the pack-view delay. For example, 120 ms
                // elapsed gives a 380 ms delay, and 500 ms or more gives 0.
                long elapsed = System.currentTimeMillis() - start;
                runOnView(view -> showPackDelay(elapsed, view));
                if (StringUtils.isEmpty(shareLink)) {
                    WhatsAppHelper.showShareError(AppContext.get(), null);
                    return;
                }

                OnlineSticker onlineSticker = model.getOnlineSticker();
                if (onlineSticker != null) {
                    StickerHelper.recordStickerAction(onlineSticker, "share");
                }
                // original stays null for tags other than OnlineSticker and WASticker. For a
                // WASticker it is the source of the file at its path.
                Object tag = model.getTag();
                String original = null;
                if (tag instanceof OnlineSticker) {
                    original = ((OnlineSticker) tag).getOriginal();
                } else if (tag instanceof WASticker) {
                    original = FileBytesReader.of(((WASticker) tag).getPath()).getSource().toString();
                }
                shareViaLink(original, shareLink);
            }

            private static void showMakingLink(StickerListView view) {
                view.showTitle(AppContext.get().getResources().getString(R.string.making_link));
            }

            private static void showPackDelay(long elapsed, StickerListView view) {
                view.showPack(Math.max(0, 500 - elapsed));
            }
        }, 0);
    }

    private void shareViaLink(String original, String shareLink) {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                FragmentActivity activity = getActivity();
                // Nothing is shown when the activity is gone or finishing.
                if (activity == null || ViewUtils.isFinishing(activity)) return;
                if (RemoteConfigManager.getInstance().isShareActionSheetEnabled()) {
                    Fragment fr = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
                    // With the action sheet enabled, the sheet appears only when the content
                    // fragment is a StickerDetailFragment, which then serves as its host.
                    // Otherwise nothing appears, and shareLink is not used on this path.
                    if (fr instanceof StickerDetailFragment) {
                        ShareSheetDialogFragment sheet = ShareSheetDialogFragment.FACTORY.create(ShareSheetDialogFragment.ShareType.STICKER);
                        sheet.setAdLoader(() -> showAdOnShare(sheet));
                        sheet.setHost((ShareSheetDialogFragment.Host) fr);
                        sheet.show(activity.getSupportFragmentManager(), "share_dlg");
                    }
                } else {
                    // The plain dialog takes the link, the model's short id and the original
                    // passed in from shareSticker.
                    ShareDialogFragment.newInstance(shareLink, model.getShortId(), original)
                            .show(activity.getSupportFragmentManager(), "share_dlg");
                }
            }
        }, 0, 0);
    }

    @Override
    public boolean isEnabled() {
        return model.isReady();
    }

    @Override
    public void applyMixSticker(MixSticker mixSticker) {
        model.addMixSticker(mixSticker);
    }

    @Override
    public void applySimpleSticker(SimpleSticker simpleSticker) {
        model.addSimpleSticker(simpleSticker);
    }

    @Override
    public void applyVirtualSticker(VirtualSticker virtualSticker) {
        model.addVirtualSticker(virtualSticker);
    }

    @Override
    public void openMaker() {
        ThreadUtils.post(new Task2() {
            @Override
            public void run() {
                Object tag = model.getTag();
                // Tags that are not JsonModels do nothing.
                if (tag instanceof JsonModels) {
                    ToolsMakerProcess process = ToolsMakerProcess.create();
                    String stickerSource = "diy";
                    // Mix stickers add flag 64 to the process, and VirtualSticker switches the
                    // source to tenor. Every other case keeps diy.
                    if (tag instanceof OnlineStickerMix || tag instanceof MixSticker) {
                        stickerSource = "diy";
                        process.addFlag(64);
                    } else if (tag instanceof WASticker) {
                        stickerSource = "diy";
                    } else if (tag instanceof VirtualSticker) {
                        stickerSource = "tenor";
                    }
                    process.openDiy(getActivity(), null, (JsonModels) tag, stickerSource, mapStickerType(stickerSource), null);
                }
            }
        }, 0);
    }

    /**
     * Only mixsticker and meme get their own type. Anything else, including the diy and tenor
     * sources that openMaker passes, maps to DIY.
     */
    private String mapStickerType(String stickerSource) {
        if (StringUtils.isEqual(stickerSource, "mixsticker")) return "MixSticker";
        return StringUtils.isEqual(stickerSource, "meme") ? "MEME" : "DIY";
    }

    public Object getStickerObject() {
        return model.getTag();
    }

    @Override
    public boolean isFromPush() {
        return model.isFromPush();
    }

    @Override
    public void notifyChanged() {
        ThreadUtils.post(new Task2() {
            @Override
            public void run() {
                // With scoped storage the view gets the uris and the published flag. Otherwise it
                // gets the sticker list, but only with storage permission; without it the view
                // stays unchanged.
                if (SafHelper.isScopedStorageRequired()) {
                    List<Uri> uries = model.getUris();
                    boolean published = model.isPublished();
                    runOnView(view -> view.showUris(uries, published));
                } else {
                    if (!NotifSettingsOpener.hasStoragePermission()) {
                        return;
                    }
                    List<StickerItem2> stickers = model.getStickers();
                    boolean empty = model.isEmpty();
                    runOnView(view -> view.showStickers(stickers, true, empty));
                }
            }
        }, 0);
    }

    @Override
    public boolean isSaving() {
        return model.isAnimated();
    }

    @Override
    public void release() {
        // Unlike destroyBannerAd, this also clears the model's stickers and drops the reward
        // listener.
        model.clearStickers();
        AdManager.getInstance().removeListener(rewardAdListener);
        AdManager.getInstance().removeListener(bannerAdListener);
        AdManager.getInstance().destroy(AdConfig.of("sdb1"));
    }

    @Override
    public void showLoading() {
        AdInfo banner = AdConfig.of("sdb1");
        // The banner slot is reset before the listener is added and the load starts. The load uses
        // 0L, where the retry path uses 2000L.
        AdManager.getInstance().reset(banner);
        AdManager.getInstance().addListener(banner, bannerAdListener);

        //加载广告
        AdManager.getInstance().load(banner, 0L, AdConfig.loadOptions());

    }

    public void requestBannerAd() {
        AdManager.getInstance().preload(AdConfig.of("sdb1"));
    }

    public void preloadRewardAd() {
        // Preloads pdr1 only when the model reports loading, the user is not pro and no reward has
        // set the counter to -1.
        boolean needLoadRewardVideo = model.isLoading() && !UserManager.getInstance().isProUser() && Prefs.getInstance().getInt("hd_sticker_download_count") >= 0;
        if (needLoadRewardVideo) {
            AdManager.getInstance().preload(AdConfig.of("pdr1"));
        }
    }

    public void updateHeader() {
        String shortId = model.getShortId();
        String packName = model.getPackName();
        // Both download paths call this before their timed wait, so the view shows the short id
        // and pack name while it waits.
        getView().showEmptyMessage(shortId);
        getView().showName(packName);
    }

    @Override
    public void resetState() {
        // Must run before a reward ad shows, because only here is rewardAdListener added to pdr1
        // and the success flag cleared. The listener removes itself after a successful reward.
        getView().showTitle("Load Reward Video");
        rewardAdLoadSuccess = false;
        AdInfo pdr1 = AdConfig.of("pdr1");
        AdManager.getInstance().reset(pdr1);
        AdManager.getInstance().addListener(pdr1, rewardAdListener);
    }

    @Override
    public File getOutputFile() {
        return model.getCacheFile();
    }

    @Override
    public StickerCollection getCollection() {
        return model.getCollection();
    }

    @Override
    public Pair<String, String> getPairInfo() {
        return model.getPackInfo();
    }

    @Override
    public void showError(String pluginUrl) {
        // Only stores the url as the model's preview url; nothing is shown here.
        model.setPreviewUrl(pluginUrl);
    }

    @Override
    public String getShareShortId() {
        return model.getShareShortId();
    }

    @Override
    public OnlineSticker getOnlineSticker() {
        return model.getOnlineSticker();
    }

    @Override
    public void destroyBannerAd() {
        AdManager.getInstance().removeListener(bannerAdListener);
        AdManager.getInstance().destroy(AdConfig.of("sdb1"));
    }

    @Override
    public void setSource(String source) {
        model.setSource(source);
    }

    @Override
    public boolean hasChanges() {
        return model.isDirty();
    }

    @Override
    public void setVisible(boolean isDownload) {
        // Starts a download with no confirm, and the flag becomes the new task's fromUser.
        requestConfirm(isDownload, null);
    }

    @Override
    public void hideProgress() {
        // Destroys the banner ad rather than acting on any progress view.
        destroyBannerAd();
    }

    @Override
    public void setTargetName(String id) {
        model.setPackId(id);
    }

    @Override
    public void showMessage(String name) {
        model.setDirectory(name);
    }

    @Override
    public void removeItem(String condition) {
        model.removeSticker(condition);
    }

    /** Whether the sticker opens in the maker with its template (the page's Edit). */
    @Override
    public boolean hasTemplate() {
        return model.getTag() instanceof OnlineSticker && ((OnlineSticker) model.getTag()).getStickerTemplate() != null;
    }

    /**
     * Returns true as "handled" when there is no activity, and after showing a menu for online
     * stickers in a StickerDetailHost activity. It also returns true for Tenor-backed virtual
     * stickers in StickerDetailStyle1Activity. Otherwise it returns false.
     */
    public boolean showMoreMenu() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return true;
        }
        Object tag = model.getTag();
        if (tag instanceof OnlineSticker) {
            OnlineSticker sticker = (OnlineSticker) tag;
            if (activity instanceof StickerDetailHost) {
                // On this path the share sheet appears only when the content fragment is a
                // ShareSheetDialogFragment.Host. The click is still logged and true returned
                // either way.
                if (RemoteConfigManager.getInstance().isShareActionSheetEnabled()) {
                    Fragment fr = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
                    if (fr instanceof ShareSheetDialogFragment.Host) {
                        ShareSheetDialogFragment sheet = ShareSheetDialogFragment.FACTORY.create(ShareSheetDialogFragment.ShareType.STICKER);
                        sheet.setAdLoader(() -> showAdOnShare(sheet));
                        // Shares made from the sheet are recorded as share actions on this
                        // sticker.
                        sheet.setOnShareListener((sid) -> recordShare(sticker));
                        sheet.setHost((ShareSheetDialogFragment.Host) fr);
                        sheet.show(activity.getSupportFragmentManager(), "share_dlg");
                    }
                    EventTracker.logEvent("StickerDetail_More_Click");
                    return true;
                } else {
                    MoreActionsDialog dialog = MoreActionsDialog.Factory.newInstance(false, false, true, true);
                    // Report hands the sticker to the host activity's reportSticker. Block records
                    // the id and closes the screen.
                    dialog.setOnReportClick(() -> reportToHost(sticker));
                    // Share runs shareSticker and logs the click with the content language and
                    // author type.
                    dialog.setOnShareClick(this::onShareClick);
                    dialog.setOnBlockClick(() -> blockSticker(sticker));
                    dialog.show(activity.getSupportFragmentManager(), "sticker_menu");
                }
                // Reached only from the MoreActionsDialog path, since the action-sheet path has
                // already returned above.
                EventTracker.logEvent("StickerDetail_Report_Clicked");
                return true;
            }
        } else if (tag instanceof VirtualSticker) {
            // The getTenorId value must be non-empty for the menu to appear. The same string is
            // later reported, or stripped and blocked.
            String originUrl = ((VirtualSticker) tag).getTenorId();
            if (!StringUtils.isEmpty(originUrl)) {
                if (activity instanceof StickerDetailStyle1Activity) {
                    MoreActionsDialog dialog = MoreActionsDialog.Factory.newInstance(false, false, true, true);
                    dialog.setOnReportClick(() -> reportWithTenor(activity, originUrl));
                    dialog.setOnBlockClick(() -> blockTenorSticker(originUrl));
                    dialog.show(activity.getSupportFragmentManager(), "sticker_menu");
                    return true;
                }
            }
        }
        return false;
    }

    private static void showSaveResult(boolean downloadSuccess, StickerListView view) {
        // The first setButtons argument is the inverse of downloadSuccess: false gives (true,
        // true) and true gives (false, true).
        view.setButtons(!downloadSuccess, true);
    }

    final boolean hasPendingRewardAd() {
        // Checks the pdr1 cache with false as the second argument. A non-null ad counts as one
        // ready to show.
        return AdManager.getInstance().getCachedAd(AdConfig.of("pdr1"), false) != null;
    }

    final void ensureDataLoaded() {
        // Both steps can run. A non-empty model is pushed to the view, and a model that is not
        // editable is also reloaded.
        if (!model.isEmpty()) {
            notifyChanged();
        }
        if (!model.isEditable()) {
            refresh();
        }
    }

    final void preloadShareAd() {
        AdManager.getInstance().preload(AdConfig.of("sdd1"));
    }

    final void updateFavorite() {
        ThreadUtils.post(new Task2() {
            @Override
            public void run() {
                // Called with true here, whereas DownloadTask passes false. The result sets the
                // view's loading-more state.
                boolean downloadMode = WhatsAppHelper.canDownloadFromWhatsApp(true);
                runOnView(view -> applyDownloadable(downloadMode, view));
            }

            private static void applyDownloadable(boolean downloadMode, StickerListView view) {
                view.setLoadingMore(downloadMode);
            }
        }, 0);
    }

    final void updateRecord(StickerInfo record) {
        // Replaces the model's collection on each call, copying the model's current tags, ready
        // flag and share flag.
        StickerCollection collection = new StickerCollection(record);
        collection.setTags(model.getTags());
        collection.setReady(model.isReady());
        collection.setCanShare(model.canShare());
        model.setCollection(collection);
    }

    final void waitRemainTime() {
        // The wait length comes from remote config; zero or a negative value skips the wait.
        long expectTime = RemoteConfigManager.getInstance().getStickerSimulateTime();
        Logger.d("StickerDetailPtrImpl", "waitRemainTime: " + expectTime + "; expectTime=" + expectTime);
        if (expectTime <= 0) return;
        try {
            Thread.sleep(expectTime);
        } catch (Throwable th) {
            Logger.e("StickerDetailPtrImpl", th);
        }
    }

    final void markPreviewOnce() {
        // The flag limits this to one check per presenter, and the counter increments only while
        // it is negative.
        if (isCountPreview) return;
        isCountPreview = true;
        if (Prefs.getInstance().getCounter("sticker_detail_preview_count") < 0) {
            Prefs.getInstance().increaseCounter("sticker_detail_preview_count");
        }
    }

    final void onDownloadFinished(boolean saveLocal, DownloadConfirm confirm) {
        // Shows progress first. A model that is not favorite turns the switch on and stops, so
        // nothing below runs.
        runOnView(StickerListView::showProgress);

        if (!model.isFavorite()) {
            runOnView(view -> showErrorState(view));
            return;
        }
        if (model.isLoading()) {
            // Resets hd_sticker_download_count to 0 when the model is loading. This reopens the
            // reward gate after a rewarded download set the counter to -1.
            Prefs.getInstance().put("hd_sticker_download_count", 0);
        }
        runOnView(StickerListView::clearList);

        long time = System.currentTimeMillis();

        StickerPack targetPack = null;
        String thumbnailUrl = model.getThumbnailUrl();
        // targetPack stays null when there is no thumbnail or the thumbnail is already boxed, and
        // a null pack later skips opening the box.
        if (thumbnailUrl != null && !PackBoxHelper.isStickerBoxed(thumbnailUrl)) {
            targetPack = model.getStickerPack();
        }

        long costTime = System.currentTimeMillis() - time;
        updateHeader();
        // Pads the wait so the total lands between 1000 and 2000 ms. For example, 300 ms spent
        // gives a random sleep of 700 to 1700 ms. A cost of 0, or of 1000 ms or more, skips the
        // padding.
        if (costTime < 1000 && costTime > 0) {
            BlockingWaiter.sleep(RandomUtils.randomLong(1000 - costTime, 2000 - costTime));
        }

        boolean isEditable = model.isReady();
        if (saveLocal) {
            Object tag = model.getTag();
            if (tag instanceof OnlineSticker) {
                OnlineSticker onlineSticker = (OnlineSticker) tag;
                // For an OnlineSticker, the sticker is cached by id and url and watermarked. The
                // file is then handed to the view's picker, which is reset afterwards; a null
                // picker skips both steps.
                File finalCacheFile = CloudStorageManager.addWatermark(CloudStorageManager.cacheSticker(onlineSticker.getId(), onlineSticker.getUrl()), onlineSticker.getId());
                runOnView(view -> {
                    DldHelper picker = view.getPicker();
                    if (picker != null) {
                        picker.sendFile(finalCacheFile);
                        picker.reset();
                    }
                });
            }
        }
        // A ready model without a confirm logs Install_Succ and sets the buttons from saveLocal.
        // Every other case chooses between the confirm-or-local buttons and the refreshing flag.
        if (isEditable && confirm == null) {
            EventTracker.logEventWithParams("Install_Succ", new EventParams().forType("sticker"));
            runOnView(view -> showSaveResult(saveLocal, view));
        } else {
            if (confirm != null || saveLocal) {
                runOnView(view -> showSaveSuccess(view));
            } else {
                runOnView(StickerDetailPtrImpl::showDownloadState);
            }
            // The box pack opens only for a plain download: a target pack, no confirm and no local
            // save.
            if (targetPack != null && confirm == null && !saveLocal) {
                StickerPack finalTargetPack = targetPack;
                runOnActivity(activity -> openPackBox(finalTargetPack, activity));
            }
        }

        // Only a DOWNLOAD confirm saves the sticker, and both branches mark pack_activated_once.
        // noWatermark selects the unlocked save; otherwise the save goes through wrapWithUnlock
        // with TRUE.
        if (confirm != null && confirm.getOperateType() == DldHelper.OperateType.DOWNLOAD) {
            Prefs.getInstance().put("pack_activated_once", Boolean.TRUE);
            boolean noWatermark = confirm.isNoWatermark();
            if (noWatermark) {
                Logger.d("StickerDetailPtrImpl", "sticker download noWater save");
                // no water mark
                StickerWrapper.wrap(getStickerObject()).unlock().save(null);
            } else {
                Logger.d("StickerDetailPtrImpl", "sticker download water save");
                // with water mark
                StickerWrapper.wrapWithUnlock(getStickerObject(), Boolean.TRUE).save(null);
            }
        }
    }

    private static void showDownloadState(StickerListView view) {
        view.setRefreshing(false);
    }

    /**
     * The activity must implement StickerDetailHost. showMoreMenu only offers this path after
     * checking that.
     */
    private static void passToHost(OnlineSticker sticker, FragmentActivity activity) {
        ((StickerDetailHost) activity).reportSticker(sticker);
    }

    /**
     * Adds the pack with the box source label, just as the remote path in DownloadTask does.
     */
    private static void openPackBox(StickerPack finalTargetPack, FragmentActivity activity) {
        WhatsAppHelper.addStickerPack(activity, finalTargetPack, "box");
    }

    private static void showErrorState(StickerListView view) {
        view.setSwitchState(true);
    }

    private static void showSaveSuccess(StickerListView view) {
        view.setButtons(true, true);
    }

    /**
     * Returns Unit so it can be passed where a Kotlin function type is expected, like the other
     * menu callbacks below.
     */
    private Unit onShareClick() {
        shareSticker();
        EventTracker.logEventWithParams("StickerDetail_Share_Click", EventBuilder.create()
                .put("lang", String.valueOf(RemoteConfigManager.getInstance().getContentLang()))
                .put("author", getOnlineSticker() == null ? "" : getOnlineSticker().getAuthorTypeName())
                .build());
        return Unit.INSTANCE;
    }

    private Unit reportToHost(OnlineSticker sticker) {
        runOnActivity(activity -> passToHost(sticker, activity));
        return Unit.INSTANCE;
    }

    private Unit blockSticker(OnlineSticker sticker) {
        // The sticker id is appended to report_sticker_ids before the activity finishes.
        Prefs.getInstance().appendValue("report_sticker_ids", sticker.getId());
        runOnActivity(Activity::finish);
        return Unit.INSTANCE;
    }

    private static Unit recordShare(OnlineSticker sticker) {
        StickerHelper.recordStickerAction(sticker, "share");
        return Unit.INSTANCE;
    }

    private static Unit showAdOnShare(ShareSheetDialogFragment sheet) {
        ShareSheetUtils.showAd(sheet, "sdd1");
        return Unit.INSTANCE;
    }

    private Unit blockTenorSticker(String originUrl) {
        // Strips the sticker_tenor_ prefix before storing, so sticker_tenor_abc is stored as abc.
        ReportIdStore.INSTANCE.addReportId(originUrl.replace("sticker_tenor_", ""));
        runOnActivity(Activity::finish);
        return Unit.INSTANCE;
    }

    private Unit reportWithTenor(FragmentActivity activity, String originUrl) {
        // The intent is built with the captured activity, but the launcher comes from the current
        // activity. That activity must be a StickerDetailStyle1Activity, which showMoreMenu checks
        // before offering this action.
        runOnActivity(current -> sendReport(activity, originUrl, current));
        return Unit.INSTANCE;
    }

    private static void sendReport(FragmentActivity activity, String originUrl, FragmentActivity current) {
        ((StickerDetailStyle1Activity) current).resultLauncher.launch(ReportPageActivity.Companion.createTenorIntent(activity, originUrl));
    }

}
