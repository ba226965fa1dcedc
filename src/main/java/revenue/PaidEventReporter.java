package revenue;

import com.google.android.gms.ads.AdValue;

import java.util.HashMap;

import app.ad.AdWrapper;
import app.analytics.EventTracker;

/**
 * Reports the revenue the ad network pays for a shown ad (its paid event) as an analytics event.
 */
public class PaidEventReporter {
    private static final PaidEventReporter INSTANCE = new PaidEventReporter();

    public static PaidEventReporter getInstance() {
        return INSTANCE;
    }

    private PaidEventReporter() {
    }

    public void report(AdWrapper ad, AdValue value) {
        if (ad == null || value == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", ad.getPid());
        params.put("ad_id", ad.getAdId());
        params.put("value", String.valueOf(value.getValueMicros() / 1_000_000d));
        params.put("currency", value.getCurrencyCode());
        params.put("precision", String.valueOf(value.getPrecisionType()));
        EventTracker.logEventWithParams("Ad_Paid", params);
    }
}
