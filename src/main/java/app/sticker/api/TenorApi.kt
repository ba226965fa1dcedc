/*
 * Declares Retrofit GET calls for the Tenor v2 categories, autocomplete, trending terms, search
 * and featured endpoints, with a companion that supplies default query values. The defaults are
 * getters, so each call re-reads the locale, package name, key and stored host instead of keeping
 * the values from first use. Every endpoint returns a nullable bean, and Retrofit drops any
 * parameter left null from the query string.
 */
package app.sticker.api

import app.ads.feed.AdSession
import com.bratelio.sticker.pojo.TenorCategoriesBean
import com.bratelio.sticker.pojo.TenorSearchBean
import com.bratelio.sticker.pojo.TenorSearchSuggestion
import com.bratelio.sticker.pojo.DraleLinBean
import core.AppContext
import app.session.Prefs
import locator.ServiceLocator
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.Locale

/**
 * Paths start with a slash, so Retrofit resolves them from the root of the client's base URL and
 * discards any path that base URL carries.
 */
interface TenorApi {
    // Default query values shared by all Tenor requests
    companion object TenorDefaults {
        /**
         * A getter, so every call uses the key AdSession holds at that moment.
         */
        val apiKey: String get() = ServiceLocator.get(AdSession::class.java).landingUrl
        val packageName get() = AppContext.get().packageName
        /**
         * Locale.getDefault().country is an empty string when the locale has no region, and
         * because this type is non-null the request then still sends an empty country parameter.
         */
        val country get() = Locale.getDefault().country
        /**
         * Joins language and region, so a default locale of en-US yields "en_US"; if either part
         * is blank, as with a language-only locale, this returns null and the locale parameter is
         * left out.
         */
        val locale: String? get() = if (!Locale.getDefault().language.isNullOrBlank()
            && !Locale.getDefault().country.isNullOrBlank()
        ) Locale.getDefault().language + "_" + Locale.getDefault().country else null
        /**
         * Only trending uses this by default; search defaults its media_filter to null, so the
         * filter is left out there unless the caller passes one.
         */
        val mediaFilter: String get() = "gif,nanogif"

        /**
         * The Tenor host. A stored "tenor_host" (a debug or test setting, like the API host
         * switch) replaces the public one.
         */
        val baseUrl: String get() = Prefs.getInstance().getString("tenor_host", "https://tenor.googleapis.com")
    }

    /**
     * Kotlin evaluates default arguments on every call, so each request picks up the current
     * TenorDefaults values unless the caller overrides them.
     */
    @GET("/v2/categories")
    suspend fun categories(
        @Query("key") key: String = TenorDefaults.apiKey,
        @Query("locale") locale: String? = TenorDefaults.locale,
        @Query("country") country: String = TenorDefaults.country,
        @Query("client_key") clientKey: String = TenorDefaults.packageName
    ): TenorCategoriesBean?

    @GET("/v2/autocomplete")
    suspend fun autocomplete(
        @Query("key") key: String = TenorDefaults.apiKey,
        @Query("q") q: String,
        @Query("locale") locale: String? = TenorDefaults.locale,
        @Query("country") country: String = TenorDefaults.country,
        @Query("client_key") clientKey: String = TenorDefaults.packageName
    ): TenorSearchSuggestion?

    @GET("/v2/trending_terms")
    suspend fun trendingTerms(
        @Query("key") key: String = TenorDefaults.apiKey,
        @Query("locale") locale: String? = TenorDefaults.locale,
        @Query("country") country: String = TenorDefaults.country,
        @Query("client_key") clientKey: String = TenorDefaults.packageName
    ): TenorSearchSuggestion?

    @GET("/v2/search")
    suspend fun search(
        @Query("q") q: String,
        @Query("key") key: String = TenorDefaults.apiKey,
        @Query("pos") pos: String? = null,
        @Query("limit") limit: Int? = 8,
        @Query("locale") locale: String? = TenorDefaults.locale,
        @Query("country") country: String = TenorDefaults.country,
        @Query("client_key") clientKey: String = TenorDefaults.packageName,
        @Query("random") random: Boolean = true,
        @Query("media_filter") mediaFilter: String? = null,
        @Query("searchfilter") searchFilter: String? = null
    ): TenorSearchBean?

    @GET("/v2/featured")
    suspend fun trending(
        @Query("key") key: String = TenorDefaults.apiKey,
        @Query("pos") pos: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("locale") locale: String? = TenorDefaults.locale,
        @Query("country") country: String = TenorDefaults.country,
        @Query("client_key") clientKey: String = TenorDefaults.packageName,
        @Query("media_filter") mediaFilter: String? = TenorDefaults.mediaFilter
    ): DraleLinBean?
}
