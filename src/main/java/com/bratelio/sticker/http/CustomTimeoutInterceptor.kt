package com.bratelio.sticker.http

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Applies the "custom_timeout" header (ms, set by HttpApiHelper for uploads) as this call's
 * connect, read and write timeouts. Requests without it keep the client's timeouts.
 */
class CustomTimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val timeout = chain.request().header("custom_timeout")?.toIntOrNull()
        if (timeout == null || timeout <= 0) {
            return chain.proceed(chain.request())
        }
        return chain
            .withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(timeout, TimeUnit.MILLISECONDS)
            .proceed(chain.request())
    }
}
