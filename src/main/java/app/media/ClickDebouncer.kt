/*
 * Debounces clicks: a single file-level timestamp, shared by every view using this extension,
 * drops any click arriving within the interval of the last accepted click.
 */
package app.media

import android.view.View

private var lastClickTime = 0L

// 单击事件防抖（300ms）
fun View.setDebouncedClickListener(
    interval: Long = 300,
    onClick: (View) -> Unit
) {
    setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= interval) {
            lastClickTime = currentTime
            onClick(view)
        }
    }
}
