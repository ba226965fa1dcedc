/*
 * Disposable-effect result that, when the effect leaves composition or restarts, removes the held
 * observer from the owner's lifecycle.
 */
package app.pack.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

private class LifecycleObserverRemover(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
