/*
 * Extends the feed adapter with a header view and inline ad slots. Binding an ad item that has no
 * ad starts one load for that item through the ad manager, and the listener built for that load
 * puts the returned ad back on the item. Callbacks are acted on only while adsActive is true.
 * resumeAds turns the flag on and redraws items whose ads came in while paused. Every listener
 * stays registered with the ad manager until releaseAds or clearItems removes it.
 */
package app.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ad.manager.AdManager;

import app.ad.AdInfo;
import app.ad.AdWrapper;
import app.ads.banner.ConfigFilter;
import app.ads.callback.AdLoadCallback;
import app.ads.callback.BaseAdCallback;
import app.analytics.EventTracker;
import app.media.StringUtils;
import app.bookmark.AdViewHolder;
import app.sticker.items.AdFeedItem;

import ads.callback.AdLoadException;

import com.lokiai.facetoon.R;
import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.feed.FeedAdapter;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.feed.HeaderFooterAdapter;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import feed.FeedItem;
import adapter.ItemFilter;

import utils.ObjectUtils;

public abstract class PackBaseAdapter extends FeedAdapter {
    private View headerView;
    /**
     * Every listener handed to AdManager.loadAd, kept so that releaseAds can unregister each one.
     */
    private Set<BaseAdCallback> activeAdLoaders = new HashSet<>();

    public PackBaseAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    /**
     * Calls ObjectUtils.destroyAd on the ad of each AdFeedItem in the current list. An exception
     * is logged and ends the loop, so any later items are skipped.
     */
    private void destroyAds() {
        try {
            List<FeedItem> items = getItems();
            for (FeedItem item : items) {
                if (item instanceof AdFeedItem) {
                    ObjectUtils.destroyAd(((AdFeedItem) item).getAd());
                }
            }
        } catch (Exception e) {
            Logger.error("PackBaseAdapter", "destroyAds: ", e);
        }

    }

    private void startLoadAd(final AdFeedItem item) {
        // bindItemViewHolder calls this on every bind while the item has no ad. The load-started
        // mark makes each item start at most one load.
        if (item.isLoadStarted()) {
            return;
        }
        item.markLoadStarted();
        Logger.debug("PackBaseAdapter", "doStartLoadAd: " + item.getAdInfo().getPid());
        final String placement = item.getAdInfo().getPid();
        PlacementAdListener adLoader = new PlacementAdListener(placement) {
            // True only while ads are active and the callback's pid equals this item's placement,
            // so callbacks for any other pid are ignored.
            private boolean isCurrent(AdInfo adInfo) {
                Logger.debug("PackBaseAdapter", "checkIsCurrent: " + placement + " <##> " + adInfo.getPid());
                return adsActive.get() && StringUtils.isEqual(placement, adInfo.getPid());
            }

            private void bindAd(final AdFeedItem item, AdWrapper adModel) {
                item.setAd(adModel);
                // Redraws the item so that bindItemViewHolder sees hasAd and binds the ad into the
                // holder.
                refreshItem(item);
            }

            // Runs on the main thread and rechecks adsActive, because resumeAds may run between
            // the callback and this post. If ads are still paused, the ad is stored and the item
            // is queued for resumeAds to redraw.
            private void keepAd(final AdFeedItem item, AdWrapper adModel) {
                if (adsActive.get()) {
                    bindAd(item, adModel);
                    return;
                }
                item.setAd(adModel);
                pausedAdItems.add(item);
            }

            @Override
            public void onAdLoaded(AdWrapper adModel) {
                if (!isCurrent(adModel.getAdInfo())) {
                    return;
                }
                Logger.debug("PackBaseAdapter", "onAdImpression: " + adModel.getPid());
            }

            @Override
            public void onAdDisplayed(AdInfo adInfo, boolean isOverrideDefaultBehavior, AdLoadException e) {
                // Used as the load-failure path. A failure that arrives while ads are paused fails
                // isCurrent and is dropped without any retry.
                if (!isCurrent(adInfo)) {
                    return;
                }

                // A failed load is retried only once per feed item
                if (item.getBooleanExtra("ad_retry", false)) {
                    return;
                }

                Logger.debug("PackBaseAdapter", "onAdLoadFailed: retry =>" + adInfo.getPid());
                AdManager.getInstance().reloadAd(adInfo);
                item.putExtra("ad_retry", true);
            }

            // Used as the load-success path. Both branches post to the main thread before touching
            // the item or the adapter.
            @Override
            public void onAdDismissed(AdInfo adInfo, AdWrapper adModel, boolean isActionExecute) {
                if (!isCurrent(adInfo)) {
                    if (StringUtils.isEqual(placement, adInfo.getPid())) {
                        // Loaded while paused: kept on the item and shown after resumeAds.
                        ThreadUtils.postOnMainThread(() -> keepAd(item, adModel));
                    }
                    return;
                }
                Logger.debug("PackBaseAdapter", "onAdLoadSucc: " + adInfo.getPid() + " <---> " + adModel.toString() + "; " + adModel.getData().toString());
                ThreadUtils.postOnMainThread(() -> bindAd(item, adModel));
            }
        };
        // Tracked before loadAd is called, so releaseAds can remove the listener even if no
        // callback ever arrives.
        activeAdLoaders.add(adLoader);
        AdInfo ai = item.getAdInfo();
        AdManager.getInstance().loadAd(ai, adLoader);
    }

    /**
     * Stores the view that createHeaderViewHolder wraps. Until this runs, that holder is built
     * around a null view.
     */
    public void bindView(View headerView) {
        this.headerView = headerView;
        headerItem = new ItemFilter(HeaderFooterAdapter.TYPE_HEADER);
    }

    /**
     * Unregisters every tracked listener, then forgets them all. Items keep their load-started
     * mark, so rebinding one of them later starts no new load.
     */
    public void releaseAds() {
        Iterator<BaseAdCallback> it = activeAdLoaders.iterator();
        while (it.hasNext()) {
            AdManager.getInstance().removeListener(it.next());
        }
        activeAdLoaders.clear();
    }

    @Override
    public void clearItems() {
        // Ads are destroyed while getItems still returns them, before super.clearItems empties the
        // list.
        destroyAds();
        super.clearItems();
        // Clearing this lets the PackList_Feed_Ad_Load event fire again for each placement once
        // the feed is refilled.
        loadedPlacements.clear();
        pausedAdItems.clear();
        releaseAds();
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        FeedViewHolder holder = new FeedViewHolder(headerView);
        setHeaderHolder(holder);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // ConfigFilter decides which view types get the ad layout. Every other type falls back to
        // the feed adapter's holders.
        if (ConfigFilter.isAllowed(viewType)) {
            return new AdViewHolder(inflater.inflate(R.layout.feed_ad_viewholder, parent, false));
        }
        return super.createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem item) {
        if (item instanceof AdFeedItem) {
            final AdFeedItem adItem = (AdFeedItem) item;
            if (adItem.hasAd()) {
                // An ad item bound to a holder that is not an AdViewHolder is left unchanged.
                if (holder instanceof AdViewHolder) {
                    ((AdViewHolder)holder).bindAd(adItem.getAd());
                }
            } else {
                String placement = adItem.getAdInfo().getPid();
                // The event is logged once per placement id, not once per item. For example, two
                // items sharing pid p log it once, yet each starts its own load.
                if(!loadedPlacements.contains(placement)) {
                    loadedPlacements.add(placement);
                    EventTracker.logEvent("PackList_Feed_Ad_Load");
                }
                startLoadAd(adItem);
            }
        }
    }

    public interface ItemCallback<T> {
        void onItemSelected(T item);

        void onItemUpdated(int position, T item);

        void onItemAddClick(T item);
    }

    private final List<String> loadedPlacements = new ArrayList<>();
    /**
     * Items whose ad arrived while paused. keepAd fills this on the main thread, and resumeAds
     * drains it.
     */
    private final List<AdFeedItem> pausedAdItems = new ArrayList<>();
    /**
     * Starts false, so ad callbacks are ignored until resumeAds is called; an ad loaded meanwhile
     * is kept and shown on resume.
     */
    private final AtomicBoolean adsActive = new AtomicBoolean(false);

    /**
     * Only flips the flag. Loads already running go on, and their results are kept through keepAd.
     */
    public void pauseAds() {
        adsActive.set(false);
    }

    /**
     * The flag is set at once, so callbacks that arrive before the posted refresh runs bind
     * directly. The post then redraws the queued items and empties the queue.
     */
    public void resumeAds() {
        adsActive.set(true);
        ThreadUtils.postOnMainThread(() -> {
            for (AdFeedItem item : pausedAdItems) {
                refreshItem(item);
            }
            pausedAdItems.clear();
        });
    }

    /**
     * Base for the per-item listeners in startLoadAd, carrying the placement id that isCurrent
     * compares with each callback's pid.
     */
    private static class PlacementAdListener extends AdLoadCallback {
        String placement;

        PlacementAdListener(String placement) {
            this.placement = placement;
        }
    }
}
