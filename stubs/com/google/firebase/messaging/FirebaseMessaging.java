// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the registration token. With no FCM
// server, the token is made on this device once and kept in the app's preferences until deleted.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = prefs();
        if (token == null && prefs != null) token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = newToken();
            if (prefs != null) prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }

    private static SharedPreferences prefs() {
        Context context = FirebaseApp.context();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String newToken() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 22; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        sb.append(":APA91b");
        for (int i = 0; i < 134; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
