/*
 * Context helpers that launch a lifecycle-bound coroutine when possible, inflate a layout without
 * a parent, and create a plain dialog.
 */
package app.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * When the context is a LifecycleOwner, the coroutine is cancelled with that lifecycle; otherwise
 * it runs in GlobalScope and can outlive the context.
 */
fun Context.launchInLifecycle(
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) = if (this is LifecycleOwner) {
    lifecycleScope.launch(coroutineContext, start, block)
} else {
    GlobalScope.launch(coroutineContext, start, block)
}

/**
 * With a null root, the layout's own root layout params are not applied.
 */
inline fun Context.inflateView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(this).inflate(layoutId, null)

inline fun Context.createDialog(): android.app.Dialog = android.app.Dialog(this)
