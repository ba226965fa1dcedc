package model;

import com.vungle.ads.BannerAdSize;

import app.ad.AdInfo;

/**
 * Vungle flavour of a parsed ad id: turns the parsed banner size into the SDK's BannerAdSize.
 */
public class VungleAdInfo extends AdInfo {
    public VungleAdInfo(AdInfo adInfo) {
        super(adInfo);
    }

    public BannerAdSize getAdSize() {
        switch (getBannerSize()) {
            case MEDIUM_BANNER:
                return BannerAdSize.VUNGLE_MREC;
            default:
                return BannerAdSize.BANNER;
        }
    }
}
