/*
 * Adapts an existing AdInfo for the Mintegral SDK. It builds a '#'-joined string form, reads the
 * placement id for the ad type from string resources, and maps the inherited banner size to a
 * Mintegral BannerSize.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.AdInfo;
import app.ad.AdType;

import com.lokiai.facetoon.R;
import com.mbridge.msdk.out.BannerSize;

import core.AppContext;

public class MintegralAdapter extends AdInfo {
    public MintegralAdapter(AdInfo adInfo) {
        super(adInfo);
    }

    @NonNull
    @Override
    public String toString() {
        // For example, pid 3, ad id "x" and weight 10 give "3#x#10".
        return getPid() + "#" + getAdId() + "#" + getWeight();
    }

    public String getPlacementId() {
        AdType type = getType();
        Context context = AppContext.getContext();

        // Placement ids are read through the application context, so any AdType not listed here
        // yields an empty string instead of a resource lookup.
        switch (type) {
            case BANNER:
                return context.getString(R.string.mintegral_banner_placement_id);
            case INTERSTITIAL:
                return context.getString(R.string.mintegral_interstitial_placement_id);
            case NATIVE:
                return context.getString(R.string.mintegral_native_advanced_placement_id);
            case REWARD:
                return context.getString(R.string.mintegral_reward_placement_id);
            case OPENAPP:
                return context.getString(R.string.mintegral_open_placement_id);
            default:
                return "";
        }
    }

    public BannerSize toMintegralBannerSize() {
        // LARGE_BANNER passes 1 and MEDIUM_BANNER passes 2 as the first BannerSize argument. Every
        // other size falls through to 4, and the other two arguments are always zero.
        switch (this.mBannerSize) {
            case LARGE_BANNER:
                return new BannerSize(1, 0, 0);
            case MEDIUM_BANNER:
                return new BannerSize(2, 0, 0);
            default:
                return new BannerSize(4, 0, 0);
        }
    }
}
