/*
 * Sends the user through the UserPackItemViewHolder request flow for a PermissionType and, once it
 * calls back with either outcome, reports the type's current state to the listener. Both callbacks
 * take the same path, so the listener gets the state read at that moment rather than which
 * callback fired.
 */
package app.permission

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import logging.Logger
import xi.BaseStickerHolder
import permissions.UserPackItemViewHolder

object PermissionPrompter {

    fun request(
        activity: Activity,
        permissionType: PermissionType,
        listener: PermissionResultListener?
    ) {
        requestFromHost(activity, permissionType, listener)
    }

    private fun requestFromHost(
        host: Any,
        permissionType: PermissionType,
        listener: PermissionResultListener?
    ) {
        // request passes an Activity, so only the second branch runs from there; a Fragment is
        // used only when it has a context.
        if (host is Fragment && host.context != null) {
            UserPackItemViewHolder.requestFragment(
                host,
                permissionType.key,
                createCallback(host.context!!, permissionType, listener),
            )
        }
        if (host is Activity) {
            UserPackItemViewHolder.requestActivity(
                host,
                permissionType.key,
                createCallback(host, permissionType, listener),
            )
        }
    }

    private fun createCallback(
        context: Context,
        permissionType: PermissionType,
        listener: PermissionResultListener?
    ): BaseStickerHolder {
        return object : BaseStickerHolder {
            override fun onDenied() {
                super.onDenied()
                dispatchResult(context, permissionType, listener)
            }
            override fun onGranted() {
                dispatchResult(context, permissionType, listener)
            }
        }
    }

    private fun dispatchResult(
        context: Context,
        permissionType: PermissionType,
        listener: PermissionResultListener?
    ) {
        // The state is read again here instead of relying on which callback fired.
        val state = permissionType.getPermissionState(context)
        Logger.d("PermissionRequester", "go setting return $state")
        listener?.onResult(state)
    }
}
