/*
 * Displays a set of stickers as a snapping full-size pager with a thumbnail strip below it, and
 * acts on the selected one: adding it to a sticker pack, saving its file, sending it, editing it,
 * collecting it or bookmarking it. onCreate fills shownStickers and currentSticker from the
 * arguments, and onViewCreated binds the views, wires both lists and registers the ad callbacks. A
 * settled pager or a thumbnail tap moves currentSticker, and setCurrentSticker keeps onlineSticker
 * following it. The add and save actions converge on doDownload, a background task that posts its
 * UI updates back as UiTasks. A banner is loaded on each resume and detached on pause.
 */
package app.cache;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment;
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;
import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.stickers.detail.StickerOperationBarView;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.widgets.RectSimpleDraweeView;
import com.bratelio.sticker.widgets.WrapContentLinearLayoutManager;

import app.media.GridSpacingDecoration;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;
import app.media.ViewUtils;
import app.media.ImageLoader;

import app.config.RemoteConfigManager;

import app.ads.callback.AdLoadCallback;

import ads.callback.AdLoadException;

import app.ad.AdInfo;
import app.ad.AdWrapper;

import app.collection.CollectionManager;

import app.convert.StickerConverter;

import app.ads.bridge.SdSpreadHelper;

import app.sticker.StickerRelatedRequest;

import app.sticker2.StickerFileManager;

import app.permission.model.CloudStorageManager;
import app.permission.model.StickerHelper;
import app.permission.model.StickerPrefs;

import detail.view.StickerRecommendView;

import recommend.RecommendViewModel;

import ad.manager.AdManager;
import ad.manager.PlacementIds;

import helper.DldHelper;
import helper.FloatViewHelper;
import helper.LocalStickerHelper;
import helper.MineRedDotHelper;
import helper.PackBoxHelper;
import helper.ShareHelper;
import helper.WhatsAppHelper;
import helper.WhatsAppPackageCheck;
import helper.AdShowLimiter;

import app.dialogs2.SendCalteToFragment;

import app.find.dialog.DownloadTipsDialog;

import app.analytics.EventTracker;
import app.analytics.EventParams;

import tracking.EventBuilder;
import app.analytics.extra.EventExtras;

import zenletor.StickerWrapper;

import ralreLin.RalreLinBtnDelegate;

import sticker.detail.OperateConfig;

import logging.Logger;

import adview.AdViewCleaner;

import events.EventBus;
import events.MessageEvent;

import adconfig.AdConfig;
import adconfig.AdPopupRenderer;

import core.AppContext;

import task.BackgroundTask;
import task.UiTask;

import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.common.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * State is shared between the main thread and background tasks. doDownload reads currentSticker,
 * onlineSticker and downloadSource inside its BackgroundTask at the moment each line runs. Page
 * changes rewrite those same fields from main-thread scroll and click callbacks.
 */
public class StickerPreviewFragment extends BaseFragment {

    /**
     * Bundle key whose boolean is copied into isFromMine in onCreate, defaulting to false.
     */
    private static final String ARG_IS_FROM_MINE = "isFromMine";

    private static final String TAG = "Preview";
    /**
     * Bundle key whose string becomes portal. Each click handler compares portal with
     * "TopicDetail" to choose between its two event-logging calls.
     */
    private static final String ARG_PD_SOURCE = "portal";


    /**
     * The left action button, its label and its spinner. applyPageStyle swaps the button's
     * listener, icon and label. showLoadingBar, showDownloadFailed and onDownloadSuccess toggle
     * between the label and the spinner.
     */
    private CardView downloadButton;
    private TextView downloadText;
    private LoadingView downloadingView;
    private View downloadTips;
    private View addedTips;

    /**
     * Banner slot. showBannerAd in bannerAdCallback renders into adFrame and then hides
     * adPlaceholder and adLoading.
     */
    private ViewGroup adFrame;
    private LoadingView adLoading;
    private ViewGroup adPlaceholder;
    private FrameLayout adContainer;
    /**
     * Only initRelatedView touches these two. It moves scrollView's single child into
     * coordinatorLayout and changes previewLayout's scroll flags.
     */
    private ScrollView scrollView;
    private RectFrameLayout previewLayout;

    private ViewGroup galleryParent;
    private CoordinatorLayout coordinatorLayout;

    /**
     * The large paged list and the small thumbnail strip. Both show shownStickers, and
     * initGalleries keeps their selected position in step in both directions.
     */
    private RecyclerView stickerPager;
    private RecyclerView stickerGallery;
    private View adLogo;
    /**
     * Found in the host activity rather than in this fragment's view. It is handed to
     * CollectionManager.showCollectionDialog by onCollectionTap.
     */
    private FrameLayout bookmarkContainer;

    /**
     * The sticker shown in the pager. It is set in onCreate, when the pager settles and on a
     * thumbnail tap, and each of these calls setCurrentSticker so that onlineSticker follows it.
     */
    private SimpleSticker currentSticker;
    /**
     * Created on first use by setCurrentSticker. It feeds isAddedToWhatsApp, sendToQueue and both
     * StickerWrapper branches of doDownload.
     */
    private OnlineSticker onlineSticker;

    private boolean isOnline;
    private boolean isAnim;
    /**
     * Indexes into this list are shared by both adapters, by diyStatusCache and by indexOf
     * lookups. Its order therefore fixes what every position means.
     */
    private final List<SimpleSticker> shownStickers = new ArrayList<>();
    /**
     * Only onAddClick, onNoWatermarkClick and onWatermarkClick assign this flag. onDownloadClick
     * and the addFlowAdCallback path reach doDownload with whatever value the last of those clicks
     * left.
     */
    private boolean leftClicked;
    private boolean withCollection = false;
    private String ralreLinArg = null;
    private RalreLinBtnDelegate ralreLinDelegate;
    private boolean isFromMine = false;
    /**
     * Collect and bookmark states are published with postValue, which may be called from any
     * thread. The observers registered in onViewCreated then apply them to operationBar on the
     * main thread.
     */
    private MutableLiveData<Boolean> collectionState = new MutableLiveData<>();
    private MutableLiveData<Boolean> favorState = new MutableLiveData<>();
    private String downloadSource;
    private String portal;
    private StickerOperationBarView operationBar;
    private StickerRecommendView recommendView;
    /**
     * Read once when the fragment object is constructed. When it is false, initRelatedView returns
     * at once and the thumbnail strip layout stays in place.
     */
    private final boolean showRelated = RemoteConfigManager.getInstance().isShowRelated();

    /**
     * Keyed by the sticker's index in shownStickers, not by its id. Entries persist for the life
     * of the fragment object.
     */
    private final Map<Integer, Integer> diyStatusCache = new HashMap<>();
    private final int diyUndecided = -1;
    private final int diyHidden = 1;
    private final int diyShown = 2;
    /**
     * Computed once at construction. A remote-config change after that does not switch the left
     * button between send mode and the other two modes.
     */
    private final boolean hasSendQueue = !StringUtils.isEmpty(RemoteConfigManager.getInstance().getSpdSendQueueV2());
    /**
     * Maps a cover URL to its reported cache file. A later report for the same cover replaces the
     * earlier file.
     */
    private final Map<String, File> cacheFiles = new HashMap<>();


    /**
     * The listeners are kept in fields so that each method reference is created only once. This
     * lets applyPageStyle compare its chosen listener with noWatermarkClick by identity when it
     * sets the ad logo visibility.
     */
    private final View.OnClickListener sendClick = this::onSendClick;

    private final AdLoadCallback addFlowAdCallback = new AdLoadCallback() {
        @Override
        public void onAdEvent(AdWrapper info, int eventId, Map<String, Object> extras) {
            // addFlowAdCallback reacts only to event 9 from spac1: it dismisses that ad and runs the add flow that
            // tryShowReward interrupted.
            if (eventId == 9) {
                // The ad is dismissed first, then doDownload(null) runs: the same add path
                // onAddClick would have taken had no ad been shown.
                AdManager.getInstance().dismissAd(AdConfig.createAdInfo("spac1"));
                doDownload(null);
            }
        }
    };


    /**
     * Handles the "spb1" banner. onAdLoaded calls dismissAd for the same placement. onAdDismissed
     * is where the delivered block is rendered. A display that did not happen triggers another
     * load.
     */
    private final AdLoadCallback bannerAdCallback = new AdLoadCallback() {
        @Override
        public void onAdLoaded(AdWrapper adWrapper) {
            AdManager.getInstance().dismissAd(AdConfig.createAdInfo("spb1"));
        }

        @Override
        public void onAdDisplayed(AdInfo info, boolean displayed, AdLoadException error) {
            // The displayed case needs nothing here. Only a failed display is logged and reloaded.
            if (displayed) {
                return;
            }
            Logger.log(TAG, "onAdLoadFailed: " + info.getPid());
            // The retry uses a 2000 ms timeout, whereas the first request in registerAdListener
            // passes 0.
            AdManager.getInstance()
                    .loadAdWithTimeout(AdConfig.createAdInfo("spb1"), 2000L, AdConfig.defaultConfig());
        }

        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper block, boolean displayed) {
            // The view work is moved to the main thread because this callback may arrive
            // elsewhere. showBannerAd itself drops the block once the fragment is detached.
            ThreadUtils.runOnMain(() -> showBannerAd(block));
        }

        private void showBannerAd(AdWrapper adWrapper) {
            // getActivity is null after detachment. The block is then discarded and adFrame is
            // left as it was.
            if (getActivity() == null) {
                return;
            }
            // Old banner views are cleared before the new one is rendered into adFrame, and the
            // placeholder and loading views are hidden.
            AdViewCleaner.clear(adFrame);
            adFrame.setVisibility(View.VISIBLE);
            adPlaceholder.setVisibility(View.GONE);
            adLoading.setVisibility(View.GONE);
            // The banner content is inflated with a null parent. renderInto receives both this
            // view and adFrame, together with the "spb1" placement name.
            View adView = View.inflate(getActivity(), R.layout.ads_banner_content, null);
            AdPopupRenderer.renderInto(getActivity(), adFrame, adView, adWrapper, "spb1");
        }
    };

    /**
     * Handed to GalleryAdapter. Each thumbnail calls it from onFinalImageSet with its cover URL
     * and the disk-cache file it found.
     */
    private final OnCacheFileListener cacheFileListener = (path, file) -> onCacheFileReady(path, file);

    /**
     * Handles a thumbnail tap. A tap on the page already first visible does nothing. A jump of
     * more than 3 pages scrolls instantly and refreshes the DIY state and operation bar here. A
     * shorter jump smooth-scrolls and leaves those refreshes to the pager's idle listener.
     * Example: with page 0 showing, tapping 5 gives |0-5| = 5 > 3, an instant jump; tapping 2
     * gives a smooth scroll.
     */
    private void onGalleryItemSelected(
            LinearLayoutManager pagerManager,
            GalleryAdapter galleryAdapter,
            int position,
            String cover
    ) {
        int firstPosition = pagerManager.findFirstVisibleItemPosition();
        if (firstPosition == position) {
            return;
        }
        currentSticker = shownStickers.get(position);
        galleryAdapter.selectPosition(position);
        setCurrentSticker(currentSticker);

        if (Math.abs(firstPosition - position) > 3) {
            stickerPager.scrollToPosition(position);
            refreshDiyStatus();
            updateOperationBar();
        } else {
            stickerPager.smoothScrollToPosition(position);
        }
    }

    private void onCacheFileReady(String cover, File source) {
        Logger.log(TAG, "on get cache file url = " + cover + " cache file = " + source.getAbsolutePath());
        cacheFiles.put(cover, source);
    }

    /**
     * Maps a cover URL to true once W reports event 1 for that page. isDownloaded reads it for
     * currentSticker, so the flag is per cover and lasts as long as the fragment object.
     */
    private final Map<String, Boolean> V = new HashMap<>();
    /**
     * Listener for the placement from PlacementIds.getSpdhrPlacement. onNoWatermarkClick attaches
     * it. setCurrentSticker detaches it on every page change, and onDestroyView detaches it as
     * well.
     */
    private final AdLoadCallback W = new AdLoadCallback() {

        @Override
        public void onAdDismissed(AdInfo info, AdWrapper block, boolean displayed) {
            // The loading dialog from showLoadingDialog is closed before the popup ad appears over
            // the activity.
            dismissLoading();
            AdPopupRenderer.showPopupAd(requireActivity(), block, info.getPid());
        }

        @Override
        public void onAdDisplayed(AdInfo info, boolean displayed, AdLoadException error) {
            dismissLoading();
            ToastUtils.showShortRes(
                    AppContext.getContext(),
                    R.string.download_failed
            );
        }

        @Override
        public void onAdEvent(AdWrapper block, int eventId, Map<String, Object> extras) {
            // Event 1 marks the current cover in V. This is what lets the later close event (9 or
            // 6) start the unlocked download.
            if (eventId == 1) {
                Logger.log(TAG, "StickerPreview hr ad load TYPE_AD_REWARDED_COMPLETE");
                dismissLoading();
                markRewarded();
                EventTracker.logEvent("StickerPreview_Reward_Succ");
            } else if (eventId == 2) {
                Logger.log(TAG, "ad sdhr load TYPE_AD_REWARDED_STOP");
                dismissLoading();
                ToastUtils.showShortRes(AppContext.getContext(), R.string.reward_failed);
                // The failure reason defaults to "failed_0" when extras are null or have no "code"
                // entry.
                String code = "0";
                if (extras != null && extras.containsKey("code")) {
                    code = (String) extras.get("code");
                }
                EventTracker.logEventWithParams(
                        "StickerPreview_Reward_Failed",
                        EventBuilder.create().put("reason", "failed_" + code).build()
                );
            } else if (eventId == 9 || eventId == 6) {
                Logger.log(TAG, "ad sdhr load TYPE_AD_REWARDED_CLOSE");
                // Only a cover already marked in V continues to startDownload(true). Closing the
                // ad before event 1 leaves V unset, so nothing is downloaded.
                if (isDownloaded()) {
                    startDownload(true);
                }
            }
        }
    };

    private final View.OnClickListener addClick = this::onAddClick;

    /**
     * Add-to-pack click. After throttling and logging it stops at the first of these: an
     * interstitial shown by tryShowReward, or a sticker already boxed (toast only). Otherwise it
     * calls doDownload(null), which stores the sticker and boxes it.
     */
    private void onAddClick(View view) {
        Logger.log(TAG, "addClick");
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        Logger.log(TAG, "click in initView");
        // For portal "TopicDetail" the event goes through sendEvent with the portal parameters.
        // Every other portal logs the same event name with action "AddWA" and isbox "true".
        if (StringUtils.isSameAs(portal, "TopicDetail")) {
            EventTracker.sendEvent("StickerPreview_Download_Click", EventParams.ofPortal(portal));
        } else {
            EventTracker.logEventWithParams(
                    "StickerPreview_Download_Click",
                    new EventExtras().setAction("AddWA").add("isbox", "true")
            );
        }
        // When the interstitial is shown, this click ends here. The add flow is resumed later by
        // addFlowAdCallback when the ad reports event 9.
        if (tryShowReward()) {
            return;
        }
        // isAddedToWhatsApp checks whether onlineSticker's id plus ".webp" is already boxed. In
        // that case only a toast is shown, and leftClicked keeps its previous value.
        if (isAddedToWhatsApp()) {
            ToastUtils.showShortRes(requireActivity(), R.string.added_successfully);
            return;
        }
        // Set just before doDownload so that showLoadingBar, which runs from that task, sees this
        // click's tag.
        leftClicked = "LeftClick".equals(view.getTag());
        doDownload(null);
    }

    private final View.OnClickListener noWatermarkClick = this::onNoWatermarkClick;

    /**
     * Unlock-and-save click. Until W has marked this cover in V, it opens the loading dialog and
     * requests the unlock ad with W as listener. Once the cover is marked, it calls
     * startDownload(true) directly.
     */
    private void onNoWatermarkClick(View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        Logger.log(TAG, "noWaterClick");
        leftClicked = "LeftClick".equals(view.getTag());
        if (StringUtils.isSameAs(portal, "TopicDetail")) {
            EventTracker.sendEvent("StickerPreview_Fwdown_Click", EventParams.ofPortal(portal));
        } else {
            EventTracker.logEvent("StickerPreview_Fwdown_Click");
        }
        if (!isDownloaded()) {
            showLoadingDialog();
            AdManager.getInstance().loadAdWithListener(AdConfig.createAdInfo(PlacementIds.getSpdhrPlacement()), W);
            dismissLoading();
        } else {
            startDownload(true);
        }
    }

    private final View.OnClickListener watermarkClick = this::onWatermarkClick;

    /**
     * Save click with the tips dialog. When the cover is already marked in V, DownloadTipsDialog
     * is shown and its dismissal calls resumeDownload. Otherwise startDownload(false) runs at
     * once. Both routes pass false.
     */
    private void onWatermarkClick(View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        Logger.log(TAG, "waterClick");
        leftClicked = "LeftClick".equals(view.getTag());
        if (StringUtils.isSameAs(portal, "TopicDetail")) {
            EventTracker.sendEvent("StickerPreview_Download_Click", EventParams.ofPortal(portal));
        } else {
            EventTracker.logEventWithParams(
                    "StickerPreview_Download_Click",
                    new EventExtras().setAction("Download").add("isbox", "true")
            );
        }
        if (isDownloaded()) {
            DownloadTipsDialog.show(requireContext()).setOnDismissCallback(this::resumeDownload);
        } else {
            startDownload(false);
        }
    }

    private final View.OnClickListener downloadClick = this::onDownloadClick;

    /**
     * Same logging as onWatermarkClick, but it always starts the save at once and leaves
     * leftClicked unchanged. onDownloadTap reaches it with the edit button as the view.
     */
    private void onDownloadClick(View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        Logger.log(TAG, "waterClick");
        if (StringUtils.isSameAs(portal, "TopicDetail")) {
            EventTracker.sendEvent("StickerPreview_Download_Click", EventParams.ofPortal(portal));
        } else {
            EventTracker.logEventWithParams(
                    "StickerPreview_Download_Click",
                    new EventExtras().setAction("Download").add("isbox", "true")
            );
        }
        startDownload(false);
    }

    private void onSendClick(View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        EventTracker.logEvent("StickerPreview_Send_Click");
        // The share is recorded for onlineSticker on a background task; a null one is skipped there.
        sendToQueue(onlineSticker);
        SendCalteToFragment dialogFragment = new SendCalteToFragment();
        dialogFragment.show(getChildFragmentManager(), "spd_send_queue");
        // cacheFiles maps a cover URL to the disk-cache file reported by that gallery thumbnail. If the
        // thumbnail has not reported yet, the dialog gets null.
        dialogFragment.setShareFile(cacheFiles.get(currentSticker.getUri().toString()));
    }

    /**
     * Builds both lists over shownStickers. selectPosition is indexOf(currentSticker), so both
     * lists open on the sticker chosen in onCreate, and the strip marks it selected.
     */
    private void initGalleries() {
        int selectPosition = shownStickers.indexOf(currentSticker);
        LinearLayoutManager pagerLayoutManager =
                new WrapContentLinearLayoutManager(getContext());
        pagerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        stickerPager.setLayoutManager(pagerLayoutManager);
        // Pager and gallery receive the same list shownStickers, so a position means the same sticker in both.
        PagerAdapter pagerAdapter = new PagerAdapter(getContext(), shownStickers);
        // PagerSnapHelper rests the pager on exactly one page. That is why the idle listener can
        // read the current sticker from findFirstCompletelyVisibleItemPosition.
        PagerSnapHelper pagerHelper = new PagerSnapHelper();
        pagerHelper.attachToRecyclerView(stickerPager);
        stickerPager.setAdapter(pagerAdapter);
        stickerPager.scrollToPosition(selectPosition);
        LinearLayoutManager galleryLayoutManager =
                new WrapContentLinearLayoutManager(getContext());
        galleryLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        stickerGallery.setLayoutManager(galleryLayoutManager);
        stickerGallery.addItemDecoration(
                new GridSpacingDecoration(
                        getResources().getDimensionPixelSize(R.dimen.common_4),
                        1
                )
        );
        GalleryAdapter galleryAdapter = new GalleryAdapter(getContext(), shownStickers);
        // The cache listener must be in place before any item binds, because bindSticker receives
        // it at bind time.
        galleryAdapter.setCacheListener(cacheFileListener);
        galleryAdapter.setClickListener((position, cover) ->
                onGalleryItemSelected(pagerLayoutManager, galleryAdapter, position, cover));
        // LinearSnapHelper lets the strip fling freely and then settle with a thumbnail centred.
        LinearSnapHelper galleryHelper = new LinearSnapHelper();
        galleryHelper.attachToRecyclerView(stickerGallery);
        stickerGallery.setAdapter(galleryAdapter);
        stickerGallery.scrollToPosition(selectPosition);
        galleryAdapter.selectPosition(selectPosition);
        // A full rebind is queued 300 ms later, so every thumbnail is redrawn with the selection
        // stroke set just above.
        ThreadUtils.executeAfter(galleryAdapter::notifyDataSetChanged, 300L);
        // Applies the page style and DIY button for the starting sticker.
        refreshDiyStatus();

        stickerPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void scrollGallery(int position) {
                stickerGallery.smoothScrollToPosition(position);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the settled state is handled, so intermediate positions during a swipe or
                // smooth scroll never change currentSticker.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // findFirstCompletelyVisibleItemPosition returns -1 (RecyclerView.NO_POSITION)
                // when no page is fully visible. The boundary check below rejects that value.
                int pagePosition = pagerLayoutManager.findFirstCompletelyVisibleItemPosition();
                boolean isInBoundary =
                        pagePosition >= 0 && pagePosition <= shownStickers.size();
                if (!isInBoundary) {
                    return;
                }
                // Repeats the thumbnail-tap updates and adds refreshDiyStatus and
                // updateOperationBar, which a short tap leaves to this listener.
                galleryAdapter.selectPosition(pagePosition);
                currentSticker = shownStickers.get(pagePosition);
                setCurrentSticker(currentSticker);
                refreshDiyStatus();
                updateOperationBar();
                // The thumbnail strip scrolls only when the selected thumbnail lies outside its
                // fully visible range. That scroll is posted on stickerGallery 32 ms later.
                if (pagePosition >= galleryLayoutManager.findFirstCompletelyVisibleItemPosition()
                        && pagePosition <= galleryLayoutManager.findLastCompletelyVisibleItemPosition()) {
                    return;
                }
                stickerGallery.postDelayed(() -> scrollGallery(pagePosition), 32);
            }
        });
        // Placed inside initGalleries. An exception earlier in this method, swallowed by
        // initGalleriesSafe, therefore also skips the ralreLin button setup.
        initRalreLin();
    }

    /**
     * Three modes. When hasSendQueue is set (send queue config present), the left button sends to friends and
     * keeps its current icon. Otherwise, if canDownloadFromWhatsApp returns false, the button adds
     * to WhatsApp; else it offers the no-watermark download.
     */
    private void applyPageStyle() {
        try {
            boolean hasWhatsAppAbsent = !WhatsAppHelper.canDownloadFromWhatsApp(Boolean.FALSE);
            int downloadIcon = 0;
            int stringRes;
            View.OnClickListener stickerMode = this.noWatermarkClick;
            if (!hasSendQueue) {
                if (hasWhatsAppAbsent) {
                    stickerMode = this.addClick;
                    downloadIcon = R.drawable.wa_icon;
                    stringRes = R.string.add_to_whatsapp;
                } else {
                    downloadIcon = R.drawable.icon_detail_dowload;
                    stringRes = R.string.no_watermark;
                }
            } else {
                stickerMode = this.sendClick;
                stringRes = R.string.send_to_friends;
            }
            this.downloadButton.setOnClickListener(stickerMode);
            // The "LeftClick" tag is what makes the click handlers set leftClicked, which lets
            // showLoadingBar swap the label for the spinner.
            this.downloadButton.setTag("LeftClick");
            if (downloadIcon != 0) {
                this.downloadText.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(getContext(), downloadIcon), null, null, null);
            }
            this.downloadText.setText(stringRes);

            // The ad logo shows only in no-watermark mode. INVISIBLE keeps its space in the layout
            // in the other two modes.
            this.adLogo.setVisibility(stickerMode == this.noWatermarkClick ? View.VISIBLE : View.INVISIBLE);
        } catch (Throwable e) {
            // Any exception is logged. Changes already applied earlier in the try block, such as
            // the listener or tag, stay in place.
            Logger.error(TAG, "setPageStyle error", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Missing keys fall back to false or null. Any exception here, including a null
            // "stickers" list, is swallowed, leaving shownStickers partly or fully empty and currentSticker null.
            isOnline = requireArguments().getBoolean("online", false);
            isAnim = requireArguments().getBoolean("anim", false);
            withCollection = requireArguments().getBoolean("withCollection", false);
            isFromMine = requireArguments().getBoolean(ARG_IS_FROM_MINE, false);
            portal = requireArguments().getString(ARG_PD_SOURCE);
            ArrayList<SimpleSticker> stickers = requireArguments().getParcelableArrayList("stickers");
            Objects.requireNonNull(stickers);
            int showPosition = requireArguments().getInt("pos", 0);
            for (SimpleSticker sticker : stickers) {
                // "empty_sticker" entries are dropped, so indexes into shownStickers and both adapters refer
                // to the filtered list.
                if (StringUtils.isEqual(sticker.getUri().toString(), "empty_sticker")) {
                    continue;
                }
                shownStickers.add(sticker);
            }
            // Clamps a too-large "pos" to the last kept sticker. If every entry was dropped, the
            // index becomes -1, get throws, and the catch leaves currentSticker null.
            showPosition = Math.min(showPosition, shownStickers.size() - 1);
            currentSticker = shownStickers.get(showPosition);
            // No views exist yet at this point. setCurrentSticker only detaches W and updates
            // onlineSticker here.
            setCurrentSticker(currentSticker);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when AdShowLimiter allows another show, the activity is alive and fetchAd
     * returns a "spac1" block. markShowAd counts the show before the popup appears. Every false
     * result lets the caller continue its own flow.
     */
    private boolean tryShowReward() {
        AdShowLimiter limit = AdShowLimiter.Companion.getInstance();
        if (!limit.checkCount(true)) {
           return false;
        }
        FragmentActivity activity = getActivity();
        if (ViewUtils.isActivityDead(activity)) {
            return false;
        }
        AdInfo adInfo = AdConfig.createAdInfo("spac1");
        AdWrapper adWrapper = AdManager.getInstance().fetchAd(adInfo, true);
        if (adWrapper != null) {
            limit.markShowAd();
            AdPopupRenderer.showPopupAd(activity, adWrapper, "spac1");
            return true;
        }
        return false;
    }

    //region 相关贴纸推荐
    private void initRelatedView() {
        // The related request is built from the sticker id. It therefore needs remote config
        // enabled, a current sticker and a non-empty id.
        if (!showRelated) return;
        if (currentSticker == null) return;
        String id = currentSticker.getId();
        if (StringUtils.isEmpty(id)) return;
        try {
            // A ScrollView holds a single child, which is moved directly into the
            // CoordinatorLayout. The recommend view added below then scrolls with the AppBarLayout
            // through ScrollingViewBehavior. The gallery strip galleryParent is hidden in this layout.
            View layoutScroll = scrollView.getChildAt(0);
            scrollView.removeView(layoutScroll);
            coordinatorLayout.removeView(scrollView);
            coordinatorLayout.addView(layoutScroll);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) previewLayout.getLayoutParams();
            // 1 is AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL. The preview area scrolls away as
            // the recommend view scrolls under the ScrollingViewBehavior set below.
            params.setScrollFlags(1);
            previewLayout.setLayoutParams(params);
            galleryParent.setVisibility(View.GONE);

            // The new-sticker count is passed to the request only when local stickers are enabled;
            // otherwise 0 is passed.
            int newStickers = StickerPrefs.isStickerLocalEnabled() ? StickerFileManager.countNewStickers() : 0;
            // ViewModelProvider(this) scopes the model to the fragment rather than to its view, so
            // the same instance is returned if this runs again for a recreated view.
            RecommendViewModel vm = new ViewModelProvider(this).get(RecommendViewModel.class);
            vm.setSticker(currentSticker);
            vm.setStickerId("StickerPreview");
            vm.setRelatedSource(new StickerRelatedRequest(
                    String.valueOf(currentSticker.hashCode()),
                    "onLoadMore",
                    4,
                    id,
                    false,
                    newStickers,
                    0L,
                    true,
                    false
            ));

            recommendView = new StickerRecommendView(getContext());
            CoordinatorLayout.LayoutParams recommendParams =
                    new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recommendParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            recommendView.setViewModel(vm);
            if (coordinatorLayout != null) {
                coordinatorLayout.addView(recommendView, recommendParams);
            }
        } catch (Exception e) {
            Logger.error(TAG, "preview related catch", e);
        }
    }
    //endregion

    //region 贴纸IP支持
    private void initRalreLin() {
        // Returns when there is no "ralreLin" argument. The delegate and its click hook are created
        // once and reused on later calls.
        if (StringUtils.isEmpty(ralreLinArg)) return;
        if (ralreLinDelegate == null) {
            ralreLinDelegate = new RalreLinBtnDelegate();
        }
        if (ralreLinDelegate.getAfterRalreLinClick() == null) {
            ralreLinDelegate.setAfterRalreLinClick(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    EventTracker.logEvent("StickerPreview_SinglePack_Click");
                    return null;
                }
            });
        }
        // Given downloadButton, so it works on the same left button that applyPageStyle styles.
        ralreLinDelegate.updateRalreLin(getContext(), downloadButton, ralreLinArg);
    }
    //endregion

    @Override
    public void onDestroy() {
        // Clears any banner still held in adFrame. This runs after the view lifecycle has ended.
        AdViewCleaner.clear(adFrame);
        super.onDestroy();
    }

    /**
     * addFlowAdCallback is added in onViewCreated and removed here, matching the view lifecycle.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdManager.getInstance().removeAdListener(addFlowAdCallback);
        // W stays attached after onNoWatermarkClick until the next page change, so it is detached
        // here too.
        AdManager.getInstance().removeAdListener(W);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerAdCallback is attached on every resume and removed in onPause, so banner callbacks arrive only
        // while the page is resumed.
        registerAdListener();
    }

    /**
     * Drops any cached "spb1" ad, attaches bannerAdCallback, and then requests a fresh load with a
     * 0 ms timeout.
     */
    private void registerAdListener() {
        AdInfo adInfo = AdConfig.createAdInfo("spb1");
        AdManager.getInstance().removeAd(adInfo);
        AdManager.getInstance().loadAdWithListener(adInfo, bannerAdCallback);
        AdManager.getInstance()
                .loadAdWithTimeout(adInfo, 0L, AdConfig.defaultConfig());
    }

    /**
     * The reverse of registerAdListener: the callback is detached first, then the placement is
     * unregistered.
     */
    private void unregisterAdListener() {
        AdManager.getInstance().removeAdListener(bannerAdCallback);
        AdManager.getInstance().unregisterAd(AdConfig.createAdInfo("spb1"));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterAdListener();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        int layoutRes = R.layout.fragment_pack_sticker_preview_style_1;
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(
            @androidx.annotation.NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        bookmarkContainer = requireActivity().findViewById(R.id.bookmark_container);
        if (view instanceof ViewGroup) {
            // bindViews must run before updateOperationBar and the galleries, which read operationBar,
            // stickerPager, stickerGallery and downloadButton. If the root is not a ViewGroup, those fields stay null.
            bindViews((ViewGroup) view);
        }
        // ralreLinArg must be read before initGalleriesSafe, because initGalleries ends in initRalreLin, which
        // returns early on an empty ralreLinArg.
        ralreLinArg = requireArguments().getString("ralreLin", null);
        updateOperationBar();
        AdManager.getInstance().addAdListener(AdConfig.createAdInfo("spac1"), addFlowAdCallback);
        initGalleriesSafe();
        // Preloads the unlock placement that onNoWatermarkClick later requests with W.
        AdInfo lockAdInfo = AdConfig.createAdInfo(PlacementIds.getSpdhrPlacement());
        AdManager.getInstance().preloadAd(lockAdInfo);

        // The observers are bound to the view lifecycle. A value posted while no view is observing
        // is delivered to the next view's observers when they start.
        collectionState.observe(getViewLifecycleOwner(), this::updateCollectionState);
        favorState.observe(getViewLifecycleOwner(), this::updateBookmarkState);
        // May replace the scroll layout set up above with the coordinator layout and recommend
        // view, and hides the thumbnail strip.
        initRelatedView();
        readPortal();
    }

    /**
     * Any exception from initGalleries is swallowed, for example a null stickerPager when
     * bindViews did not run. The lists are then left partly wired.
     */
    private void initGalleriesSafe() {
        try {
            initGalleries();
        } catch (Exception e) {
        }
    }

    private void updateCollectionState(Boolean status) {
        if (operationBar != null) {
            operationBar.setCollectionActivated(status);
        }
    }

    private void updateBookmarkState(Boolean status) {
        if (operationBar != null) {
            operationBar.setFavorActivated(status);
        }
    }

    /**
     * First write wins. An index already in diyStatusCache keeps its value, so a decision for a
     * position is made once per fragment object.
     */
    private void addDiyStatus(int position, int value) {
        if (!diyStatusCache.containsKey(position)) {
            diyStatusCache.put(position, value);
        }
    }

    /**
     * Runs the whole store flow on a background task and posts UI changes through showLoadingBar,
     * showDownloadFailed and onDownloadSuccess. A null runnable is the add path: the sticker is
     * boxed and offered as a pack. Any OperateConfig is the save path: boxing is skipped and
     * StickerWrapper writes the file.
     */
    private void doDownload(final OperateConfig runnable) {
        ThreadUtils.executeTask(
                new BackgroundTask() {
                    @Override
                    public void run() {
                        showLoadingBar();
                        // The id comes from currentStickerId, which uses the cover URL when the
                        // sticker has no id. An empty result ends the flow with the failure UI.
                        String stickerId = currentStickerId();
                        if (StringUtils.isEmpty(stickerId)) {
                            showDownloadFailed();
                            return;
                        }
                        // Local stickers are keyed by id plus ".webp". The same key is used for
                        // the box check below and in isAddedToWhatsApp.
                        String localStickerKey = stickerId + ".webp";
                        if (!LocalStickerHelper.isLocalSticker(localStickerKey)) {
                            // Only network covers are fetched into storage, and a null result from
                            // cacheSticker aborts before anything is recorded. A non-network cover
                            // skips the fetch and is registered as it is.
                            if (URLUtil.isNetworkUrl(currentSticker.getUri().toString())
                                    && CloudStorageManager.cacheSticker(
                                    stickerId,
                                    currentSticker.getUri().toString()
                            ) == null) {
                                showDownloadFailed();
                                return;
                            }
                            // These registrations and both red-dot flags happen once per sticker
                            // key, because the enclosing check skips them once the key is local.
                            LocalStickerHelper.addLocalStickerKey(localStickerKey);
                            LocalStickerHelper.insertNewSticker(localStickerKey);
                            LocalStickerHelper.markOnlineStickerDownloaded(stickerId);
                            MineRedDotHelper.INSTANCE.setNavMineRedDot();
                            MineRedDotHelper.INSTANCE.setTabMineRedDot();
                        }
                        // Runs only on the add path and only when the key is not yet boxed. The
                        // success toast is shown before the pack is handed over.
                        if (!PackBoxHelper.isStickerBoxed(localStickerKey) && runnable == null) {
                            StickerPack stickerPack =
                                    PackBoxHelper.buildBoxPacks(localStickerKey);
                            ToastUtils.showShortRes(
                                    requireActivity(),
                                    R.string.added_successfully
                            );
                            // A built pack that is not yet whitelisted goes to addStickerPack with
                            // source "box". With no pack, or a pack already whitelisted, only
                            // Install_Succ is logged.
                            if (stickerPack != null && !WhatsAppPackageCheck
                                    .isStickerPackWhitelisted(AppContext.getContext(), stickerPack.getIdentifier())) {
                                WhatsAppHelper.addStickerPack(getActivity(), stickerPack, "box");
                            } else {
                                EventTracker.logEventWithParams(
                                        "Install_Succ",
                                        new EventExtras().setAction("sticker")
                                );
                            }
                        }

                        // Skipped on the add path, so an add never writes a file through
                        // StickerWrapper.
                        if (runnable != null && onlineSticker != null) {
                            Function2<Boolean, List, Unit> callback = (result, file) ->
                                    onCallback(result, file);
                            // The keepLocal flag of OperateConfig chooses which StickerWrapper
                            // chain saves the file.
                            if (runnable.getKeepLocal()) {
                                StickerWrapper.wrap(onlineSticker)
                                        .unlock()
                                        .save(callback);
                            } else {
                                StickerWrapper.wrapWithUnlock(onlineSticker, Boolean.TRUE)
                                        .save(callback);
                            }
                        }

                        if (onlineSticker != null) {
                            StickerHelper.markDownloaded(onlineSticker);
                        }
                        // Besides onlineSticker, a fresh OnlineSticker is marked downloaded so the record
                        // carries the portal source downloadSource. Its id falls back to the one parsed from
                        // the cover URL, as in currentStickerId.
                        OnlineSticker olSticker = new OnlineSticker();
                        String cover = currentSticker.getUri().toString();
                        String id = StringUtils.isEmpty(currentSticker.getId()) ? LocalStickerHelper.getStickerIdFromUrl(cover) : currentSticker.getId();
                        olSticker.setCover(cover);
                        olSticker.setId(id);
                        olSticker.getExtras().putExtra("source", downloadSource);
                        StickerHelper.markDownloaded(olSticker);
                        // Message 400001 is posted on the default EventBus after both download
                        // records are written and before the success UI is queued.
                        EventBus.getDefault().post(new MessageEvent(400001, "new online pack sticker"));
                        onDownloadSuccess();
                    }

                    // Shows the path of the first saved file. A null or empty list shows nothing.
                    private Unit onCallback(Boolean b, List file) {
                        if (file != null && !file.isEmpty()) {
                            File stickerFile = (File) file.get(0);
                            ToastUtils.showShort(getContext(), "Saved: " + stickerFile.getPath());
                        }
                        return Unit.INSTANCE;
                    }
                }, 0L
        );
    }

    private void sendToQueue(OnlineSticker sticker) {
        ThreadUtils.executeTask(
                new BackgroundTask() {
                    @Override
                    public void run() {
                        if (sticker == null) {
                            return;
                        }
                        ShareHelper.recordShareForSticker(sticker);
                    }
                },
                0L
        );
    }

    /**
     * Shown on the child fragment manager, which is where dismissLoading looks for it.
     */
    private void showLoadingDialog() {
        LoadingWithTitleFragment
                .newInstance(LoadingWithTitleStyle.STYLE_WHILE)
                .showLoading(getChildFragmentManager());
    }

    /**
     * Keyed by the cover of the page showing when the reward event arrives.
     */
    private void markRewarded() {
        V.put(currentSticker.getUri().toString(), true);
    }

    /**
     * Posted as a UiTask with zero delays, so the background task can call it. It restores the
     * label that showLoadingBar hid.
     */
    private void showDownloadFailed() {
        ThreadUtils.executeDelayed(new UiTask() {
            @Override
            public void execute() {
                downloadingView.hide();
                downloadText.setVisibility(View.VISIBLE);
                ToastUtils.showShortRes(
                        getActivity(),
                        R.string.download_failed
                );
            }
        }, 0L, 0L);
    }

    /**
     * Also reruns refreshDiyStatus so the left button style and DIY button are reapplied after the
     * store, then shows the floating view.
     */
    private void onDownloadSuccess() {
        ThreadUtils.executeDelayed(new UiTask() {
            @Override
            public void execute() {
                downloadingView.hide();
                downloadText.setVisibility(View.VISIBLE);
                refreshDiyStatus();
                FloatViewHelper.showFloat(getActivity(), true);
            }
        }, 0L, 0L);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the label's space so the button does not resize while the
     * spinner runs.
     */
    private void showLoadingBar() {
        ThreadUtils.executeDelayed( new UiTask() {
            @Override
            public void execute() {
                if (leftClicked) {
                    downloadingView.smoothToShow();
                    downloadText.setVisibility(View.INVISIBLE);
                }
            }
        }, 0L, 0L);
    }

    private void dismissLoading() {
        LoadingWithTitleFragment.dismissLoading(getChildFragmentManager());
    }

    /**
     * Every call passes a non-null OperateConfig, so doDownload always takes its file-save branch
     * from here and never the pack-boxing step.
     */
    private void startDownload(boolean unlockRequired) {
        doDownload(new OperateConfig(DldHelper.OperateType.DOWNLOAD, unlockRequired));
    }

    /**
     * Returns Unit so it fits DownloadTipsDialog's dismiss callback.
     */
    private Unit resumeDownload() {
        startDownload(false);
        return Unit.INSTANCE;
    }

    /**
     * A cover with no entry in V reads as false.
     */
    private boolean isDownloaded() {
        Boolean downloaded = V.get(currentSticker.getUri().toString());
        return downloaded != null ? downloaded : false;
    }

    /**
     * Without onlineSticker, as after a failed onCreate, this reports false and onAddClick goes on
     * to doDownload.
     */
    private boolean isAddedToWhatsApp() {
        if (onlineSticker != null) {
            return PackBoxHelper.isStickerBoxed(onlineSticker.getId() + ".webp");
        }
        return false;
    }

    /**
     * Re-enables the left button and restyles it, then calls notifyDiy. notifyDiy posts its own
     * UiTask, so the DIY button updates one posting after the style.
     */
    private void refreshDiyStatus() {
        ThreadUtils.executeDelayed(new UiTask() {
            @Override
            public void execute() {
                downloadButton.setEnabled(true);
                applyPageStyle();
                notifyDiy();
            }
        }, 0L, 0L);
    }

    /**
     * Values per position: diyUndecided (-1), diyHidden (1) hides the DIY button, diyShown (2)
     * shows it. Decided values are cached in diyStatusCache by index of currentSticker in shownStickers.
     */
    private void notifyDiy() {
        ThreadUtils.executeDelayed(new UiTask() {
            @Override
            public void execute() {
                // indexOf relies on SimpleSticker equality. With currentSticker null the index is
                // -1, which is handled like any other key.
                int index = shownStickers.indexOf(currentSticker);
                int value = diyUndecided;
                if (diyStatusCache.containsKey(index)) {
                    Integer diyValue = diyStatusCache.get(index);
                    if (diyValue != null) {
                        Logger.log(TAG, "notifyDiy 缓存取到value  = " + diyValue + " position = " + index);
                        value = diyValue;
                    }
                }

                // A cached diyShown shows the button without asking SdSpreadHelper again.
                if (value == diyShown) {
                    operationBar.binding.editBtn.setVisibility(View.VISIBLE);
                    return;
                }
                // Undecided positions ask SdSpreadHelper. With no spread config, the value stays
                // diyUndecided, the button is hidden and nothing is cached, so the check repeats on the next
                // refresh.
                if (value == diyUndecided) {
                    SdSpreadHelper.SpreadDiy diy = SdSpreadHelper.INSTANCE.getSpreadDiy();
                    if (diy != null) {
                        // Example: an undecided index whose spread config passes shouldSpreadDiy
                        // becomes diyShown and is cached, and the button shows. The next visit to
                        // that index returns early at the cached diyShown check.
                        value = SdSpreadHelper.shouldSpreadDiy(diy) ? diyShown : diyHidden;
                    }
                }
                if (value == diyUndecided) {
                    operationBar.binding.editBtn.setVisibility(View.GONE);
                    return;
                }
                if (value == diyHidden) {
                    addDiyStatus(index, diyHidden);
                    Logger.log(TAG, "notifyDiy 存入缓存value  = " + diyHidden + " position = " + index);
                    operationBar.binding.editBtn.setVisibility(View.GONE);
                } else if (value == diyShown) {
                    addDiyStatus(index, diyShown);
                    Logger.log(TAG, "notifyDiy 存入缓存value  = " + diyShown + " position = " + index);
                    operationBar.binding.editBtn.setVisibility(View.VISIBLE);
                }
            }
        }, 0L, 0L);
    }

    /**
     * Uses the same id rule as setCurrentSticker and doDownload: the explicit id, otherwise the id
     * parsed from the cover URL. Returns null without a current sticker.
     */
    private String currentStickerId() {
        if (currentSticker == null) return null;
        return StringUtils.isEmpty(currentSticker.getId()) ?
                LocalStickerHelper.getStickerIdFromUrl(currentSticker.getUri().toString()) : currentSticker.getId();
    }

    /**
     * Rewires the bar for currentSticker. The edit and download taps are always set. Collect and
     * bookmark need a non-empty id and are hidden otherwise. Both states are set on the bar
     * directly and also posted to the LiveData, whose observers set them again.
     */
    private void updateOperationBar() {
        if (operationBar == null) {
            return;
        }
        operationBar.setVisibility(View.VISIBLE);
        operationBar.setOnEditTap(this::onEditTap);
        operationBar.setOnDownloadTap(this::onDownloadTap);
        if (currentSticker == null || StringUtils.isEmpty(currentSticker.getId())) {
            operationBar.binding.collectionBtn.setVisibility(View.GONE);
            operationBar.binding.favorBtn.setVisibility(View.GONE);
            return;
        }
        // A fresh OnlineSticker carries the id, thumbnail and anim flag. The tap lambdas below
        // capture it, so each page's handlers act on that page's sticker.
        OnlineSticker sticker = new OnlineSticker();
        sticker.setId(currentSticker.getId());
        sticker.setThumbnail(currentSticker.getUri().toString());
        if (isAnim) {
            sticker.setAnim(1);
        } else {
            sticker.setAnim(0);
        }
        boolean collected = CollectionManager.getInstance()
                .hasStickerInSource(sticker.getId(), 2147483646);
        collectionState.postValue(collected);
        boolean favored = CollectionManager.getInstance()
                .hasStickerInSource(sticker.getId(), 1);
        favorState.postValue(favored);
        operationBar.setCollectionActivated(collected);
        operationBar.setFavorActivated(favored);
        operationBar.setOnCollectionTap(() -> this.onCollectionTap(sticker));
        operationBar.setOnFavorTap(() -> this.onFavorTap(sticker));
    }

    /**
     * String.valueOf turns a null URI into the text "null" instead of throwing.
     */
    private Unit onEditTap() {
        EventTracker.logEvent("StickerPreview_Edit_Click");
        if (currentSticker != null) {
            String sid = currentSticker.getId();
            Uri uri = currentSticker.getUri();
            ToolsMakerProcess.create()
                    .openVirtualSticker(
                            getContext(),
                            null,
                            String.valueOf(uri),
                            "diy",
                            "StickerPreview",
                            null
                    );
        }
        return Unit.INSTANCE;
    }

    private Unit onDownloadTap() {
        // Reuses onDownloadClick with the edit button as the view, so its throttle check runs
        // against that view.
        downloadClick.onClick(operationBar.binding.editBtn);
        return Unit.INSTANCE;
    }

    private Unit onCollectionTap(OnlineSticker sticker) {
        EventTracker.logEvent("StickerPreview_SaveTo_Click");
        // Opens the save-to dialog for source 2147483646, hosted on bookmarkContainer from the
        // activity. onSaveToResult receives the outcome.
        CollectionManager.getInstance()
                .showCollectionDialog(
                        getChildFragmentManager(),
                        bookmarkContainer,
                        1,
                        StickerConverter.convert(sticker),
                        2147483646,
                        this::onSaveToResult
                );
        return Unit.INSTANCE;
    }

    /**
     * The changed flag becomes the new collected state in collectionState.
     */
    private Unit onSaveToResult(Boolean changed, List groups) {
        collectionState.postValue(changed);
        return Unit.INSTANCE;
    }

    private Unit onFavorTap(OnlineSticker sticker) {
        // Toggles based on the stored bookmark state; favorState is updated right after the
        // CollectionManager call.
        if (CollectionManager.getInstance()
                .hasStickerInSource(sticker.getId(), 1)) {
            EventTracker.logEvent("StickerPreview_unBookmark_Click");
            CollectionManager.getInstance()
                    .removeSticker(sticker.getId(), null, 1);
            favorState.postValue(Boolean.FALSE);
        } else {
            EventTracker.logEvent("StickerPreview_Bookmark_Click");
            CollectionManager.getInstance()
                    .createCollection(null, 1, StickerConverter.convert(sticker));
            favorState.postValue(Boolean.TRUE);
            ToastUtils.showShortRes(AppContext.getContext(), R.string.collection_success);
        }
        return Unit.INSTANCE;
    }

    private void readPortal() {
        // downloadSource becomes the "source" extra on the download record in doDownload.
        Object temp = AppContext.getObject("preview_pd_portal");
        if (temp instanceof String) {
            downloadSource = (String) temp;
        }
        // The key is removed even when its value is not a String, so the value is read by at most
        // one preview.
        AppContext.remove("preview_pd_portal");
        Logger.log(TAG, "source = " + downloadSource);
    }

    /**
     * Looks up every view by id. downloadingView.hide and downloadText.setText dereference at
     * once, so the layout needs the downloading and download_txt ids. The label starts as
     * add_to_whatsapp until applyPageStyle runs.
     */
    private void bindViews(ViewGroup root) {
        adFrame = root.findViewById(R.id.adView);
        adLoading = root.findViewById(R.id.ad_loading);
        adPlaceholder = root.findViewById(R.id.ad_placeholder);
        downloadButton = root.findViewById(R.id.download_btn);
        downloadText = root.findViewById(R.id.download_txt);
        downloadingView = root.findViewById(R.id.downloading);
        adContainer = root.findViewById(R.id.ad_container);
        scrollView = root.findViewById(R.id.sv);
        coordinatorLayout = root.findViewById(R.id.coordinator_layout);
        previewLayout = root.findViewById(R.id.preview_layout);
        downloadingView.hide();
        addedTips = root.findViewById(R.id.added_tips);
        stickerPager = root.findViewById(R.id.sticker_pager_group);
        stickerGallery = root.findViewById(R.id.sticker_gallery);
        galleryParent = root.findViewById(R.id.sticker_gallery_parent);
        downloadText.setText(R.string.add_to_whatsapp);
        downloadTips = root.findViewById(R.id.download_tips);
        adLogo = root.findViewById(R.id.ad_logo);
        operationBar = root.findViewById(R.id.operation_bar);
    }

    /**
     * W is detached on every call, even when the empty-cover check below returns. An unlock ad
     * requested for the previous page then no longer calls back through this listener.
     */
    private void setCurrentSticker(SimpleSticker sticker) {
        AdManager.getInstance().removeAdListener(W);
        String cover = sticker.getUri().toString();
        if (StringUtils.isEmpty(cover)) {
            return;
        }
        if (onlineSticker == null) {
            onlineSticker = new OnlineSticker();
        }
        // onlineSticker is reused rather than recreated, so only its cover and id follow the new sticker. An
        // empty cover returns above and leaves onlineSticker describing the previous sticker.
        onlineSticker.setCover(cover);
        String tid = StringUtils.isEmpty(sticker.getId()) ?
                LocalStickerHelper.getStickerIdFromUrl(cover) : sticker.getId();
        Logger.log(TAG, "id = " + tid);
        onlineSticker.setId(tid);
    }

    /**
     * Receives a thumbnail's position in shownStickers and its cover URL.
     */
    interface OnItemClickListener {

        void onItemClick(int position, String data);
    }

    /**
     * Holds the fragment's list by reference and binds each page by loading the sticker's URI.
     */
    private static class PagerAdapter extends RecyclerView.Adapter<PagerViewHolder> {

        private final List<SimpleSticker> stickers;
        private final Context context;

        @Override
        public void onBindViewHolder(@NonNull PagerViewHolder holder, int position) {
            holder.bindSticker(stickers.get(position));
        }

        @NonNull
        @Override
        public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(context)
                    .inflate(R.layout.pager_sticker_item, parent, false);
            return new PagerViewHolder(item);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        private PagerAdapter(Context context, List<SimpleSticker> data) {
            this.context = context;
            this.stickers = data;
        }
    }

    /**
     * Called with a cover URL and the disk-cache file found for it after the thumbnail's final
     * image is set.
     */
    interface OnCacheFileListener {

        void onCacheReady(String cover, File file);
    }

    /**
     * selectedPosition drives the selection stroke. lastSelectedPosition lets selectPosition
     * rebind only the old and new cells.
     */
    private static class GalleryAdapter extends RecyclerView.Adapter<StickerViewHolder> {

        private final List<SimpleSticker> stickers;
        private final Context context;
        private OnItemClickListener clickListener;
        private OnCacheFileListener cacheListener;
        private int selectedPosition = -1;
        private int lastSelectedPosition = -1;

        private void onItemClick(int position, String cover, View itemView) {
            if (clickListener == null) {
                return;
            }
            clickListener.onItemClick(position, cover);
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull StickerViewHolder holder, int position) {
            String cover = stickers.get(position).getUri().toString();
            // The handler captures the position and cover from bind time. shownStickers is filled only in
            // onCreate, so both stay valid.
            holder.cardContainer.setOnClickListener(v -> onItemClick(position, cover, v));
            holder.bindSticker(cacheListener, cover, selectedPosition == position);
        }

        /**
         * Example: selecting 3 after 1 rebinds cells 3 and 1; selecting 3 again rebinds nothing.
         * The value is stored before the early return in either case.
         */
        public void selectPosition(int position) {
            this.selectedPosition = position;
            if (position == lastSelectedPosition) {
                return;
            }
            notifyItemChanged(position);
            notifyItemChanged(lastSelectedPosition);
            lastSelectedPosition = position;
        }

        @androidx.annotation.NonNull
        @Override
        public StickerViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(context)
                    .inflate(R.layout.galler_sticker_item, parent, false);
            return new StickerViewHolder(item);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        private GalleryAdapter(Context context, List<SimpleSticker> data) {
            this.context = context;
            this.stickers = data;
        }

        /**
         * A null listener is ignored and any earlier one is kept. setClickListener, by contrast,
         * accepts null.
         */
        public void setCacheListener(OnCacheFileListener cacheListener) {
            if (cacheListener != null) {
                this.cacheListener = cacheListener;
            }
        }

        public void setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Thumbnail cell. The card's stroke width marks the selected item.
     */
    private static class StickerViewHolder extends RecyclerView.ViewHolder {

        private final MaterialCardView cardContainer;
        private final RectSimpleDraweeView stickerImage;

        public StickerViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            cardContainer = itemView.findViewById(R.id.sticker_container);
            stickerImage = itemView.findViewById(R.id.sticker_image);
            stickerImage.setRatio(1.0f);
        }

        private void bindSticker(
                OnCacheFileListener listener,
                String cover,
                boolean isSelected
        ) {
            // ImageLoader sets the URL first. The controller built below then replaces it with a
            // resized request whose listener reports the cache file.
            ImageLoader.setImageUrl(stickerImage, cover);
            // request the resized image and report its disk cache file once it is shown
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(UriUtils.parse(cover))
                    .setResizeOptions(new ResizeOptions(
                            DensityUtils.thumbnailSizePx(stickerImage.getContext()),
                            DensityUtils.thumbnailSizePx(stickerImage.getContext())
                    ))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(RemoteConfigManager.getInstance().isAlwaysEnabled())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(
                                String id,
                                @Nullable ImageInfo imageInfo,
                                @Nullable Animatable anim
                        ) {
                            if (stickerImage.getContext() == null) {
                                return;
                            }
                            File imageFile = null;
                            // The key is the encoded-image cache key derived from this same
                            // request. It is looked up in the disk caches below.
                            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                                    .getEncodedCacheKey(request, stickerImage.getContext());
                            // The main disk cache is checked first, then the small-image cache.
                            // The first hit wins, and a miss in both reports nothing.
                            if (ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getMainFileCache().hasKey(cacheKey)) {
                                BinaryResource resource =
                                        ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getMainFileCache().getResource(cacheKey);
                                if (resource != null) {
                                    imageFile =
                                            ((FileBinaryResource) resource).getFile();
                                }
                            } else if (ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getSmallImageFileCache().hasKey(cacheKey)) {
                                BinaryResource resource =
                                        ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getSmallImageFileCache().getResource(cacheKey);
                                if (resource != null) {
                                    imageFile =
                                            ((FileBinaryResource) resource).getFile();
                                }
                            }
                            if (listener != null && imageFile != null) {
                                listener.onCacheReady(cover, imageFile);
                            }
                        }
                    })
                    .setOldController(stickerImage.getController())
                    .build();
            stickerImage.setController(controller);
            // update ui [selected]
            if (isSelected) {
                // Selected cells get a common_2 stroke. The others are reset to 0 because holders
                // are recycled across positions.
                cardContainer.setStrokeWidth(ViewUtils.getDimenPixelSize(R.dimen.common_2));
            } else {
                cardContainer.setStrokeWidth(0);
            }
        }
    }

    private static class PagerViewHolder extends RecyclerView.ViewHolder {

        private final View container;
        private final RectSimpleDraweeView stickerImage;

        public PagerViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.sticker_container);
            stickerImage = itemView.findViewById(R.id.sticker_image);
            stickerImage.setRatio(1.0f);
        }

        /**
         * Pages load the URI directly through ImageLoader, without the cache-file reporting that
         * thumbnails do.
         */
        private void bindSticker(SimpleSticker sticker) {
            ImageLoader.setImageUri(stickerImage, sticker.getUri());
        }
    }
}
