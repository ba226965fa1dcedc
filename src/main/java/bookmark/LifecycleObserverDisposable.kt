package bookmark

import androidx.lifecycle.w_2
import androidx.lifecycle.z_2

import k0.i0_2

/**
 * 释放时把观察者交给 owner 的生命周期处理
 *
 * 用于生命周期监听器的释放
 */
class LifecycleObserverDisposable(
    /** 生命周期提供者 */
    private val owner: z_2,
    /** 生命周期观察者 */
    private val observer: w_2
) : i0_2 {
    /**
     * Each call passes the same observer to owner.lifecycle.d.
     */
    override fun e() {
        owner.lifecycle.d(observer)
    }
}
