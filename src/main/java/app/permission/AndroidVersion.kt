/*
 * Reports whether the running device is at API level 33 or higher, or at 34 or higher.
 */
package app.permission

import android.os.Build

/**
 * 统一管理Android版本判断
 */
object AndroidVersion {
    fun isAndroid13Plus(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    fun isAndroid14Plus(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}
