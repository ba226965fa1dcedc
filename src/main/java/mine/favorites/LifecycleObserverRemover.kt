package mine.favorites

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Disposable effect result that removes a lifecycle observer from a lifecycle owner.
 *
 * When disposed, the observer is detached from the owner's lifecycle.
 */
class LifecycleObserverRemover(private val owner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        // DisposableEffect calls this when the effect leaves composition or its keys change, so
        // the observer never outlives it.
        owner.lifecycle.removeObserver(observer)
    }
}
