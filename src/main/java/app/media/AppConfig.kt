package app.media

import account.AccountState
import android.app.Activity
import android.view.View
import app.config.RemoteConfigManager
import app.session.Prefs
import appstate.PackRepositoryHolder as LoadedPacks
import org.json.JSONObject

/**
 * The app's own settings: defaults, overlaid by the copy cached from the last remote config, then
 * by the remote config's "app_config" JSON, and last by the switches of the debug panel (kept in
 * the preferences). Also the API host switch.
 */
class AppConfig {

    /** A named on/off setting. */
    class Flag(private val key: String, private val default: Boolean) {
        fun isEnabled(): Boolean = flag(key, default)

        fun get(): Boolean = isEnabled()
    }

    /** Settings of the local pack repository. */
    object PackRepositoryHolder {
        @JvmStatic
        fun isHdEnabled(): Boolean = flag("hd", false)

        /** Whether the local packs have finished loading. */
        @JvmStatic
        fun isReady(): Boolean = LoadedPacks.isLoaded()

        @JvmStatic
        fun isGalleryEnabled(): Boolean = flag("gallery", true)
    }

    companion object {
        private const val CACHE_KEY = "app_config_cache"
        private const val REMOTE_KEY = "app_config"
        private const val DEBUG_PREFIX = "debug_conf_"

        @Volatile
        private var values = JSONObject()

        @JvmField
        val accountState = AccountState()

        @JvmField
        val flavor = accountState

        @JvmField
        val packRepository = Flag("pack_repository", true)

        @JvmField
        val packRepositoryHolder = PackRepositoryHolder

        @JvmField
        val styleFlag = Flag("style", false)

        /** The stickers that ship with the app. */
        @JvmField
        val DEFAULT_STICKER_IDS = arrayOf("sticker_default_1", "sticker_default_2", "sticker_default_3")

        @JvmField
        val DEFAULT_STICKERS: Set<String> = DEFAULT_STICKER_IDS.toSet()

        /** The tab indexes a plain launch may open, the first being the default. */
        @JvmField
        val defaultTabs = intArrayOf(0)

        /** Whether the default sticker set is copied and ready. */
        @JvmStatic
        var isDefaultSetReady = false

        @JvmStatic
        fun flag(key: String, default: Boolean): Boolean {
            val prefs = Prefs.getInstance()
            if (prefs.contains(DEBUG_PREFIX + key)) {
                return prefs.getBoolean(DEBUG_PREFIX + key, default)
            }
            return values.optBoolean(key, default)
        }

        private fun setFlag(key: String, value: Boolean) {
            Prefs.getInstance().putBoolean(DEBUG_PREFIX + key, value)
        }

        @JvmStatic
        fun loadDefaults() {
            values = JSONObject()
        }

        @JvmStatic
        fun loadCached() {
            merge(Prefs.getInstance().getString(CACHE_KEY))
        }

        /** Takes the remote "app_config" JSON and caches it for the next start. */
        @JvmStatic
        fun loadRemote() {
            val remote = RemoteConfigManager.getInstance().getBundleString(REMOTE_KEY)
            if (merge(remote)) {
                Prefs.getInstance().putString(CACHE_KEY, remote)
            }
        }

        @JvmStatic
        fun refresh() {
            loadRemote()
        }

        private fun merge(json: String?): Boolean {
            if (json.isNullOrEmpty()) return false
            return try {
                val incoming = JSONObject(json)
                val merged = JSONObject(values.toString())
                incoming.keys().forEach { merged.put(it, incoming.get(it)) }
                values = merged
                true
            } catch (e: Exception) {
                false
            }
        }

        /** The host the app's API requests go to (the debug panel's switch, or a test's). */
        @JvmStatic
        fun setApiHost(host: String) {
            Prefs.getInstance().putString("api_host", host)
        }

        @JvmStatic
        fun getApiHost(): String? = Prefs.getInstance().getString("api_host")

        @JvmStatic
        fun setForceVersionCode(versionCode: Long) {
            Prefs.getInstance().putLong("force_version_code", versionCode)
        }

        @JvmStatic
        fun getLittleBoyRate(): Float = Prefs.getInstance().getString(DEBUG_PREFIX + "little_boy_rate")?.toFloatOrNull()
            ?: values.optDouble("little_boy_rate", 0.5).toFloat()

        @JvmStatic
        fun setLittleBoyRate(rate: Float) {
            Prefs.getInstance().putString(DEBUG_PREFIX + "little_boy_rate", rate.toString())
        }

        @JvmStatic
        fun getListStyle(): Int = values.optInt("list_style", 0)

        /** Marks the settings screen's version row in debug (super) mode. */
        @JvmStatic
        fun applyStyle(activity: Activity, view: View?) {
            view?.alpha = if (isSuperModeEnabled()) 0.5f else 1f
        }

        @JvmStatic
        fun isEnabled(): Boolean = flag("main_config", true)

        @JvmStatic
        fun isVip(): Boolean = accountState.isVip

        @JvmStatic fun isAdvancedPacksEnabled(): Boolean = flag("advanced_packs", false)
        @JvmStatic fun isTopicEnabled(): Boolean = flag("topic", true)
        @JvmStatic fun isCustomDirEnabled(): Boolean = flag("custom_dir", false)
        @JvmStatic fun isDefaultMaterialsEnabled(): Boolean = flag("default_materials", true)
        @JvmStatic fun isWaEnabled(): Boolean = flag("wa", true)
        @JvmStatic fun setWaEnabled(enabled: Boolean) = setFlag("wa", enabled)
        @JvmStatic fun isDiyEnabled(): Boolean = flag("diy", true)
        @JvmStatic fun setDiyEnabled(enabled: Boolean) = setFlag("diy", enabled)
        @JvmStatic fun isSuperModeEnabled(): Boolean = flag("super_mode", false)
        @JvmStatic fun setSuperMode(enabled: Boolean) = setFlag("super_mode", enabled)
        @JvmStatic fun isDefaultDataEnabled(): Boolean = flag("default_data", true)
        @JvmStatic fun setDefaultData(enabled: Boolean) = setFlag("default_data", enabled)
        @JvmStatic fun isAnimSupported(): Boolean = flag("anim", true)
        @JvmStatic fun setAnimSupport(enabled: Boolean) = setFlag("anim", enabled)
        @JvmStatic fun isForceLittleBoy(): Boolean = flag("force_little_boy", false)
        @JvmStatic fun setForceLittleBoy(enabled: Boolean) = setFlag("force_little_boy", enabled)
        @JvmStatic fun isProEnabled(): Boolean = flag("pro", false)
        @JvmStatic fun setProEnabled(enabled: Boolean) = setFlag("pro", enabled)
        @JvmStatic fun isSkipChatLimit(): Boolean = flag("skip_chat_limit", false)
        @JvmStatic fun setSkipChatLimit(enabled: Boolean) = setFlag("skip_chat_limit", enabled)
    }
}
