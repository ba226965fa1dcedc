package permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import xi.BaseStickerHolder
import xi.RequestListener

/**
 * Asks for runtime permissions for one activity: collect them with permissions(...), then
 * request(listener). The system's answer comes back through a fragment without a view, and the
 * listener learns what was granted and what was denied (and whether for good). It also opens the
 * app's settings page and reports, on return, whether the permission is now granted.
 */
class UserPackItemViewHolder private constructor(private val activity: FragmentActivity) {
    private val asked = ArrayList<String>()

    fun permission(permission: String) = apply { if (permission !in asked) asked.add(permission) }

    fun permissions(permissions: Array<String>) = apply { permissions.forEach { permission(it) } }

    fun request(listener: RequestListener) {
        val missing = asked.filter { !isGranted(activity, it) }
        if (missing.isEmpty()) {
            listener.onGranted(ArrayList(asked), true)
            return
        }
        val fragment = ResultFragment()
        fragment.onPermissions = {
            val granted = ArrayList<String>()
            val denied = ArrayList<String>()
            asked.forEach { if (isGranted(activity, it)) granted.add(it) else denied.add(it) }
            if (granted.isNotEmpty()) listener.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                val never = denied.any { !activity.shouldShowRequestPermissionRationale(it) }
                listener.onDenied(denied, never)
            }
        }
        attach(activity.supportFragmentManager, fragment)
        fragment.requestPermissions(missing.toTypedArray(), REQUEST_PERMISSIONS)
    }

    /** A fragment without a view that receives the system's answers. */
    class ResultFragment : Fragment() {
        var onPermissions: ((IntArray) -> Unit)? = null
        var onSettingsClosed: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_PERMISSIONS) return
            onPermissions?.invoke(grantResults)
            detach()
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != REQUEST_SETTINGS) return
            onSettingsClosed?.invoke()
            detach()
        }

        private fun detach() {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "PermissionRequest"
        private const val REQUEST_PERMISSIONS = 5101
        private const val REQUEST_SETTINGS = 5102

        @JvmStatic
        fun from(activity: Activity): UserPackItemViewHolder? =
            (activity as? FragmentActivity)?.let { UserPackItemViewHolder(it) }

        @JvmStatic
        fun isGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        @JvmStatic
        fun requestFragment(fragment: Fragment, key: String, callback: BaseStickerHolder) =
            openSettings(fragment.childFragmentManager, fragment.requireContext(), key, callback)

        @JvmStatic
        fun requestActivity(activity: Activity, key: String, callback: BaseStickerHolder) {
            val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
            openSettings(manager, activity, key, callback)
        }

        /** Opens the app's settings page; on return the caller re-reads the state it asked for. */
        private fun openSettings(manager: FragmentManager, context: Context, key: String, callback: BaseStickerHolder) {
            val fragment = ResultFragment()
            fragment.onSettingsClosed = { callback.onGranted() }
            attach(manager, fragment)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            try {
                fragment.startActivityForResult(intent, REQUEST_SETTINGS)
            } catch (e: Exception) {
                callback.onDenied()
            }
        }

        private fun attach(manager: FragmentManager, fragment: Fragment) {
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        }
    }
}
