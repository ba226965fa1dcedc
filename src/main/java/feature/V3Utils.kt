package feature

import app.config.RemoteConfigManager
import app.session.Prefs

/** Whether the v3 "Mine" features (local sticker data with classifications) are on. */
object V3Utils {

    /** Switched on for this install (kept in preferences). */
    @JvmStatic
    fun isEnabled(): Boolean = Prefs.getInstance().getBoolean("v3_enabled", false)

    /** Switched on for everyone by remote config key `v3_enabled`. */
    @JvmStatic
    fun isEnabledByConfig(): Boolean = RemoteConfigManager.getInstance().getLongConfig("v3_enabled") == 1L
}
