package app.media

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/** Soft keyboard: hide it from some views, or follow it showing and hiding on an activity. */
object KeyboardUtils {

    @JvmStatic
    fun hideKeyboard(context: Context, views: List<View>) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (view in views) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }

    /** Calls [listener] with true when the keyboard covers more than a quarter of the window, false when it goes. */
    @JvmStatic
    fun observeKeyboard(activity: Activity, listener: (Boolean) -> Unit) {
        val root = activity.window.decorView
        var shown = false
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val now = root.height - visible.bottom > root.height / 4
            if (now != shown) {
                shown = now
                listener(now)
            }
        })
    }
}
