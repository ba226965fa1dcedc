package ripple.shape

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

/**
 * Describe renderer info of ripple
 */
interface RippleShape {
    /**
     * Get the animation duration
     */
    val duration: Long
    /**
     * Get the animation interpolator
     */
    val interpolator: TimeInterpolator
    /**
     * Draw ripple at center point
     *
     * @param canvas Android graphics canvas
     * @param point Center point of the ripple
     * @param progress Progress value that scales the ripple size
     * @param paint Pre-setup Android graphics Paint object
     */
    fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint)
}
