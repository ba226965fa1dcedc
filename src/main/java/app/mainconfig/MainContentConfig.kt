/*
 * Supplies the main screen's content configuration and a table mapping content keys to a pair of
 * drawables. loadConfig reads JSON from remote config and parses it with Moshi. It returns one
 * shared default instance whenever the remote value is null, blank or cannot be parsed.
 * MainHoverConfig reads the same icon table.
 */
package app.mainconfig

import com.lokiai.facetoon.R
import com.squareup.moshi.Moshi
import com.bratelio.sticker.moudle.main.config.MainContentRC
import com.bratelio.sticker.moudle.main.config.MainContentRCJsonAdapter
import app.config.RemoteConfigManager
import logging.Logger

object MainContentConfig {

    /**
     * Each key maps to (icon, shadow) drawable ids, in that order; NGallery and Maker share the
     * same pair.
     */
    val iconMap: Map<String, Pair<Int, Int>> = mapOf(
        "Emotion" to Pair(
            R.drawable.main_more_icon_emotion_sticker,
            R.drawable.main_more_icon_emotion_sticker_shadow
        ),
        "Text" to Pair(
            R.drawable.main_more_icon_text,
            R.drawable.main_more_icon_text_shadow
        ),
        "Meme" to Pair(
            R.drawable.main_more_icon_meme,
            R.drawable.main_more_icon_meme_shadow
        ),
        "Cut" to Pair(
            R.drawable.main_more_icon_cut,
            R.drawable.main_more_icon_cut_shadow
        ),
        "WA" to Pair(
            R.drawable.main_more_icon_whatsapp,
            R.drawable.main_more_icon_whatsapp_shadow
        ),
        "NGallery" to Pair(
            R.drawable.main_more_icon_editor,
            R.drawable.main_more_icon_editor_shadow
        ),
        "Maker" to Pair(
            R.drawable.main_more_icon_editor,
            R.drawable.main_more_icon_editor_shadow
        ),
        "AD" to Pair(
            R.drawable._lib_derivative_ic_to_default,
            R.drawable.main_more_icon_ad_shadow
        )
    )

    /**
     * One instance, built once, is returned by every fallback call, so callers all receive the
     * same object.
     */
    private val defaultConfig = MainContentRC()

    @JvmStatic
    fun loadConfig(): MainContentRC {
        try {
            val rcConfig =
                RemoteConfigManager.getInstance().getBundleString("main_content_conf")
            Logger.log("TAG", "rcConfig = ${rcConfig}")
            if (!rcConfig.isNullOrBlank()) {
                val moshi = Moshi.Builder().build()
                // A null parse result fails the !! check; that throw, like any parse error, is
                // caught below and leads to defaultConfig.
                return MainContentRCJsonAdapter(moshi).fromJson(rcConfig)!!
            }
        } catch (e: Throwable) {
        }
        Logger.log("TAG", "rcConfig = defaultConfig ${defaultConfig}")
        return defaultConfig
    }
}
