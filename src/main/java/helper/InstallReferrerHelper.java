/*
 * Fetches the Play install referrer once, caches it in Prefs under install_referrer, and logs its
 * query parameters as analytics events. fetchInstallReferrer returns the cached value when
 * present. Otherwise it connects an InstallReferrerClient; on success handleReferrerDetails stores
 * the referrer and splits it with parseReferrerParams. When there is a utm_content value,
 * parseFbInstallSource reads it as JSON.
 */
package helper;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.analytics.EventTracker;
import app.session.Prefs;
import logging.Logger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReferrerHelper {
    /**
     * Expects a JSON object with a source object holding data and nonce strings; a parse failure
     * or a missing key drops the fb_install event silently.
     */
    private static void parseFbInstallSource(String value) {
        try {
            JSONObject jo = new JSONObject(value);
            JSONObject source = jo.getJSONObject("source");
            final String data = source.getString("data");
            final String nonce = source.getString("nonce");
            final HashMap<String, String> params = new HashMap<>();
            params.put("data", data);
            params.put("nonce", nonce);
            EventTracker.logEventWithParams("fb_install", params);
        } catch (JSONException ignore) {
            // ignore
        }
    }

    public static void fetchInstallReferrer(Context context, ReferrerCallback callback) {
        final String prevReferrer = Prefs.get().getString("install_referrer", null);
        // Any stored referrer, even an empty string, skips the client connection, so the Play
        // service is queried only until one success has been saved.
        if (prevReferrer != null) {
            if (callback != null) {
                callback.onSuccess(prevReferrer);
            }
            return;
        }
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    // 0 is InstallReferrerResponse.OK; any other code only logs and closes, and
                    // the callback is never called.
                    case 0:
                        Logger.info("InstallReferrerHelper", "onReferrerClientSuccess");
                        try {
                            ReferrerDetails referrerDetails = client.getInstallReferrer();
                            handleReferrerDetails(referrerDetails);
                            if (callback != null) {
                                callback.onSuccess(referrerDetails.getInstallReferrer());
                            }
                        } catch (RemoteException e) {
                            Logger.exception("InstallReferrerHelper", e);
                        }
                        // Closes the connection after success or after a RemoteException; on the
                        // exception the callback is skipped.
                        client.endConnection();
                        break;
                    default:
                        Logger.warn("InstallReferrerHelper", "onReferrerClientError. error: " + responseCode);
                        client.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Logger.warn("InstallReferrerHelper", "onInstallReferrerServiceDisconnected()");
            }
        });
    }

    private static void handleReferrerDetails(ReferrerDetails referrerDetails) {
        String referrerUrl = referrerDetails.getInstallReferrer();
        Logger.info("InstallReferrerHelper", "referrerUrl: " + referrerUrl);
        // Saved before parsing, so later fetchInstallReferrer calls return it from Prefs even if
        // parsing fails.
        Prefs.get().putString("install_referrer", referrerUrl);
        if (!TextUtils.isEmpty(referrerUrl)) {
            HashMap<String, String> params = parseReferrerParams(referrerUrl);
            EventTracker.logEventWithParams("Base_Referrer", params);
            String utmContent = params.get("utm_content");
            if (!TextUtils.isEmpty(utmContent)) {
                parseFbInstallSource(utmContent);
            }
        }
    }

    @NonNull
    public static HashMap<String, String> parseReferrerParams(String referrer) {
        HashMap<String, String> paramsMap = new LinkedHashMap<>();
        try {
            // Decodes the whole string before splitting, so encoded separators inside values also
            // split. For utm_source=google&utm_content=abc the map holds utm_source then
            // utm_content with values google and abc. An item with nothing after '=' throws, and
            // the pairs read before it are returned.
            referrer = URLDecoder.decode(referrer, "UTF-8");
            String[] datas = referrer.split("&");
            for (String item : datas) {
                String[] values = item.split("=");
                paramsMap.put(values[0], values[1]);
            }
        } catch (Exception e) {
            // ignore
        }
        return paramsMap;
    }

    public interface ReferrerCallback {
        void onSuccess(String referrer);
    }
}
