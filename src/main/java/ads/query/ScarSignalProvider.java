/*
 * Requests bidding signals for an ad unit from the Google Mobile Ads SDK. Each call gets a fresh
 * AdRequest from the injected factory. The caller's dispatch group and error listener are wrapped
 * first in AdSignalCallbackAdapter and then in QueryInfoCallbackAdapter. The app's format is
 * mapped to the SDK's format before QueryInfo.generate runs, and results arrive later through the
 * wrapped listeners.
 */
package ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import app.ads.promo.AdFormat2;

import request.AdRequestFactory;

import com.unity3d.scar.adapter.common.DispatchGroup;
import adsignal.AdSignalCallbackAdapter;
import adsignal.AdSignalFailureListener;
import adsignal.AdSignalProvider;

public class ScarSignalProvider extends AdSignalProvider {

    private AdRequestFactory requestProvider;

    public ScarSignalProvider(AdRequestFactory requestProvider) {
        this.requestProvider = requestProvider;
    }

    @Override
    public void requestSignalForFormat(Context context, AdFormat2 adFormat, DispatchGroup inAdListener,
                          AdSignalFailureListener errorListener) {
        // The ad unit id comes from the inherited getAdUnitId, and the overload that takes an
        // explicit id then does all the work.
        String adUnitId = getAdUnitId(adFormat);
        requestSignal(context, adUnitId, adFormat, inAdListener, errorListener);
    }

    @Override
    public void requestSignal(Context context, String adUnitId, AdFormat2 adFormat, DispatchGroup inAdListener,
                          AdSignalFailureListener errorListener) {
        AdRequest adRequest = requestProvider.createAdRequest();
        // The double wrapping lets the SDK callback reach both the dispatch group on success and
        // the error listener on failure.
        QueryInfoCallbackAdapter callback = new QueryInfoCallbackAdapter(adUnitId, new AdSignalCallbackAdapter<>(inAdListener, errorListener));
        AdFormat format = toAdFormat(adFormat);
        QueryInfo.generate(context, format, adRequest, callback);
    }

    public AdFormat toAdFormat(AdFormat2 adFormat) {
        switch (adFormat) {
            case BANNER:
                return AdFormat.BANNER;

            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;

            case REWARDED:
                return AdFormat.REWARDED;

            // Any other value maps to UNKNOWN; a null argument throws NullPointerException at the
            // switch.
            default:
                return AdFormat.UNKNOWN;
        }
    }

}
