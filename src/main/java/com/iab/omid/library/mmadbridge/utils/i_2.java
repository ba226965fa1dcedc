package com.iab.omid.library.mmadbridge.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

import androidx.webkit.WebViewCompat;

// 对 WebViewCompat 中 WebView 相关调用的转发（MMAdBridge）
public class i_2 {
    /**
     * Passes both arguments straight to WebViewCompat.removeWebMessageListener, adding no checks or
     * handling of its own.
     */
    public void a(@NonNull WebView webView, @NonNull String functionName) {
        WebViewCompat.removeWebMessageListener(webView, functionName);
    }

    /**
     * Passes all four arguments unchanged to WebViewCompat.addWebMessageListener, with the callback left
     * to that call.
     */
    public void a(@NonNull WebView webView,
                  @NonNull String functionName,
                  @NonNull Set<String> args,
                  @NonNull WebViewCompat.WebMessageListener callback) {
        WebViewCompat.addWebMessageListener(webView, functionName, args, callback);
    }
}
