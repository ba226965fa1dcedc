package com.bratelio.sticker.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every backend request shares beyond those HttpApiHelper sets per request:
 * JSON as the accepted answer and the tags RequestTagRecorder has recorded ("x-tags") on the
 * app's own backend requests.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (chain.request().header("Accept") == null) {
            builder.header("Accept", "application/json")
        }
        // Only the app's own backend requests (they carry x-sticker-app) get the tags; other
        // clients built by HttpApiHelper.buildClient (Tenor) do not.
        if (chain.request().header("x-sticker-app") != null) {
            RequestTagRecorder.headerValue()?.let { builder.header("x-tags", it) }
        }
        return chain.proceed(builder.build())
    }
}
