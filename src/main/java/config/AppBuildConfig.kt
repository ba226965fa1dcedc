package config

import android.content.pm.ApplicationInfo
import app.session.Prefs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import core.AppContext

/**
 * Build facts (a debuggable build or not), the developer's debug overrides (values stored in the
 * preferences under "build_config:<key>"; none unless a developer sets one), and typed reads of
 * remote config values.
 */
object AppBuildConfig {
    private const val PREFIX = "build_config:"

    @JvmField
    val instance = this

    @JvmField
    val config = this

    val isDebug: Boolean
        @JvmName("isDebugFlag") get() = isDebug()

    @JvmStatic
    fun isDebug(): Boolean = (AppContext.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun isDebugMode(): Boolean = isDebug()

    @JvmStatic
    fun isDebugBuild(): Boolean = isDebug()

    @JvmStatic
    fun setValue(key: String, value: String?) = Prefs.getInstance().put(PREFIX + key, value)

    @JvmStatic
    fun getString(key: String): String? = Prefs.getInstance().getString(PREFIX + key)

    @JvmStatic
    fun getValue(key: String): Any? = getString(key)?.let { it.toBooleanStrictOrNull() ?: it }

    @JvmStatic
    fun getDebugFlag(key: String): Boolean? = getString(key)?.toBooleanStrictOrNull()

    @JvmStatic
    fun getDebugValue(key: String): Boolean = getDebugFlag(key) ?: false

    @JvmStatic
    fun getString(remoteConfig: FirebaseRemoteConfig, key: String): String = remoteConfig.getString(key)

    @JvmStatic
    fun getRemoteString(remoteConfig: FirebaseRemoteConfig, key: String): String = remoteConfig.getString(key)

    @JvmStatic
    fun getBoolean(remoteConfig: FirebaseRemoteConfig, key: String): Boolean = remoteConfig.getBoolean(key)
}
