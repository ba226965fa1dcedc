/*
 * Keeps one RalreLinBtnView inside a given parent, adding, updating or removing it on the main
 * dispatcher through launchInLifecycle. An empty or null ralreLin removes the button. Any other
 * value shows the button and updates it. The click callback is stored here and forwarded to the
 * button whenever a button exists.
 */
package ralreLin

import android.content.Context
import android.view.ViewGroup
import app.extensions.launchInLifecycle
import app.media.StringUtils
import kotlinx.coroutines.Dispatchers

class RalreLinBtnDelegate {
    var afterRalreLinClick: (() -> Unit)? = null
        set(value) {
            field = value
            btnView?.afterRalreLinClick = value
        }

    private var btnView: RalreLinBtnView? = null
    fun updateRalreLin(context: Context?, parent: ViewGroup, ralreLin: String?) {
        context ?: return
        context.launchInLifecycle(Dispatchers.Main) {
            if (StringUtils.isEmpty(ralreLin)) {
                btnView?.let {
                    // The button is detached only if it is a child of this parent. Otherwise the
                    // reference is kept and nothing changes.
                    if (parent.indexOfChild(it) != -1) {
                        it.ralreLin = ""
                        parent.removeView(it)
                        parent.isClickable = true
                        // Dropping the reference makes the next non-empty value build a new
                        // button.
                        btnView = null
                    }
                }
                return@launchInLifecycle
            }
            // An existing button is reused, so repeated updates never create a second one.
            btnView = btnView ?: RalreLinBtnView(context)
            btnView?.let {
                if (parent.indexOfChild(it) == -1) {
                    // While the button is attached the parent is not clickable. Removing the
                    // button makes the parent clickable again.
                    parent.isClickable = false
                    parent.addView(it)
                }
                it.afterRalreLinClick = afterRalreLinClick
                it.ralreLin = ralreLin ?: ""
            }
        }
    }
}
