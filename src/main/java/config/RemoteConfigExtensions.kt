package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * A remote config value holding JSON, as its text; empty when unset.
 */
fun FirebaseRemoteConfig.getGsonString(key: String): String = getString(key)
