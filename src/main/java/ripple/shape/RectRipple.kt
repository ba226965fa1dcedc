/*
 * Draws a ripple as a rounded rectangle centred on the given point that grows with animation
 * progress. Its default timing matches CircleRipple's, 500 ms with decelerating motion.
 */
package ripple.shape

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.animation.DecelerateInterpolator
import java.util.concurrent.TimeUnit

/**
 * Rectangle renderer info of ripple
 */
class RectRipple(
    private val height: Float,
    private val width: Float,
    private val radius: Float,
    override val duration: Long = DEFAULT_DURATION,
    override val interpolator: TimeInterpolator = DEFAULT_INTERPOLATOR
) : RippleShape {

    override fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint) {
        // The rectangle spans width across and height down, each scaled by progress. With width
        // 100, height 40 and progress 0.5 at (50,50), it gives left 25, top 40, right 75 and
        // bottom 60.
        val scaleWidth = height / 2f * progress
        val scaleHeight = width / 2f * progress
        val startX = point.x
        val startY = point.y
        val rectF = RectF(startX - scaleHeight, startY - scaleWidth, startX + scaleHeight, startY + scaleWidth)
        // The corner radius stays fixed while the rectangle grows.
        canvas.drawRoundRect(rectF, radius, radius, paint)
    }

    companion object {
        private val DEFAULT_DURATION = TimeUnit.MILLISECONDS.toMillis(500)
        private val DEFAULT_INTERPOLATOR = DecelerateInterpolator(2f)
    }
}
