package app.sticker.items;

import app.ad.AdInfo;
import app.ad.AdWrapper;

import feed.FeedItem;

/**
 * An ad slot in a feed: the placement it asks for and, once loaded, the ad. Its view type is the
 * hash of the placement's render type. A slot whose load was retried and still has no ad counts
 * as failed.
 */
public class AdFeedItem extends FeedItem<AdInfo> {
    private AdWrapper ad;
    private boolean loadStarted;
    private boolean loading;

    public AdFeedItem(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public int getTypeId() {
        return getAdType();
    }

    public int getAdType() {
        String renderType = getData().getRenderType();
        return renderType == null ? 0 : renderType.hashCode();
    }

    public AdInfo getAdInfo() {
        return getData();
    }

    public AdWrapper getAd() {
        return ad;
    }

    public void setAd(AdWrapper ad) {
        this.ad = ad;
        loading = false;
    }

    public AdWrapper getAdWrapper() {
        return ad;
    }

    public void setAdWrapper(AdWrapper ad) {
        setAd(ad);
    }

    public boolean hasAd() {
        return ad != null;
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public boolean isFailed() {
        return ad == null && getBooleanExtra("ad_retry", false);
    }

    public boolean isLoadStarted() {
        return loadStarted;
    }

    public void markLoadStarted() {
        loadStarted = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void markLoading() {
        loading = true;
    }
}
