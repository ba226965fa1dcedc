/*
 * Describes each runtime permission group the app asks for, with a string key used to look up its
 * settings. Each constant builds its permission list on a UserPackItemViewHolder request, reports
 * whether the group is fully or partly granted, and maps numeric request-stage codes to analytics
 * events. GALLERY chooses its list from the API level and from whether the manifest declares
 * READ_MEDIA_VIDEO, while STORAGE always asks for WRITE_EXTERNAL_STORAGE. The shared helpers check
 * manifest declarations and runtime grants, and both return false instead of throwing.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import app.analytics.EventParams
import app.analytics.EventTracker
import core.AppContext
import permissions.UserPackItemViewHolder

enum class PermissionType(val key: String) {
    GALLERY("gallery") {
        // The second element of the returned pair is the exact list handed to the request. For
        // example, on API 34 with READ_MEDIA_VIDEO not declared, it is READ_MEDIA_IMAGES plus
        // READ_MEDIA_VISUAL_USER_SELECTED.
        override fun buildRequest(xxPermissions: UserPackItemViewHolder): Pair<UserPackItemViewHolder, List<String>> {
            val permissions = when {
                AndroidVersion.isAndroid14Plus() -> {
                    // Android 14+ (API 34)
                    if (isPermissionDeclared("android.permission.READ_MEDIA_VIDEO")) {
                        listOf(
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO",
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                        )
                    } else {
                        listOf(
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                        )
                    }
                }

                AndroidVersion.isAndroid13Plus() -> {
                    // Android 13 (API 33)
                    if (isPermissionDeclared("android.permission.READ_MEDIA_VIDEO")) {
                        listOf(
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO"
                        )
                    } else {
                        listOf("android.permission.READ_MEDIA_IMAGES")
                    }
                }

                else -> {
                    // Android 12及以下
                    listOf("android.permission.WRITE_EXTERNAL_STORAGE")
                }
            }
            return requestPermissions(xxPermissions, *permissions.toTypedArray())
        }

        override fun isGranted(context: Context?): Boolean {
            // Full access means READ_MEDIA_IMAGES on API 33 and up, regardless of
            // READ_MEDIA_VIDEO; below that it means WRITE_EXTERNAL_STORAGE.
            return if (AndroidVersion.isAndroid13Plus()) {
                hasPermission(context, "android.permission.READ_MEDIA_IMAGES")
            } else {
                hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
            }
        }

        override fun isPartiallyGranted(context: Context?): Boolean {
            // Partial access exists only from API 34, through READ_MEDIA_VISUAL_USER_SELECTED. On
            // older levels this always returns false.
            return if (AndroidVersion.isAndroid14Plus()) {
                hasPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
            } else {
                false
            }
        }

        // Fixed to READ_MEDIA_IMAGES on every API level, even where isGranted checks
        // WRITE_EXTERNAL_STORAGE instead.
        override val primaryPermission: String
            get() = "android.permission.READ_MEDIA_IMAGES"

        override fun trackRequestEvent(event: Int, result: PermissionResult?, portal: String) {
            val params = EventParams.putPortal(portal)
            // Codes 0 to 3 each send one stage event, and any code outside 0 to 4 sends nothing.
            when (event) {
                1 -> {
                    EventTracker.sendEvent("Gallery_Permission_Pre_Request", params)
                }

                0 -> {
                    EventTracker.sendEvent("Gallery_Permission_Pre_Show", params)
                }

                2 -> {
                    EventTracker.sendEvent("Gallery_Permission_Pre_Cancel", params)
                }

                3 -> {
                    EventTracker.sendEvent("Gallery_Permission_Request", params)
                }

                4 -> {
                    // Code 4 needs a result, and a null one sends nothing. A full grant is tested
                    // before a partial one, and a partial grant is logged as Granted with part set
                    // to true.
                    result?.let {
                        if (result.isGrantedAll) {
                            EventTracker.sendEvent("Gallery_Permission_Granted", params)
                        } else if (result.isGrantedPart) {
                            EventTracker.sendEvent(
                                "Gallery_Permission_Granted",
                                params.put("part", "true")
                            )
                        } else {
                            EventTracker.sendEvent("Gallery_Permission_Denied", params)
                        }
                    }
                }

                else -> {}
            }
        }

    },
    STORAGE("storage") {
        override fun buildRequest(xxPermissions: UserPackItemViewHolder): Pair<UserPackItemViewHolder, List<String>> {
            val permissions = listOf("android.permission.WRITE_EXTERNAL_STORAGE")
            // Unlike GALLERY, the first element is whatever permission(...) returns, not the
            // builder passed in.
            return Pair(xxPermissions.permission(permissions[0]), permissions)
        }

        override fun isGranted(context: Context?): Boolean {
            return hasPermission(context, primaryPermission)
        }

        override fun isPartiallyGranted(context: Context?): Boolean {
            return false
        }

        override val primaryPermission = "android.permission.WRITE_EXTERNAL_STORAGE"

        override fun trackRequestEvent(event: Int, result: PermissionResult?, portal: String) {
            val params = EventParams.putPortal(portal)
            when (event) {
                1 -> {
                    EventTracker.sendEvent("Storage_Permission_Pre_Request", params)
                }

                0 -> {
                    EventTracker.sendEvent("Storage_Permission_Pre_Show", params)
                }

                2 -> {
                    EventTracker.sendEvent("Storage_Permission_Pre_Cancel", params)
                }

                3 -> {
                    EventTracker.sendEvent("Storage_Permission_Request", params)
                }

                4 -> {
                    result?.let {
                        if (result.isGrantedAll) {
                            EventTracker.sendEvent("Storage_Permission_Granted", params)
                        } else if (result.isGrantedPart) {
                            EventTracker.sendEvent("Storage_Permission_Granted", params.put("part", "true"))
                        } else {
                            EventTracker.sendEvent("Storage_Permission_Denied", params)
                        }
                    }

                }

                else -> {}
            }
        }

    };

    /**
     * 构建权限请求
     */
    abstract fun buildRequest(xxPermissions: UserPackItemViewHolder): Pair<UserPackItemViewHolder, List<String>>
    abstract fun isGranted(context: Context?): Boolean
    /**
     * Only reached when isGranted is false, because getPermissionState checks isGranted first.
     */
    abstract fun isPartiallyGranted(context: Context?): Boolean
    abstract fun trackRequestEvent(event: Int, result: PermissionResult?, portal: String)

    abstract val primaryPermission: String

    /**
     * 公共的权限请求辅助方法
     */
    protected fun requestPermissions(
        xxPermissions: UserPackItemViewHolder, vararg permissions: String
    ): Pair<UserPackItemViewHolder, List<String>> {
        // Registers the whole list on the builder with one permissions call, then returns that
        // same builder paired with the list.
        xxPermissions.permissions(listOf(*permissions).toTypedArray())
        return Pair(xxPermissions, listOf(*permissions))
    }

    /**
     * 检查是否声明了指定权限
     */
    companion object {

        /**
         * Queries the package manager on every call. It returns true at the first exact match in
         * requestedPermissions, and false when that array is null, the name is absent or the
         * package lookup fails.
         */
        fun isPermissionDeclared(permissionName: String): Boolean {
            try {
                val packageInfo = AppContext.getContext().packageManager.getPackageInfo(
                    AppContext.getContext().packageName, PackageManager.GET_PERMISSIONS
                )
                packageInfo.requestedPermissions?.forEach { permission ->
                    if (permission == permissionName) {
                        return true
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return false
        }
    }

    /**
     * 检查指定权限是否被授予
     */
    protected fun hasPermission(context: Context?, permission: String): Boolean {
        // A null context counts as not granted, so callers can pass a nullable context without
        // checking it.
        if (context == null) {
            return false
        }
        return UserPackItemViewHolder.isGranted(context, permission)
    }
}
