package adsignal;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;

import java.util.EnumMap;
import java.util.Map;

import app.ads.promo.AdFormat2;

/**
 * Gets bidding signals for placements. A request enters its dispatch group before it is sent and
 * leaves it when the provider answers; the answers collect in the failure listener.
 */
public abstract class AdSignalProvider {
    private final Map<AdFormat2, String> adUnitIds = new EnumMap<>(AdFormat2.class);

    public abstract void requestSignal(Context context, String placementId, AdFormat2 adFormat, DispatchGroup group,
                                       AdSignalFailureListener result);

    public void requestSignalWithoutPlacement(Context context, AdFormat2 adFormat, DispatchGroup group,
                                              AdSignalFailureListener result) {
        requestSignalForFormat(context, adFormat, group, result);
    }

    public void requestSignalForFormat(Context context, AdFormat2 adFormat, DispatchGroup group,
                                       AdSignalFailureListener result) {
        String adUnitId = getAdUnitId(adFormat);
        if (adUnitId == null) {
            reportFailure("no ad unit for " + adFormat, group, result);
            return;
        }
        requestSignal(context, adUnitId, adFormat, group, result);
    }

    public void setAdUnitId(AdFormat2 adFormat, String adUnitId) {
        adUnitIds.put(adFormat, adUnitId);
    }

    protected String getAdUnitId(AdFormat2 adFormat) {
        return adUnitIds.get(adFormat);
    }

    protected void reportFailure(String error, DispatchGroup group, AdSignalFailureListener result) {
        result.setError(error);
        group.leave();
    }
}
