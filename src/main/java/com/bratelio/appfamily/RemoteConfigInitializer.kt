/*
 * Wraps FirebaseRemoteConfig.getInstance() as a no-argument function so the content provider can
 * pass it to lazy.
 */
package com.bratelio.appfamily

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteConfigInitializer : () -> FirebaseRemoteConfig {
    override fun invoke(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance()
    }
}
