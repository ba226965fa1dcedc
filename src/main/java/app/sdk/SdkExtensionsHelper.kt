/*
 * Reads the AdServices SDK extension version, gated on Android R, so older devices never touch
 * SdkExtensions and get 0 instead.
 */
package app.sdk

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

object SdkExtensionsHelper {
    fun getExtensionVersion(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionsApi30.getExtensionVersion()
        } else {
            0
        }
    }
    /**
     * Kept in a separate object so SdkExtensions is referenced only from code reached after the
     * SDK check.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private object SdkExtensionsApi30 {
        fun getExtensionVersion(): Int {
            return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
        }
    }
}
