package app.sdk

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

object SdkExtensionsHelper {
    fun getExtensionVersion(): Int {
        // SdkExtensions exists only from API 30, so older devices report 0.
        return if (Build.VERSION.SDK_INT >= 30) {
            SdkExtensionsApi30.getExtensionVersion()
        } else {
            0
        }
    }
    /**
     * Kept in its own object so the SdkExtensions call sits behind the version check.
     */
    @RequiresApi(30)
    private object SdkExtensionsApi30 {
        fun getExtensionVersion(): Int {
            return SdkExtensions.getExtensionVersion(1000000)
        }
    }
}
