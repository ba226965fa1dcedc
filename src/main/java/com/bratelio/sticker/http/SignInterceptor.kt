package com.bratelio.sticker.http

import api.HttpApisConfType
import locator.ServiceLocator
import okhttp3.Interceptor
import okhttp3.Response
import java.security.MessageDigest

/**
 * Signs the app's own backend requests (those carrying x-sticker-app): "timestamp" (ms) and
 * "sign", the hex SHA-256 of method, path, query, timestamp and the app key, one per line.
 * Without an app key nothing is signed.
 */
class SignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val appKey = if (request.header("x-sticker-app") != null) {
            ServiceLocator.get(HttpApisConfType::class.java).getAppKey()
        } else {
            null
        }
        if (appKey.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        val timestamp = System.currentTimeMillis().toString()
        val text = listOf(request.method, request.url.encodedPath, request.url.encodedQuery ?: "", timestamp, appKey)
            .joinToString("\n")
        val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
        val sign = digest.joinToString("") { "%02x".format(it) }
        return chain.proceed(
            request.newBuilder()
                .header("timestamp", timestamp)
                .header("sign", sign)
                .build()
        )
    }
}
