/*
 * Supplies the main screen's hover list, parsed from the remote config string under
 * main_hover_conf. When that value is blank, absent or unparsable it returns a fixed five-entry
 * list: Emotion, Text, Meme, Cut, WA.
 */
package app.mainconfig

import com.squareup.moshi.Moshi
import com.bratelio.sticker.moudle.main.config.MainHover
import com.bratelio.sticker.moudle.main.config.MainHoverRC
import com.bratelio.sticker.moudle.main.config.MainHoverRCJsonAdapter
import app.config.RemoteConfigManager
import logging.Logger
import app.media.AppConfig as UserSession

object MainHoverConfig {
    private val iconMap = MainContentConfig.iconMap
    private val hoverEnabled: Boolean

    /**
     * Runs once, when the object is first used, so hoverEnabled keeps the VIP or trial state of
     * that moment for the life of the process.
     */
    init {
        val accountState = UserSession.accountState
        hoverEnabled = accountState.isVip || accountState.isTrial
    }

    private val defaultConfig = MainHoverRC(
        listOf(
            MainHover("Emotion"),
            MainHover("Text"),
            MainHover("Meme"),
            MainHover("Cut"),
            MainHover("WA"),
        )
    )

    internal fun loadConfig(): MainHoverRC {
        try {
            val rcConfig =
                RemoteConfigManager.getInstance().getBundleString("main_hover_conf")
            Logger.log("TAG", "rcConfig = ${rcConfig}")
            if (!rcConfig.isNullOrBlank()) {
                val moshi = Moshi.Builder().build()
                // A null result trips !! and is caught like any other parse failure.
                return MainHoverRCJsonAdapter(moshi).fromJson(rcConfig)!!
            }
        } catch (e: Throwable) {
        }
        Logger.log("TAG", "rcConfig = defaultConfig ${defaultConfig}")
        return defaultConfig
    }
}
