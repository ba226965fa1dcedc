/*
 * Lets a fragment watch a content URI and its descendants. A lifecycle observer lazily builds one
 * MediaContentObserver, registers it on each start and unregisters it only on destroy, so it stays
 * registered while the fragment is stopped.
 */
package gallery

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import core.AppContext

/**
 * 监听指定Uri下的内容改变
 */
fun Fragment.observeUri(uri: Uri, onChange: () -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {

        private val lazyObserver = lazy {
            MediaContentObserver(onChange)
        }

        private val observer by lazyObserver

        override fun onStart(owner: LifecycleOwner) {
            // Unregistering first keeps repeated onStart calls from registering the same observer
            // twice.
            AppContext.get().contentResolver.unregisterContentObserver(
                observer
            )
            AppContext.get().contentResolver.registerContentObserver(
                uri, true, observer
            )
        }

        override fun onDestroy(owner: LifecycleOwner) {
            AppContext.get().contentResolver.unregisterContentObserver(
                observer
            )
        }

    })
}
