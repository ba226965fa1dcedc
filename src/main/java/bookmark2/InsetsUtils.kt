/*
 * Installs an insets listener that replaces the incoming insets with just the system bars' bottom
 * inset, typed as an IME inset, and applies that to the view.
 */
package bookmark2

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun applyWindowInsets(view: View ? ) = view?.let {
    ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
        it.fitsSystemWindows = true
        // 用系统栏底部的 inset 作为输入法的 inset 重新分发
        val navInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val bottomMargin = navInsets.bottom
        // For example, a 48px bottom bar yields ime (0,0,0,48) and no other inset types.
        val keyboardInsets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, bottomMargin)).build()
        ViewCompat.onApplyWindowInsets(v, keyboardInsets)
        keyboardInsets
    }
}
