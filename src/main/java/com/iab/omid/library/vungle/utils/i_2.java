package com.iab.omid.library.vungle.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

import z5.e_2;

// 对 z5.e_2 中 WebView 相关调用的转发（Vungle）
public class i_2 {

    /**
     * Passes both arguments straight to e_2.h, adding no checks or handling of its own.
     */
    public void a(@NonNull WebView webView, @NonNull String functionName) {
        e_2.h(webView, functionName);
    }

    /**
     * Passes all four arguments unchanged to e_2.a, with the callback left to that call.
     */
    public void a(@NonNull WebView webView,
                  @NonNull String functionName,
                  @NonNull Set<String> args,
                  @NonNull e_2.a_2 callback) {
        e_2.a(webView, functionName, args, callback);
    }
}
