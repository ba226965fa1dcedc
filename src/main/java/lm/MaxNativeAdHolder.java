package lm;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

/**
 * Data of a MAX native ad: the loaded ad with the loader that renders and destroys it.
 */
public class MaxNativeAdHolder {
    private final MaxNativeAdLoader loader;
    private final MaxAd ad;

    public MaxNativeAdHolder(MaxNativeAdLoader loader, MaxAd ad) {
        this.loader = loader;
        this.ad = ad;
    }

    public MaxNativeAdLoader getLoader() {
        return loader;
    }

    public MaxAd getAd() {
        return ad;
    }
}
