/*
 * Shows a bookmark feed in which bookmark cards and ad slots sit among the base feed's items, and
 * loads each ad lazily the first time its item is bound. Binding an ad item that has no ad calls
 * loadAd, which registers an AdSlot callback with AdManager and keeps it in adRequests. A result
 * is applied only while the adapter is attached and the result's placement id matches the slot's
 * own. A successful result stores the ad on the item and asks for a rebind, which then shows the
 * ad. Since attached starts false, resume must be called before any ad result takes effect;
 * destroy removes pending callbacks and destroys the loaded ads.
 */
package app.bookmark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.items.AdFeedItem;
import app.sticker.items.BookmarkItem;
import app.sticker.items.StringItem;

import com.lokiai.facetoon.R;

import app.media.StringUtils;

import app.ad.AdWrapper;
import app.ad.AdInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.feed.userinfo.FeedUserInfoQuestionViewHolder;

import feed.FeedItem;

import ad.manager.AdManager;

import ads.callback.AdLoadException;

import app.ads.callback.BaseAdCallback;
import app.ads.callback.AdLoadCallback;

import app.analytics.EventTracker;

import app.ads.banner.ConfigFilter;

import utils.ObjectUtils;

import logging.Logger;

import com.calrolin.common.utils.ThreadUtils;

import com.bratelio.sticker.feed.FeedAdapter;

public class BookmarkFeedAdapter extends FeedAdapter {
    /**
     * Holds every callback handed to AdManager.load, so that cancelAds can detach them all; only
     * cancelAds empties it.
     */
    private Set<BaseAdCallback> adRequests = new HashSet<>();

    @NonNull
    private final Callback<BookmarkItem> listener;

    /**
     * Placement ids whose load event has already been logged, so the event fires once per id until
     * destroy clears the list.
     */
    private final List<String> loadedPlacements = new ArrayList<>();

    /**
     * Gates every ad callback: while false, results are dropped. It is set only by pause and
     * resume.
     */
    private final AtomicBoolean attached = new AtomicBoolean(false);

    public BookmarkFeedAdapter(LayoutInflater layoutInflater, @NonNull Callback<BookmarkItem> listener) {
        super(layoutInflater);
        this.listener = listener;
    }

    /**
     * Walks the adapter's current items and destroys the ad held by each ad item. Any exception is
     * logged rather than thrown, so destroy still finishes.
     */
    private void destroyAds() {
        try {
            for (FeedItem item : getItems()) {
                if (item instanceof AdFeedItem) {
                    ObjectUtils.destroy(((AdFeedItem) item).getAd());
                }
            }
        } catch (Exception e) {
            Logger.error("Feed.Bookmark.Online", "destroyAds: ", e);
        }
    }

    private void loadAd(AdFeedItem item) {
        // bindItemViewHolder calls this on every bind of an ad item that has no ad yet, so this
        // flag keeps it to one request per item.
        if (item.isLoadStarted()) return;

        item.markLoadStarted();
        Logger.debug("Feed.Bookmark.Online", "doStartLoadAd: " + item.getAdInfo().getPid());
        String placementId = item.getAdInfo().getPid();
        // The anonymous subclass captures both this placement id and the item, so every callback
        // below updates only the item that started the load.
        AdSlot slot = new AdSlot(placementId) {
            private boolean checkIsCurrent(AdInfo adInfo) {
                Logger.debug("Feed.Bookmark.Online", "checkIsCurrent: " + placementId + " <##> " + adInfo.getPid());
                // Fails while paused or when the result belongs to another placement. For example,
                // a result for placement "b" reaching the slot for "a" is ignored.
                return attached.get() && StringUtils.isEqual(placementId, adInfo.getPid());
            }

            private void applyAd(AdFeedItem adFeedItem, AdWrapper adWrapper) {
                adFeedItem.setAd(adWrapper);
                notifyItemUpdated(adFeedItem);
            }

            @Override
            public void onAdLoaded(AdWrapper ad) {
                if (!checkIsCurrent(ad.getAdInfo())) return;

                Logger.debug("Feed.Bookmark.Online", "onAdImpression: " + ad.getPid());
            }

            @Override
            public void onAdDisplayed(AdInfo adInfo, boolean succ, AdLoadException e) {
                // When a retry is allowed, the load is asked of AdManager again with the same
                // AdInfo. On a later call the flag is already set, so nothing further happens.
                if (!checkIsCurrent(adInfo)) return;

                // retry a failed load only once per item
                if (!item.getBooleanExtra("ad_retry", false)) {
                    Logger.debug("Feed.Bookmark.Online", "onAdLoadFailed: retry =>" + adInfo.getPid());
                    AdManager.getInstance().reload(adInfo);
                    item.putExtra("ad_retry", true);
                }
            }

            @Override
            public void onAdDismissed(AdInfo adInfo, AdWrapper ad, boolean succ) {
                if (!checkIsCurrent(adInfo)) return;

                Logger.debug("Feed.Bookmark.Online", "onAdLoadSucc: " + adInfo.getPid() + " <---> " + ad.toString() + "; " + ad.getData().toString());
                // notifyItemUpdated changes the adapter, so storing the ad and notifying are
                // posted to the UI thread. The rebind that follows then goes to bindAd.
                ThreadUtils.runOnUiThread(() -> applyAd(item, ad));
            }
        };
        // The slot is recorded before load is called, so cancelAds can remove it even if the load
        // has not finished.
        adRequests.add(slot);
        AdInfo adInfo = item.getAdInfo();
        AdManager.getInstance().load(adInfo, slot);
    }

    /**
     * Detaches every recorded callback from AdManager. Loads that complete afterwards no longer
     * reach this adapter.
     */
    public void cancelAds() {
        for (BaseAdCallback adCallback : adRequests) {
            AdManager.getInstance().removeCallback(adCallback);
        }
        adRequests.clear();
    }

    public void pause() {
        attached.set(false);
    }

    public void resume() {
        attached.set(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        loadedPlacements.clear();
        cancelAds();
        destroyAds();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Bind only makes visible the preview slots it fills. Hiding all of them here keeps a
        // reused card from showing thumbnails left over from an earlier bookmark.
        if (holder instanceof BookmarkViewHolder) {
            ((BookmarkViewHolder) holder).hideStickers();
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Bookmark view types are checked first, then ad view types that ConfigFilter allows. Any
        // other type goes to the base adapter.
        if (BookmarkItem.isBookmarkType(viewType)) {
            View itemView = inflater.inflate(R.layout.item_style_bookmark, parent, false);
            return new BookmarkViewHolder(itemView);
        } else if (ConfigFilter.isAllowed(viewType)) {
            View itemView = inflater.inflate(R.layout.feed_ad_viewholder, parent, false);
            return new AdViewHolder(itemView);
        }
        return super.createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem data) {
        // The base binding always runs first; the branches below only add to it.
        super.bindItemViewHolder(holder, data);
        if (holder instanceof BookmarkViewHolder && data instanceof BookmarkItem) {
            // 有些带关注的用户的名片信息
            BookmarkViewHolder hasAvatarHolder = (BookmarkViewHolder) holder;
            hasAvatarHolder.bind((BookmarkItem) data, listener);
        } else if (holder instanceof FeedUserInfoQuestionViewHolder && data instanceof StringItem) {
            ((FeedUserInfoQuestionViewHolder) holder).bindItem((StringItem) data);
        } else if (data instanceof AdFeedItem) {
            AdFeedItem adItem = (AdFeedItem) data;
            if (!adItem.hasAd()) {
                String placementId = adItem.getAdInfo().getPid();
                // If two ad items share a placement id, the event is logged once, but each item
                // still starts its own load.
                if (!loadedPlacements.contains(placementId)) {
                    loadedPlacements.add(placementId);
                    EventTracker.logEvent("BookmarkList_Feed_Ad_Load");
                }
                loadAd(adItem);
            } else {
                // The ad is shown only when the holder is an AdViewHolder; for any other holder
                // type the stored ad is not bound.
                if (holder instanceof AdViewHolder) {
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    adViewHolder.bindAd(adItem.getAd());
                }
            }
        }
    }

    /**
     * Receives the item behind a tapped bookmark card; BookmarkViewHolder calls it from both of
     * its click targets.
     */
    public interface Callback<T> {
        public void onClick(T data);
    }

    /**
     * Keeps the placement id it was created for, next to the callback behaviour it inherits.
     */
    private static class AdSlot extends AdLoadCallback {
        String placementId;

        AdSlot(String placementId) {
            this.placementId = placementId;
        }
    }
}
