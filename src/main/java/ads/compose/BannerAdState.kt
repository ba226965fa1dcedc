/*
 * Banner slot state: empty, or a loaded ad stamped with its load time.
 */
package ads.compose

import app.ad.AdWrapper

sealed class BannerAdState {
    object Empty : BannerAdState()
    class Loaded(val adWrapper: AdWrapper, val timestampMillis: Long) : BannerAdState()
}
