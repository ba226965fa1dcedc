/*
 * Feeds a youth Banner with image and video pages and keeps its auto-loop timing in step with the
 * page on screen. Each page selection goes through pageChangeListener. That listener stops the
 * banner and restarts it with the remote-config interval for an image, or with the stored video
 * length for a video. Video holders play a cached or freshly downloaded file and report its
 * length, or 0 on error, through DurationListener into restartLoopForHolder. That method records
 * the length for the page and restarts the loop if the page is the current one. Holders are
 * created by view type: 2 for a video, 1 for anything else.
 */
package com.bratelio.sticker.moudle.main.style;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnPageChangeListener;
import com.bratelio.sticker.pojo.TopBanner;
import com.bratelio.sticker.widgets.CustomVideoView;

import app.config.RemoteConfigManager;

import helper.MediaDownloader;

import java.util.List;

import app.media.CollectionUtils;
import app.media.ImageLoader;
import events.EventBus;

public class TopBannerAdapter extends BannerAdapter<TopBanner, RecyclerView.ViewHolder> {

    private final String className = getClass().getSimpleName();
    private final Banner banner;
    /**
     * Default loop interval from RemoteConfigManager, used for image pages and as the fallback
     * when a video reports no usable length.
     */
    private final long loopTime;
    /** The loop time each video page last reported, by page; 0 while not reported yet. */
    private final SparseIntArray knownDurations = new SparseIntArray();

    /**
     * pageChangeListener is a field initializer, so it is already set when this body runs even
     * though it is declared further down.
     */
    public TopBannerAdapter(List<TopBanner> mDatas, Banner banner) {
        super(mDatas);
        this.banner = banner;
        banner.addOnPageChangeListener(pageChangeListener);
        // Deferred with post so the first page gets the same loop setup as a selected page once
        // the banner is laid out; by the time it runs, loopTime below has been assigned.
        banner.post(() -> autoPlayFirst(mDatas));
        this.loopTime = RemoteConfigManager.getInstance().getBannerAutoScrollInterval();
    }

    /**
     * On an empty list there is no page 0 to look up, so nothing is selected.
     */
    private void autoPlayFirst(List datas) {
        if (!CollectionUtils.isEmpty(datas)) {
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * Stores the length under the real data position so onPageSelected can reuse it when the page
     * comes back. It restarts the loop only if this holder's page is the current item; for a page
     * prepared off screen only the length is kept.
     */
    private void restartLoopForHolder(VideoViewHolder holder, int duration) {
        knownDurations.put(getRealPosition(holder.getAdapterPosition()), duration);
        if (holder.getAdapterPosition() == banner.getCurrentItem()) {
            banner.isAutoLoop(true);
            banner.setLoopTime(duration);
            banner.start();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 2 marks a video page and 1 anything else; onCreateHolder switches on the same numbers.
        return getRealData(position).mediaType == TopBanner.MediaType.VIDEO ? 2 : 1;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, TopBanner data, int position, int size) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(data);
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.bind(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            VideoViewHolder viewHolder = VideoViewHolder.create(parent);
            // once the video length is known, the banner loops again after that time
            viewHolder.setDurationListener(duration -> {
                // A length of 0 or less, which the error path reports, falls back to loopTime
                // narrowed to int. For example, a broken video with loopTime 5000 loops on after
                // 5000 ms instead of leaving the banner stopped.
                restartLoopForHolder(viewHolder, duration > 0 ? duration : (int) loopTime);
            });
            return viewHolder;
        }
        return ImageViewHolder.create(parent);
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Receives the player length in milliseconds once the video is prepared, or 0 when
         * playback fails.
         */
        public interface DurationListener {
            void onDurationKnown(int duration);
        }

        private final CustomVideoView videoView;
        private final SimpleDraweeView coverView;
        private final ImageView volumeButton;
        private final ImageView adBadge;
        private final TextView titleView;
        private final TextView actionButton;
        /**
         * Starts muted; setMuted keeps this flag in step with the volume icon.
         */
        private boolean muted = true;
        private DurationListener durationListener;
        /**
         * URL of the banner last bound to this holder; a finished download plays only if it still
         * matches, because a recycled holder may have been rebound in the meantime.
         */
        private String boundUrl;

        private VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_view);
            coverView = itemView.findViewById(R.id.video_cover);
            volumeButton = itemView.findViewById(R.id.volume_button);
            adBadge = itemView.findViewById(R.id.ad_badge);
            titleView = itemView.findViewById(R.id.title);
            actionButton = itemView.findViewById(R.id.action_button);
        }

        public static VideoViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_video, parent, false);
            return new VideoViewHolder(view);
        }

        /**
         * Fills the shared labels, then plays from the local cache or downloads first. The cover
         * image stays up until the first video frame renders.
         */
        public void bind(TopBanner item) {
            ImageLoader.setImageUrl(coverView, item.videoCoverUrl);
            adBadge.setVisibility(item.bannerType == TopBanner.BannerType.AD ? View.VISIBLE : View.GONE);
            titleView.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
            titleView.setText(item.title);
            actionButton.setVisibility(TextUtils.isEmpty(item.actionText) ? View.GONE : View.VISIBLE);
            actionButton.setText(item.actionText);
            actionButton.setOnClickListener(v -> openClickUrl(item, v));

            String url = item.mediaUrl;
            boundUrl = url;
            MediaDownloader downloader = new MediaDownloader();
            String path = downloader.getCachedMediaPath(url);
            if (path == null) {
                downloader.downloadMedia(url, downloadedPath -> {
                    // Example: a holder bound to A starts a download, is recycled and bound to B;
                    // when A's download ends, boundUrl holds B's URL, so A is not played over B.
                    if (TextUtils.equals(url, boundUrl)) {
                        playVideo(downloadedPath);
                    }
                });
            } else {
                playVideo(path);
            }
        }

        /**
         * Opens clickUrl with any app that handles ACTION_VIEW; if none does, the click does
         * nothing.
         */
        private static void openClickUrl(TopBanner item, View v) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(item.clickUrl);
                intent.setData(content_url);
                v.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }

        /**
         * When the player throws IllegalStateException, muted keeps its old value, though the icon
         * may already have been switched.
         */
        private void setMuted(MediaPlayer mp, boolean mute) {
            try {
                if (mute) {
                    volumeButton.setImageResource(R.drawable.ic_volume_off);
                    mp.setVolume(0f, 0f);
                } else {
                    volumeButton.setImageResource(R.drawable.ic_volume_on);
                    mp.setVolume(1f, 1f);
                }
                muted = mute;
            } catch (IllegalStateException ignored) {
            }
        }

        /**
         * Only sets the source and listeners; playback itself begins in onVideoPrepared.
         */
        private void playVideo(String url) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.setOnPreparedListener(this::onVideoPrepared);
            // Reporting 0 lets the banner loop on with the default interval instead of staying
            // stopped on a broken video.
            videoView.setOnErrorListener((mp, what, extra) -> {
                if (durationListener != null) {
                    durationListener.onDurationKnown(0);
                }
                // Returning true marks the error as handled by this listener.
                return VideoViewHolder.onVideoError(mp, what, extra);
            });
            videoView.setOnVisibilityChangedListener(this::showCoverIfNotStarted);
        }

        private void onVideoPrepared(MediaPlayer mp) {
            // Hands the prepared player to EventBus subscribers through MediaPlayerEvent.
            EventBus.getDefault().post(new MediaPlayerEvent(mp));
            if (durationListener != null) {
                durationListener.onDurationKnown(mp.getDuration());
            }

            // Wired here because these listeners need the prepared player; every new preparation
            // starts muted again.
            mp.setOnInfoListener(this::onVideoInfo);
            volumeButton.setOnClickListener((v) -> toggleMute(mp, v));
            setMuted(mp, true);
            mp.start();
        }

        private static boolean onVideoError(MediaPlayer mp, int what, int extra) {
            return true;
        }

        private boolean onVideoInfo(MediaPlayer mp, int what, int extra) {
            // Hides the cover once the first frame is drawn; other info codes return false as not
            // handled.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                coverView.setVisibility(View.INVISIBLE);
                return true;
            }
            return false;
        }

        private void toggleMute(MediaPlayer mp, View v) {
            setMuted(mp, !muted);
        }

        private void showCoverIfNotStarted(boolean visible) {
            // A position of 0 means nothing has played yet, so the cover goes back over the empty
            // surface until onVideoInfo hides it.
            if (visible && videoView.getCurrentPosition() == 0) {
                coverView.setVisibility(View.VISIBLE);
            }
        }

        public void setDurationListener(DurationListener listener) {
            this.durationListener = listener;
        }
    }

    /**
     * Static image page: loads mediaUrl straight into the drawee and has the same labels and click
     * handling as the video holder.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView imageView;
        private final ImageView adBadge;
        private final TextView titleView;
        private final TextView actionButton;

        private ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            adBadge = itemView.findViewById(R.id.ad_badge);
            titleView = itemView.findViewById(R.id.title);
            actionButton = itemView.findViewById(R.id.action_button);
        }

        public static ImageViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false);
            return new ImageViewHolder(view);
        }

        public void bind(TopBanner item) {
            ImageLoader.setImageUrl(imageView, item.mediaUrl);
            adBadge.setVisibility(item.bannerType == TopBanner.BannerType.AD ? View.VISIBLE : View.GONE);
            titleView.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
            titleView.setText(item.title);
            actionButton.setVisibility(TextUtils.isEmpty(item.actionText) ? View.GONE : View.VISIBLE);
            actionButton.setText(item.actionText);
            actionButton.setOnClickListener(v -> openClickUrl(item, v));
        }

        private static void openClickUrl(TopBanner item, View v) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(item.clickUrl);
                intent.setData(content_url);
                v.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }

    /**
     * Sets how the banner loops each time a page is selected. Video pages stop the loop until
     * their length is known, and restartLoopForHolder starts it again then.
     */
    private final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            banner.isAutoLoop(true);
            banner.stop();

            // video pages wait for their duration before looping on; one prepared before it was
            // selected reports it no more, so the length it gave then is used
            TopBanner data = getData(position);
            if (data.mediaType == TopBanner.MediaType.VIDEO) {
                int duration = knownDurations.get(position);
                // A missing entry reads as 0, which turns auto-loop off until restartLoopForHolder
                // turns it back on. Example: a stored length of 12000 loops after 12000 ms.
                banner.isAutoLoop(duration > 0);
                banner.setLoopTime(duration);
                banner.start();
            } else {
                banner.isAutoLoop(true);
                // Image pages always use the configured interval.
                banner.setLoopTime(loopTime);
                banner.start();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Carries a newly prepared player to EventBus subscribers; the field refers to the same player
     * the holder keeps using.
     */
    public static class MediaPlayerEvent {
        public MediaPlayer player;

        public MediaPlayerEvent(MediaPlayer mp) {
            player = mp;
        }
    }
}
