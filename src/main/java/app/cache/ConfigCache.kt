/*
 * Reads a default count and a combined enabled flag once, when the object is first accessed.
 */
package app.cache

import app.config.RemoteConfigManager
import app.media.AppConfig

object ConfigCache {
    val limit = RemoteConfigManager.getInstance().getDefaultCount()
    val isEnabled = RemoteConfigManager.getInstance().isOpenPackCollection() ||
            AppConfig.isDefaultMaterialsEnabled()
}
