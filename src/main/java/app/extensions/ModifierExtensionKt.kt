/*
 * Draws a tinted, blurred shadow behind a composable by painting a transparent rounded rect whose
 * framework Paint carries a shadow layer.
 */
package app.extensions

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Stable
fun Modifier.coloredShadow(
    color: Color,
    alpha: Float = 0.2f,
    cornerRadius: Dp = 0.dp,
    blurRadius: Dp = 20.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp
) = composed {
    // For example, alpha 0.2 on opaque black gives a 20% black shadow.
    val shadowColor = color.copy(alpha = alpha).toArgb()
    val transparentColor = color.copy(alpha = 0f).toArgb()

    this.drawBehind {
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            // The fill is fully transparent, so only the shadow layer is visible.
            this.color = transparentColor
            // Dp values are converted to pixels at draw time using the current density.
            setShadowLayer(
                blurRadius.toPx(),
                offsetX.toPx(),
                offsetY.toPx(),
                shadowColor
            )
        }
        // The rect covers the full bounds, so the shadow follows the content's edges, shifted by
        // offsetX and offsetY.
        this.drawContext.canvas.drawRoundRect(
            0f,
            0f,
            this.size.width,
            this.size.height,
            cornerRadius.toPx(),
            cornerRadius.toPx(),
            paint
        )
    }
}
