/*
 * Ripple theme that draws black ripples at a faint fixed alpha, provided by the app theme.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object CustomRippleTheme : RippleTheme {

    @Composable
    override fun defaultColor(): Color {
        return black
    }

    @Composable
    override fun rippleAlpha(): RippleAlpha {
        // Dragged, focused, hovered and pressed states all share the same alpha.
        return RippleAlpha(0.05f, 0.05f, 0.05f, 0.05f)
    }
}
