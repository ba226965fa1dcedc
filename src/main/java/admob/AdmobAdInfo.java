package admob;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.ad.AdInfo;

/**
 * AdMob flavour of a parsed ad id: turns the parsed banner size into the SDK's AdSize.
 */
public class AdmobAdInfo extends AdInfo {
    public AdmobAdInfo(AdInfo adInfo) {
        super(adInfo);
    }

    public AdSize getAdSize() {
        switch (getBannerSize()) {
            case LARGE_BANNER:
                return AdSize.LARGE_BANNER;
            case MEDIUM_BANNER:
                return AdSize.MEDIUM_RECTANGLE;
            default:
                return AdSize.BANNER;
        }
    }

    public int getAdChoicesPlacement() {
        return NativeAdOptions.ADCHOICES_TOP_RIGHT;
    }
}
