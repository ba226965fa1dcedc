package tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ads.callback.AdLoadException;
import app.ad.AdInfo;
import app.ad.AdWrapper;
import app.analytics.EventTracker;

/**
 * Analytics events of the ad lifecycle, each with the placement (pid-level), the ad id and, for
 * results, the time taken and whether it was a preload.
 */
public final class AdTracker {
    private AdTracker() {
    }

    private static HashMap<String, String> params(String pid, String level, String adId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", pid + "-" + level);
        map.put("ad_id", String.valueOf(adId));
        return map;
    }

    private static HashMap<String, String> params(AdInfo adInfo) {
        return params(adInfo.getPid(), adInfo.getLevel(), adInfo.getAdId());
    }

    private static HashMap<String, String> params(AdWrapper ad) {
        return params(ad.getPid(), ad.getLevel(), ad.getAdId());
    }

    public static void trackLoadStart(Context context, AdInfo adInfo) {
        EventTracker.logEventWithParams("Ad_Load_Start", params(adInfo));
    }

    public static void trackLoadSucceeded(Context context, AdInfo adInfo, boolean preload, boolean fromCache, long time) {
        HashMap<String, String> map = params(adInfo);
        map.put("preload", String.valueOf(preload));
        map.put("cache", String.valueOf(fromCache));
        map.put("time", String.valueOf(time));
        EventTracker.logEventWithParams("Ad_Load_Succ", map);
    }

    public static void trackLoadFailed(Context context, AdInfo adInfo, boolean preload, long time, AdLoadException reason) {
        HashMap<String, String> map = params(adInfo);
        map.put("preload", String.valueOf(preload));
        map.put("time", String.valueOf(time));
        map.put("code", String.valueOf(reason == null ? -1 : reason.getCode()));
        EventTracker.logEventWithParams("Ad_Load_Failed", map);
    }

    public static void trackImpression(Context context, AdWrapper ad) {
        EventTracker.logEventWithParams("Ad_Impression", params(ad));
    }

    public static void trackClick(Context context, AdWrapper ad) {
        EventTracker.logEventWithParams("Ad_Click", params(ad));
    }

    public static void trackExtraEvent(Context context, AdWrapper ad, int eventType, Map<String, Object> data) {
        HashMap<String, String> map = params(ad);
        map.put("event", String.valueOf(eventType));
        EventTracker.logEventWithParams("Ad_Event", map);
    }
}
