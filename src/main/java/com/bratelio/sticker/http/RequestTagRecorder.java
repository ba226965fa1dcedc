package com.bratelio.sticker.http;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import core.AppContext;

/**
 * Remembers what the user searched, chose or viewed (per kind: "search", "tag_choose", "view"...),
 * the latest MAX_PER_KIND values of each, in the app's preferences. HeaderInterceptor sends them
 * with every backend request so the server can tailor its lists.
 */
public final class RequestTagRecorder {
    private static final String PREFS = "request_tags";
    private static final String KEY = "tags";
    private static final int MAX_PER_KIND = 10;

    private static JSONObject tags;

    private RequestTagRecorder() {
    }

    public static void addStickerTags(Context context, String kind, List<String> stickerTags) {
        record(context, kind, stickerTags);
    }

    public static synchronized void record(Context context, String kind, List<String> values) {
        if (context == null || kind == null || values == null || values.isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONObject all = load(prefs);
        JSONArray old = all.optJSONArray(kind);
        JSONArray merged = new JSONArray();
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                merged.put(value);
            }
        }
        for (int i = 0; old != null && i < old.length() && merged.length() < MAX_PER_KIND; i++) {
            String value = old.optString(i);
            if (!values.contains(value)) {
                merged.put(value);
            }
        }
        while (merged.length() > MAX_PER_KIND) {
            merged.remove(merged.length() - 1);
        }
        try {
            all.put(kind, merged);
        } catch (JSONException ignored) {
        }
        prefs.edit().putString(KEY, all.toString()).apply();
    }

    /**
     * The recorded values as URL-encoded JSON ({kind: [newest first...]}), or null when nothing
     * is recorded (the stored ones count after a restart).
     */
    static synchronized String headerValue() {
        JSONObject all = load(AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE));
        if (all.length() == 0) {
            return null;
        }
        return URLEncoder.encode(all.toString(), StandardCharsets.UTF_8);
    }

    private static JSONObject load(SharedPreferences prefs) {
        if (tags == null || tags.length() == 0) {
            try {
                tags = new JSONObject(prefs.getString(KEY, "{}"));
            } catch (JSONException e) {
                tags = new JSONObject();
            }
        }
        return tags;
    }
}
