// Stand-in for Firebase Dynamic Links (not served here; the short-link service is Google's).
// Short links are made here: {domainUriPrefix}/{code}, remembered in the app's preferences with
// the long link they stand for; the links made in the Firebase console (the daily push's) are
// seeded from console-links.json beside this file. getDynamicLink resolves these short links and
// long dynamic links (their "link" parameter) to the deep link. No link is pending after install
// unless a test sets one (setPendingLinkForTest).
package com.google.firebase.dynamiclinks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final String PREFS = "com.google.firebase.dynamiclinks";
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseDynamicLinks instance;

    private final Map<String, String> memory = new HashMap<>();
    private final Map<String, String> console = new Gson().fromJson(new InputStreamReader(
            FirebaseDynamicLinks.class.getResourceAsStream("console-links.json"), StandardCharsets.UTF_8),
            new TypeToken<Map<String, String>>() {}.getType());
    private final SecureRandom random = new SecureRandom();
    private Uri pendingLink;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) instance = new FirebaseDynamicLinks();
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /** The deep link of the intent's dynamic link, else the pending link (once), else null. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null) return getDynamicLink(data);
        synchronized (this) {
            Uri link = pendingLink;
            pendingLink = null;
            return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link, System.currentTimeMillis()));
        }
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLinkUri) {
        Uri longLink = dynamicLinkUri;
        String stored = load(dynamicLinkUri.toString());
        if (stored != null) longLink = Uri.parse(stored);
        String link = longLink.isHierarchical() ? longLink.getQueryParameter("link") : null;
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link), System.currentTimeMillis()));
    }

    /** Stand-in only: the deep link waiting for the app's first launch after install (null = none). */
    public synchronized void setPendingLinkForTest(Uri link) {
        pendingLink = link;
    }

    Task<ShortDynamicLink> shorten(String domainUriPrefix, Uri longLink, int suffix) {
        String prefix = domainUriPrefix.endsWith("/") ? domainUriPrefix : domainUriPrefix + "/";
        int length = suffix == ShortDynamicLink.Suffix.SHORT ? 4 : 17;
        String shortLink;
        synchronized (this) {
            do {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < length; i++) code.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
                shortLink = prefix + code;
            } while (load(shortLink) != null);
            store(shortLink, longLink.toString());
        }
        Uri shortUri = Uri.parse(shortLink);
        Uri preview = shortUri.buildUpon().appendQueryParameter("d", "1").build();
        return Tasks.forResult(new ShortDynamicLink() {
            @Override
            public Uri getShortLink() {
                return shortUri;
            }

            @Override
            public Uri getPreviewLink() {
                return preview;
            }
        });
    }

    private synchronized String load(String shortLink) {
        SharedPreferences prefs = prefs();
        String made = prefs != null ? prefs.getString(shortLink, null) : memory.get(shortLink);
        return made != null ? made : console.get(shortLink);
    }

    private synchronized void store(String shortLink, String longLink) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putString(shortLink, longLink).apply();
        else memory.put(shortLink, longLink);
    }

    private static SharedPreferences prefs() {
        Context context = FirebaseApp.context();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
