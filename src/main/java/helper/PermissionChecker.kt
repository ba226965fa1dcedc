/*
 * Reports whether the app's manifest requests a permission. This checks the request, not whether
 * the permission was granted.
 */
package helper

import android.content.pm.PackageManager
import core.AppContext

object PermissionChecker {
    fun hasPermission(permissionName: String): Boolean {
        try {
            val packageInfo = AppContext.get().packageManager.getPackageInfo(
                AppContext.get().packageName,
                PackageManager.GET_PERMISSIONS
            )
            val permissions = packageInfo.requestedPermissions
            if (permissions != null) {
                for (p in permissions) {
                    // Needs an exact, case-sensitive match of the full permission name. A missing
                    // package or an empty permission list gives false.
                    if (p == permissionName) {
                        return true
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }
}
