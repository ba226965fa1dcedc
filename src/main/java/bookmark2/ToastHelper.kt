/*
 * Shows short toasts reporting a failed or a successful bookmark add, built from the application
 * context returned by AppContext, so callers need no Context of their own.
 */
package bookmark2

import android.widget.Toast
import com.calrolin.collection.R
import core.AppContext

object ToastHelper { // object 修饰符使其成为单例

    // 错误提示
    fun showErrorToast() {
        Toast.makeText(
            AppContext.get(),
            AppContext.get().getString(R.string.bookmark_add_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    // 成功提示
    fun showSuccessToast() {
        Toast.makeText(
            AppContext.get(),
            AppContext.get().getString(R.string.bookmark_add_success),
            Toast.LENGTH_SHORT
        ).show()
    }

}
