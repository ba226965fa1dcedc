package app.keyboard

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells when the soft keyboard of an activity opens or closes. The listener hears each change
 * (not the state at the start), until the activity is destroyed.
 */
object KeyboardVisibility {
    fun observe(activity: Activity, listener: (isOpen: Boolean) -> Unit) {
        val root = activity.window.decorView
        var open = isOpen(activity)
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val now = isOpen(activity)
            if (now != open) {
                open = now
                listener(now)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
    }

    private fun isOpen(activity: Activity): Boolean {
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return false
        return insets.isVisible(WindowInsetsCompat.Type.ime())
    }
}
