/*
 * Installs a window-insets listener that gives a view only the keyboard's bottom offset, as
 * system-bar insets.
 */
package app.sheet

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun setupBottomInsets(view: View?): Unit? {
    // For a null view nothing is installed and null is returned; otherwise Unit.
    if (view == null) return null

    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        view.fitsSystemWindows = true

        // Example: a 300 px keyboard yields system-bar insets (0, 0, 0, 300); with no keyboard all
        // four are zero.
        val barInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

        // Replace the insets with ones that keep only the bottom offset
        val safeInsets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, barInsets.bottom))
            .build()
        ViewCompat.onApplyWindowInsets(v, safeInsets)
        safeInsets
    }
    return Unit
}
