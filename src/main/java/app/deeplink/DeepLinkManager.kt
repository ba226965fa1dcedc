package app.deeplink

import app.analytics.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import config.AppBuildConfig
import com.facebook.applinks.AppLinkData
import com.calrolin.common.utils.ThreadUtils
import core.AppContext
import app.analytics.EventParams
import logging.Logger
import app.session.Prefs
import app.media.UriUtils

/**
 * Manages Facebook App Links and deferred deep link processing.
 *
 * Responsibilities:
 * 1. Fetching deferred app link data from Facebook
 * 2. Processing deep links from intents
 * 3. Tracking link source for analytics
 */
object DeepLinkManager {

    private val prefs: SharedPreferences by lazy {
        AppContext.get().getSharedPreferences(
            "google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE
        )
    }

    private val prefsListener: SharedPreferences.OnSharedPreferenceChangeListener by lazy {
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            Logger.debug("DeferredDeepLink", "OnSharedPreferenceChangeListener : $key")
            if ("deeplink" == key) {
            }
        }
    }

    /**
     * Identifies the source of a link from intent.
     *
     * @param intent The launching intent
     * @param fallback Default value if no source identified
     * @return The link source identifier
     */
    @JvmStatic
    fun getLinkType(intent: Intent?, fallback: String): String {
        // link_type takes priority over external_source. An empty string counts as absent, so it
        // falls through to the next key.
        var type = intent?.getStringExtra("link_type")
        if (type != null) {
            if (!TextUtils.isEmpty(type)) {
                return type
            }
        }
        type = intent?.getStringExtra("external_source")
        if (type != null) {
            if (!TextUtils.isEmpty(type)) {
                return type
            }
        }
        return fallback
    }

    /**
     * 主要用于控制广告中的deeplink
     * */
    @JvmStatic
    fun getDeferredDeeplink(): String? {
        // The stored link is handed out once per stored timestamp. With the last shown value 0 and
        // a stored timestamp of 1000, the link is returned and 1000 is recorded, so the next call
        // compares 1000 < 1000 and returns null. A timestamp that was never stored reads as 0 and
        // never passes.
        val lastAdta = Prefs.getInstance().getLong("ddl_last_show_ad_timestamp", 0)
        val deepLinkTimeStamp = getPrefs().getLong("timestamp", 0)
        val deepLink = getPrefs().getString("deeplink", "")
        if(lastAdta < deepLinkTimeStamp){
            Prefs.getInstance().putLong("ddl_last_show_ad_timestamp", deepLinkTimeStamp)
            return deepLink
        }
        return null

    }

    /**
     * Fetches deferred app link data from Facebook.
     *
     * @param activity The activity to use for fetching
     * @param deeplinkRunner Callback to execute when a deferred deep link has been applied
     */
    @JvmStatic
    fun fetchDeferredDeeplink(
        activity: Activity,
        deeplinkRunner: DeepLinkRunner
    ) {
        try {

            AppLinkData.fetchDeferredAppLinkData(activity) { appLinkData ->
                this.onDeferredDataFetched(activity, deeplinkRunner, appLinkData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onDeferredDataFetched(
        activity: Activity,
        deeplinkRunner: DeepLinkRunner,
        appLinkData: AppLinkData?
    ) {
        // The Facebook target URI is used first. The debug_fb_deeplink build value is only
        // consulted when there is no target URI.
        var deferredDeepLink = appLinkData?.targetUri?.toString()
        if (deferredDeepLink == null) {
            deferredDeepLink =
                if (TextUtils.isEmpty(AppBuildConfig.getString("debug_fb_deeplink"))) {
                    null
                } else {
                    AppBuildConfig.getString("debug_fb_deeplink")
                }
        }
        // With no link from either source, nothing is tracked or applied.
        if (TextUtils.isEmpty(deferredDeepLink)) {
            return
        }
        val params = EventParams().withPortal("AdsFB")
        EventTracker.track("Main_Open_Ads_Source", params)

        ThreadUtils.post {
            applyDeeplink(activity, deferredDeepLink, deeplinkRunner)
        }
    }

    private fun applyDeeplink(activity: Activity, url: String?, deeplinkRunner: DeepLinkRunner) {

        try {

            // The activity's existing intent is reused so its other extras survive. A new Intent
            // is built only when there is none.
            val intent = activity.intent ?: Intent()
            // Swap the memesticker scheme for https before parsing
            val parsedUri = UriUtils.parse(
                url!!.replaceFirst(Regex("^memesticker:"), "https:")
            )

            intent.putExtra("deep_link",  parsedUri)
            // getLinkType checks link_type before external_source, so a leftover link_type would
            // hide "AdsFB".
            intent.removeExtra("link_type")
            intent.putExtra("external_source", "AdsFB")
            // The intent is assigned back before deeplinkRunner runs, so the runner sees the new
            // extras.
            activity.intent = intent
            deeplinkRunner.run()
        } catch (e: Exception) {
        }
    }

    /**
     * Applies the stored deferred deep link to the intent.
     * Only applies deferred data if no existing 'deep_link' extra is present.
     *
     * @param intent Intent to potentially modify with deferred deep link
     */
    @JvmStatic
    fun handleDeferredDeeplink(intent: Intent?) {
        intent ?: return

        // When a deep_link extra already exists, getDeferredDeeplink is not called, so the stored
        // link stays unconsumed for a later launch.
        if (intent.hasExtra("deep_link")) {
            return // Don't apply deferred if already have deep link
        }else{
            val tmpdeeplink = getDeferredDeeplink()
            // A null result means this timestamp was already handed out. An empty stored link
            // still consumes the timestamp and is then skipped below.
            tmpdeeplink ?:return

            Logger.debug("DeferredDeepLink", "link : $tmpdeeplink")
            if (!TextUtils.isEmpty(tmpdeeplink)) {
                try {
                    intent.putExtra("deep_link", Uri.parse(tmpdeeplink))
                    intent.putExtra("external_source", "AdsGG")
                    val params = EventParams().withPortal(tmpdeeplink)
                    EventTracker.track("Main_Open_With_Ads", params)

                } catch (ignored: Exception) {
                }
            }
        }
    }

    interface DeepLinkRunner
    {
        fun run()
    }

    @JvmName("deferredPrefs")
    private fun getPrefs(): SharedPreferences {
        return prefs
    }
}
