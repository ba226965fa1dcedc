/*
 * Draws a ripple as a circle centred on the given point, filled or stroked as the caller's Paint
 * sets, whose radius scales with animation progress.
 */
package ripple.shape

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator
import java.util.concurrent.TimeUnit

/**
 * Circle renderer info of ripple
 */
class CircleRipple(
    private val radius: Float,
    override val duration: Long = DEFAULT_DURATION,
    override val interpolator: TimeInterpolator = DEFAULT_INTERPOLATOR
) : RippleShape {

    override fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint) {
        // The radius grows linearly, so radius 40 at progress 0.25 draws a circle of radius 10.
        canvas.drawCircle(point.x, point.y, radius * progress, paint)
    }

    companion object {
        /**
         * The default timing is 500 ms with a factor-2 decelerating interpolator.
         */
        private val DEFAULT_DURATION = TimeUnit.MILLISECONDS.toMillis(500)
        private val DEFAULT_INTERPOLATOR = DecelerateInterpolator(2f)
    }
}
