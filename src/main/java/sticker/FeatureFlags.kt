/*
 * Evaluated once when the object loads: true only when style is 1.
 */
package sticker

import app.config.RemoteConfigManager

object FeatureFlags {
    val enabled = RemoteConfigManager.getInstance().getStickerListItemStyle() == 1L
}
