package spotlight

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Dims the screen (or the given container) with the overlay colour, leaves the target's shape
 * clear and shows the target's overlay view on top. start() shows it, fading in over the
 * duration; dismiss() takes it away. The listener hears both.
 */
class Spotlight private constructor(
    private val container: ViewGroup,
    private val target: SpotlightTarget?,
    private val overlayColor: Int,
    private val duration: Long,
    private val listener: SpotlightListener?
) {
    private var view: SpotlightView? = null

    fun start() {
        if (view != null) return
        val spotlightView = SpotlightView(container.context, target, overlayColor)
        target?.overlay?.let { spotlightView.addView(it) }
        spotlightView.alpha = 0f
        container.addView(
            spotlightView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        view = spotlightView
        spotlightView.animate().alpha(1f).setDuration(duration).start()
        listener?.onSpotlightShow()
    }

    fun dismiss() {
        val spotlightView = view ?: return
        view = null
        spotlightView.animate().cancel()
        spotlightView.removeAllViews()
        container.removeView(spotlightView)
        listener?.onSpotlightDismiss()
    }

    private class SpotlightView(
        context: Context,
        private val target: SpotlightTarget?,
        private val overlayColor: Int
    ) : FrameLayout(context) {
        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        init {
            setWillNotDraw(false)
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawColor(overlayColor)
            val targetView = target?.target ?: return
            val shape = target.shape ?: return
            val own = IntArray(2)
            val at = IntArray(2)
            getLocationOnScreen(own)
            targetView.getLocationOnScreen(at)
            val center = PointF(
                at[0] - own[0] + targetView.width / 2f,
                at[1] - own[1] + targetView.height / 2f
            )
            shape.draw(canvas, center, 1f, clearPaint)
        }
    }

    class SpotlightBuilder(private val activity: Activity) {
        private var container: ViewGroup? = null
        private var target: SpotlightTarget? = null
        @ColorRes
        private var overlayColor: Int = 0
        private var duration: Long = 0L
        private var listener: SpotlightListener? = null

        fun setTarget(target: SpotlightTarget) = apply { this.target = target }

        fun setOverlayColor(@ColorRes overlayColor: Int) = apply { this.overlayColor = overlayColor }

        fun setDuration(duration: Long) = apply { this.duration = duration }

        fun setListener(listener: SpotlightListener) = apply { this.listener = listener }

        fun setContainer(container: ViewGroup) = apply { this.container = container }

        /** Without a container, the spotlight covers the activity's decor view. */
        fun build(): Spotlight = Spotlight(
            container ?: activity.window.decorView as ViewGroup,
            target,
            if (overlayColor == 0) 0 else ContextCompat.getColor(activity, overlayColor),
            duration,
            listener
        )
    }
}
