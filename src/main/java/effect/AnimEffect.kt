package effect

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

/**
 * interpolator、duration、repeatMode等控制参数由具体效果实现类设定
 */
interface AnimEffect {
    /**
     * Implementations render one step of the effect at point onto canvas with the given paint and
     * deltaTime.
     */
    fun draw(canvas: Canvas, point: PointF, deltaTime: Float, paint: Paint)
    val duration: Long
    /**
     * A plain Int; DefaultAnimEffect supplies ValueAnimator.REVERSE.
     */
    val repeatMode: Int
    val interpolator: TimeInterpolator
}
