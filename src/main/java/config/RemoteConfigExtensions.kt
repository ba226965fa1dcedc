package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * A remote config value holding JSON, as its text; empty when unset.
 */
fun FirebaseRemoteConfig.getGsonString(key: String): String = getString(key)

/**
 * The value of the key, or null when neither the fetched config nor the defaults hold it.
 */
fun FirebaseRemoteConfig.getStringOrNull(key: String): String? =
    getValue(key).takeIf { it.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC }?.asString()
