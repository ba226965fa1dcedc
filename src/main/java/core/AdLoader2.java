package core;

import android.content.Context;

import ad.manager.AdManager;

import app.ad.AdInfo;
import app.ad.AdWrapper;

import java.util.Map;

/**
 * A provider's loader. load blocks until the SDK answers or the ad info's timeout runs out, so
 * AdManager calls it off the main thread. Clicks, impressions and extra events of the ads it
 * loaded go back to AdManager through the notify methods.
 */
public abstract class AdLoader2 {

    public abstract AdLoadResult load(Context context, AdInfo adInfo);

    public void notifyAdClicked(AdWrapper wrapper) {
        AdManager.getInstance().onAdClicked(wrapper);
    }

    public void notifyAdImpression(AdWrapper wrapper) {
        AdManager.getInstance().onAdImpression(wrapper);
    }

    public void notifyAdEvent(AdWrapper wrapper, int event, Map<String, Object> data) {
        AdManager.getInstance().onAdExtraEvent(wrapper, event, data);
    }
}
