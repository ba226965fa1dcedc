/*
 * Material shapes: small and medium components get 4 dp rounded corners, large ones square
 * corners.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.Dp

val shapes = Shapes(
    RoundedCornerShape(Dp(4.0f)),
    RoundedCornerShape(Dp(4.0f)),
    RoundedCornerShape(Dp(0.0f))
)
