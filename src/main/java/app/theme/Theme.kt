/*
 * Wraps content in a Material theme built from this package's colors, typography and shapes, and
 * provides the custom ripple.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Dark and light palettes set the same primary, primary variant and secondary; other slots keep
 * each builder's defaults.
 */
private val darkColors = darkColors(
    colorAccent,
    colorAccentDarkMore,
    tealAccent
)

private val lightColors = lightColors(
    colorAccent,
    colorAccentDarkMore,
    tealAccent
)

@Composable
fun StickerAppTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    // Only darkTheme chooses the palette; it defaults to light.
    MaterialTheme(
        if (darkTheme) darkColors else lightColors,
        typography,
        shapes
    ) {
        // Provide the custom ripple theme to everything inside the app theme
        CompositionLocalProvider(LocalRippleTheme provides CustomRippleTheme, content = content)
    }
}
