package app.theme

import androidx.compose.runtime.Composable
import e0.l_2
import e0.q0_2
import h0.p_2
import k0.v_2

/**
 * Both palettes take the same three colors and differ only in the builder used.
 */
private val darkColors = l_2.d(
    colorAccent,
    colorAccentDarkMore,
    tealAccent
)

private val lightColors = l_2.h(
    colorAccent,
    colorAccentDarkMore,
    tealAccent
)

@Composable
fun StickerAppTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    // darkTheme defaults to false, so callers get lightColors unless they pass true.
    q0_2.a(
        if (darkTheme) darkColors else lightColors,
        typography,
        shapes
    ) {
        // Provide the custom ripple theme to everything inside the app theme
        v_2.a(p_2.d().c(CustomRippleTheme), content)
    }
}
