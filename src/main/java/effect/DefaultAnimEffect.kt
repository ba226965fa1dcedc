/*
 * An AnimEffect that draws nothing. Its defaults are a zero duration, a linear interpolator and
 * the ValueAnimator.REVERSE repeat mode, and each can be overridden in the constructor.
 */
package effect

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.LinearInterpolator
import java.util.concurrent.TimeUnit

class DefaultAnimEffect(
    override val duration: Long = DEFAULT_DURATION,
    override val interpolator: TimeInterpolator = DEFAULT_INTERPOLATOR,
    override val repeatMode: Int = ValueAnimator.REVERSE
) : AnimEffect {

    companion object {
        /**
         * Converting milliseconds to milliseconds changes nothing, so this is simply 0.
         */
        private val DEFAULT_DURATION: Long = TimeUnit.MILLISECONDS.toMillis(0)
        private val DEFAULT_INTERPOLATOR = LinearInterpolator()
    }

    override fun draw(canvas: Canvas, point: PointF, deltaTime: Float, paint: Paint) {
    }
}
