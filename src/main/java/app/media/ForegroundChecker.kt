/*
 * Decides whether this process is in the foreground by finding its own entry among
 * ActivityManager's running processes. A locked keyguard, a null process list, a missing entry or
 * any exception all give false.
 */
package app.media

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.os.SystemClock
import core.AppContext
import com.google.android.gms.common.util.PlatformVersion

object ForegroundChecker {
    @JvmStatic
    fun isAppInForeground(): Boolean {
        try {
            if ((AppContext.get().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).inKeyguardRestrictedInputMode()) {
                return false
            }

            if (!PlatformVersion.isAtLeastLollipop()) {
                SystemClock.sleep(10)
            }

            val pid = android.os.Process.myPid()
            val processes = (AppContext.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            // Only IMPORTANCE_FOREGROUND counts; a visible or service importance returns false.
            return processes?.find { it.pid == pid }?.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } catch (e: Exception) {
            // any failure counts as not in the foreground
        }

        return false
    }
}
