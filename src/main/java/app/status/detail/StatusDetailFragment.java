/*
 * Shows one status, image or video, parsed from the JSON string in the "status" argument and
 * previewed from its file path. For videos, a media2 player is created on the first resume or play
 * tap, replays on completion and drives a progress bar. Buttons share the file to WhatsApp or
 * other apps, or save it in the background and then refresh the saved badge. A banner ad is
 * requested once the view is created and rendered when the listener's dismiss callback delivers
 * it. onDestroy destroys that ad, closes the player, shuts the executor and unregisters the
 * listener.
 */
package app.status.detail;

import com.facebook.drawee.drawable.ScalingUtils;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.AudioAttributesCompat;
import androidx.media2.common.SessionPlayer;
import androidx.media2.common.UriMediaItem;
import androidx.media2.player.MediaPlayer;
import androidx.media2.widget.VideoView;

import app.ad.AdInfo;
import app.ad.AdWrapper;
import app.ads.callback.AdLoadCallback;

import base.BaseFragment;

import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.Status;
import com.bratelio.sticker.widgets.RectSimpleDraweeView;

import app.media.ImageLoader;
import app.media.ToastUtils;
import app.media.ViewUtils;

import app.analytics.EventTracker;

import ad.manager.AdManager;

import helper.StatusHelper;
import helper.ShareHelper;

import logging.Logger;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import task.Task2;
import tasks.Task3;

import adconfig.AdConfig;
import adconfig.AdPopupRenderer;

import tracking.EventBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class StatusDetailFragment extends BaseFragment {
    private VideoView videoView;
    private MediaPlayer player;
    /**
     * Runs the listener attached to each prepare() call, off the main thread. It is shut down in
     * onDestroy.
     */
    private final ExecutorService prepareExecutor = Executors.newSingleThreadExecutor();
    private Status status;
    private View progressBar;
    private View playButton;
    private RectSimpleDraweeView thumbnailView;
    private View progressContainer;

    /**
     * Last ad rendered by showAd, kept so that onDestroy can pass it to AdPopupRenderer.destroy.
     * It stays null if no ad was rendered.
     */
    private AdWrapper adModel;

    private ViewGroup adContainer;
    private View savedFlag;

    /**
     * Only the dismiss callback is overridden. Its ad argument is what gets rendered, and the
     * other callbacks do nothing.
     */
    private AdLoadCallback adListener = new AdLoadCallback() {
        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper adModel, boolean isActionExecute) {
            showAd(adModel);
        }
    };

    private void bindViews(ViewGroup rootView) {
        videoView = rootView.findViewById(R.id.video_view);
        thumbnailView = rootView.findViewById(R.id.img_view);
        playButton = rootView.findViewById(R.id.play_btn);
        progressBar = rootView.findViewById(R.id.video_progress);
        // A zero pivot makes the scaleX set by progressRunnable grow the bar from its left edge.
        progressBar.setPivotX(0);
        progressContainer = rootView.findViewById(R.id.video_progress_container);
        savedFlag = rootView.findViewById(R.id.saved_flag);
        adContainer = rootView.findViewById(R.id.adView);
        rootView.findViewById(R.id.wa_btn).setOnClickListener(this::onWhatsAppClick);
        rootView.findViewById(R.id.share_btn).setOnClickListener(this::onShareClick);
        rootView.findViewById(R.id.save_btn).setOnClickListener(this::onSaveClick);
        playButton.setOnClickListener(this::onPlayButtonClick);

        GenericDraweeHierarchy hierarchy = thumbnailView.getHierarchy();
        if (hierarchy != null) {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    private void onPlayButtonClick(View view) {
        // The button's alpha doubles as the play state. Above 0 means paused, so a tap plays; 0
        // means playing, so a tap pauses.
        if (playButton.getAlpha() > 0) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    /**
     * Runs on prepareExecutor once prepare() completes. It starts playback, and showVideo then
     * switches the views on the UI thread.
     */
    private void onPlaybackCompleted() {
        player.play();
        showVideo();
    }

    private void loadPreview() {
        Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_FILE)
                .path(status.getPath())
                .build();
        thumbnailView.setImageResource(R.drawable.sticker_error);
        ImageLoader.setImageUri(thumbnailView, uri);
        // The video view stays hidden until showVideo runs after the first prepare completes.
        videoView.setVisibility(View.INVISIBLE);
        EventTracker.logEventWithParams("StatusDetail_Play", EventBuilder.create().put("type", status.isVideo() ? "video" : "image").build());
    }

    private void pausePlayback() {
        try {
            // A null player means playback never started, as with an image or before the first
            // resume.
            if (player == null) {
                return;
            }
            // Full alpha shows the play button and tells onPlayButtonClick that the next tap
            // should play.
            playButton.setAlpha(1f);
            player.pause();
        } catch (Exception e) {
        }
    }

    private void releasePlayer() {
        try {
            // Progress updates are removed first, even when no player exists, so the runnable
            // stops rescheduling itself.
            progressBar.removeCallbacks(progressRunnable);
            if (player == null) {
                return;
            }
            // The callback is unregistered before close, so a completion event can no longer call
            // startPlayback.
            player.unregisterPlayerCallback(playerCallback);
            player.close();
        } catch (Exception e) {
        }
    }

    private void openInWhatsApp() {
        EventTracker.logEventWithParams("StatusDetail_WA_Clicked", EventBuilder.create().put("type", status.isVideo() ? "video" : "image").build());

        if (status.isVideo()) {
            ShareHelper.sendVideoWA(getActivity(), Uri.fromFile(new File(status.getPath())), null);
        } else {
            ShareHelper.sendImgWA(getActivity(), Uri.fromFile(new File(status.getPath())), null);
        }
    }

    private void shareStatus() {
        EventTracker.logEventWithParams("StatusDetail_Share_Clicked", EventBuilder.create().put("type", status.isVideo() ? "video" : "image").build());
        if (status.isVideo()) {
            ShareHelper.sendVideoOther(getActivity(), Uri.fromFile(new File(status.getPath())));
        } else {
            ShareHelper.sendImgOther(getActivity(), Uri.fromFile(new File(status.getPath())));
        }
    }

    private void startPlayback() {
        try {
            // Images have nothing to play, and the preview from loadPreview stays on screen.
            if (!status.isVideo()) {
                return;
            }
            progressContainer.setVisibility(View.VISIBLE);
            playButton.setAlpha(0);

            Uri uri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_FILE)
                    .path(status.getPath())
                    .build();
            // The player is built once and reused. Later calls only set the repeat mode and
            // prepare again.
            if (player == null) {
                UriMediaItem item = new UriMediaItem.Builder(uri).build();
                player = new MediaPlayer(getActivity());
                player.setAudioAttributes(new AudioAttributesCompat.Builder().setUsage(1).build());
                player.setMediaItem(item);
                // Player callbacks go to a new single-thread executor, separate from
                // prepareExecutor.
                player.registerPlayerCallback(Executors.newSingleThreadExecutor(), playerCallback);
                videoView.setPlayer(player);
            }
            player.setRepeatMode(2);
            // Each call prepares again and attaches onPlaybackCompleted, so onResume, a play tap
            // and the completion callback each lead to prepare then play.
            player.prepare().addListener(this::onPlaybackCompleted, prepareExecutor);
        } catch (Exception e) {
            // Any exception here is logged and tracked, including one from a null status that
            // reaches onResume.
            EventTracker.logEvent("StatusDetail_Video_Play_Failed");
            Logger.error("StatusDetailFragment", "loadStatusMedia: ", e);
        }
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            // Bar scale is position over duration. For example, 3000 ms of 12000 ms gives 0.25. It
            // reschedules every 50 ms until releasePlayer removes it.
            progressBar.setScaleX(player.getCurrentPosition() * 1f / player.getDuration());
            progressBar.postDelayed(this, 50);
        }
    };

    private final MediaPlayer.PlayerCallback playerCallback = new MediaPlayer.PlayerCallback() {
        @Override
        public void onPlaybackCompleted(@NonNull SessionPlayer player) {
            // Loop the video: rewind and start again
            try {
                // Runs on the callback executor. startPlayback prepares again, and its prepare
                // listener resumes play.
                StatusDetailFragment.this.player.seekTo(0);
                startPlayback();
            } catch (Exception e) {
            }

        }
    };

    @Override
    public void onDestroy() {
        // The rendered ad is destroyed before base teardown. Afterwards the player and executor
        // are released and the listener is removed, so a late ad no longer reaches showAd.
        AdPopupRenderer.destroy(adModel);
        super.onDestroy();
        releasePlayer();
        prepareExecutor.shutdown();
        AdManager.getInstance().removeListener(adListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses the player. The progress runnable keeps posting until releasePlayer removes
        // it.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also the first start: a video begins playing when the fragment resumes, without a tap.
        startPlayback();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view instanceof ViewGroup) {
            bindViews((ViewGroup) view);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments or a null parse result leave status null, which skips the preview,
            // the badge and the ad request.
            status = JsonModels.createModel(bundle.getString("status"), Status.class);
        }
        if (status == null) {
            return;
        }
        loadPreview();
        refreshSavedFlag();
        registerAdListener();
    }

    private void onWhatsAppClick(View view) {
        openInWhatsApp();
    }

    private void onShareClick(View view) {
        shareStatus();
    }

    private void onSaveClick(View view) {
        saveStatus();
    }

    private void registerAdListener() {
        // The request uses config key "ssdb1", while showAd renders under "stb1".
        AdInfo info = AdConfig.getAdInfo("ssdb1");
        AdManager.getInstance().loadAd(info, adListener);
    }

    private void refreshSavedFlag() {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                // StatusHelper.isStatusSaved is called inside the UI-thread task each time the
                // badge refreshes.
                savedFlag.setVisibility(StatusHelper.isStatusSaved(status) ? View.VISIBLE : View.INVISIBLE);
            }
        }, 0, 0);
    }

    private void showVideo() {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                thumbnailView.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);
                progressBar.post(progressRunnable);
            }
        }, 0, 0);
    }

    private void saveStatus() {
        // Saving runs off the UI thread. refreshSavedFlag then posts the badge update back to the
        // UI thread.
        ThreadUtils.runInBackground(new Task2() {
            @Override
            public void run() {
                EventTracker.logEventWithParams("StatusDetail_Save_Clicked", EventBuilder.create().put("type", status.isVideo() ? "video" : "image").build());

                if (StatusHelper.saveStatus(status)) {
                    ToastUtils.showShort(getActivity(), "Save success");
                } else {
                    ToastUtils.showShort(getActivity(), "Save failed, file damaged!");
                }
                refreshSavedFlag();
            }
        }, 0);
    }

    private void showAd(AdWrapper adInfo) {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                // Skips rendering when the container is disabled or the activity is gone. In that
                // case adModel keeps its previous value.
                if (!adContainer.isEnabled() || ViewUtils.isActivityDead(getContext())) {
                    return;
                }
                adModel = adInfo;
                // Clearing first makes a repeated delivery replace the shown ad instead of
                // stacking another view.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);

                // Inflated without a parent and handed to AdPopupRenderer together with the
                // container and the ad.
                final View succAdView = View.inflate(getContext(), R.layout.ads_banner_content, null);
                AdPopupRenderer.render(getContext(), adContainer, succAdView, adInfo, "stb1");

            }
        }, 0, 0);
    }

}
