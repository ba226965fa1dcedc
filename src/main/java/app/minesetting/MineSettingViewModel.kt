/*
 * Backs the settings screen: reports the cache size in megabytes with one decimal, and offers two
 * clearing actions, one resetting SyncCoordinator and one clearing the user's API authorization.
 */
package app.minesetting

import androidx.lifecycle.ViewModel
import com.calrolin.usercenter.UserManager
import logging.Logger
import app.media.CacheUtils
import app.sticker.api.SyncCoordinator

class MineSettingViewModel : ViewModel() {

    fun clearLocalData() {
        SyncCoordinator.reset()
    }

    fun getCacheSizeText(): String {
        // Bytes to megabytes, e.g. 1572864 bytes gives 1.5.
        val sizeInMB = CacheUtils.getCacheSize() / 1024.0 / 1024.0
        Logger.log(
            "MineSettingModel",
            "cache size = $sizeInMB"
        )
        // A zero or negative size skips formatting, so an empty cache reads "0 M".
        val sizeText = if (sizeInMB > 0) {
            formatCacheSize(sizeInMB)
        } else {
            "0"
        }
        Logger.log(
            "MineSettingModel",
            "cache size format = $sizeText"
        )
        return "$sizeText M"
    }

    private fun formatCacheSize(size: Double): String {
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f", size)
    }

    fun clearAllCache() {
        // 清空用户数据
        UserManager.getInstance().clearApiAuthorization()
        UserManager.getInstance().apiAuthorizationNoListener
    }
}
