package bookmark

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 释放时把观察者交给 owner 的生命周期处理
 *
 * 用于生命周期监听器的释放
 */
class LifecycleObserverDisposable(
    /** 生命周期提供者 */
    private val owner: LifecycleOwner,
    /** 生命周期观察者 */
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    /**
     * Each call passes the same observer to owner.lifecycle.removeObserver.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
