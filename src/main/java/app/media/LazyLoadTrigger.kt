/*
 * Runs either a first-load or a reset callback at most once per markNeedsLoad. A first-load flag
 * held in a LazyStateData decides which one runs.
 */
package app.media

import com.bratelio.sticker.utils.LazyStateData

/**
 * 管理懒加载状态，记录“首次加载”与“是否需要加载”的标记。
 */
class LazyLoadTrigger(
    private val firstLoadAction: () -> Unit,
    private val reset: (() -> Unit)? = null,
) {

    private val stateData = LazyStateData()

    /** 根据当前标记判断是否执行首次加载或后续刷新。 */
    fun loadIfNeeded() {
        // The need-load flag is cleared before the callback runs, so repeated calls without
        // markNeedsLoad do nothing.
        if (stateData.isNeedLoad) {
            stateData.isNeedLoad = false
            if (stateData.isNeedFirstLoadData) {
                firstLoadAction.invoke()
            } else {
                reset?.invoke()
            }
        }
    }

    /** 重置首次加载标记。 */
    fun reset() {
        stateData.isNeedFirstLoadData = false
    }

    /** 标记需要加载数据。 */
    fun markNeedsLoad() {
        stateData.isNeedLoad = true
    }

    companion object
}
