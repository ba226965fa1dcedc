// Stand-in for Firebase Analytics (not served here; it reports to Google servers). It keeps what
// the app logs in memory (events, user id and properties, consent), logs it to Logcat, and lets a
// test read it back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FA-standin";
    private static final int MAX_EVENTS = 500;
    private static FirebaseAnalytics instance;

    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);
    private String userId;

    public enum ConsentType {
        AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED, DENIED
    }

    /** Stand-in only: one logged event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (this) {
            if (events.size() == MAX_EVENTS) events.remove(0);
            events.add(new Event(name, params == null ? null : new Bundle(params)));
        }
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name);
        else userProperties.put(name, value);
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
    }

    /** Stand-in only: the events logged so far (latest last). */
    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** Stand-in only. */
    public synchronized String getUserProperty(String name) {
        return userProperties.get(name);
    }

    /** Stand-in only. */
    public synchronized String getUserId() {
        return userId;
    }

    /** Stand-in only. */
    public synchronized ConsentStatus getConsent(ConsentType type) {
        return consent.get(type);
    }
}
