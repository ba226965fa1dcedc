/*
 * Builds the Tenor Retrofit service lazily on first access. It runs on a client from
 * HttpApiHelper, with an interceptor that logs each message under the Tenor tag.
 */
package app.sticker.api

import com.bratelio.sticker.http.HttpApiHelper
import logging.Logger
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object TenorClient {

    const val LIMIT = 8
    val tenorService: TenorApi by lazy {
        with(
            HttpLoggingInterceptor {
                logMessage(it)
            }
        ) {
            // BODY level logs headers and full bodies of every request and response.
            setLevel(HttpLoggingInterceptor.Level.BODY)
            Retrofit.Builder()
                .baseUrl(TenorApi.baseUrl)
                .client(HttpApiHelper.buildClient(10000L).addInterceptor(this).build())
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(TenorApi::class.java)
        }
    }

    private fun logMessage(message: String) {
        Logger.log("Tenor", message)
    }

}
