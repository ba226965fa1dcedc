/*
 * Requests a Google Mobile Ads query-info signal for a placement and passes the result on through
 * the adsignal listeners. requestSignal wraps the dispatch group, the query-info holder and the
 * failure listener in an adapter. It wraps that adapter in a SignalCallback that carries the
 * placement id, and asks QueryInfo.generate for the mapped ad format.
 */
package ralsavia;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import app.ads.promo.AdFormat2;

import adsignal.AdSignalCallbackAdapter;
import adsignal.AdSignalFailureListener;
import adsignal.AdSignalListener;
import adsignal.AdSignalProvider;
import adsignal.QueryInfoHolder;
import com.unity3d.scar.adapter.common.DispatchGroup;

public class GmaSignalProvider extends AdSignalProvider {

    private QueryInfoHolder<QueryInfo> queryCallback;

    public GmaSignalProvider(QueryInfoHolder<QueryInfo> gmaCallback) {
        this.queryCallback = gmaCallback;
    }

    @Override
    public void requestSignal(Context context, String placementId, AdFormat2 adFormat2, DispatchGroup listener, AdSignalFailureListener failureListener) {
        // An empty AdRequest is used, with no targeting added.
        AdRequest adRequests = new AdRequest.Builder().build();
        AdSignalListener signalCallback = new AdSignalCallbackAdapter<>(listener, queryCallback, failureListener);
        SignalCallback callback = new SignalCallback(placementId, signalCallback);
        QueryInfo.generate(context, getAdFormat(adFormat2), adRequests, callback);
    }

    /**
     * INTERSTITIAL, REWARDED and BANNER map to their namesakes; every other value falls back to
     * BANNER.
     */
    public AdFormat getAdFormat(AdFormat2 adFormat2){
        AdFormat adFormat;
        switch (adFormat2) {
            case INTERSTITIAL:
                adFormat = AdFormat.INTERSTITIAL;
                break;
            case REWARDED:
                adFormat = AdFormat.REWARDED;
                break;
            case BANNER:
                adFormat = AdFormat.BANNER;
                break;
            default:
                adFormat = AdFormat.BANNER;
        }
        return adFormat;
    }

    @Override
    public void requestSignalWithoutPlacement(Context context, AdFormat2 adFormat2, DispatchGroup listener, AdSignalFailureListener failureListener) {
        // This provider always reports failure when no placement id is given.
        reportFailure("GMA v2000 - SCAR signal retrieval without a placementId not relevant", listener, failureListener);
    }
}
