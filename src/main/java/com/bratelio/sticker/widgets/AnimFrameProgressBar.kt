package com.bratelio.sticker.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The frame picker's seek bar: a track with a round thumb at the progress (0 to 1). Dragging or
 * tapping moves the thumb and reports the new progress as coming from the user.
 */
class AnimFrameProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private var touchSeekListener: ((progress: Float, fromUser: Boolean) -> Unit)? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val donePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(47, 128, 237) }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun setTouchSeekListener(listener: (progress: Float, fromUser: Boolean) -> Unit) {
        touchSeekListener = listener
    }

    /** progress runs from 0 to 1 whether or not it was worked out as a percentage of the frames. */
    fun setProgress(progress: Float, percentProgress: Boolean) {
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    fun getProgress(): Float = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        val left = paddingLeft + radius
        val right = width - paddingRight - radius
        val cy = height / 2f
        val track = height / 6f
        val x = left + (right - left) * progress
        canvas.drawRoundRect(left, cy - track, right, cy + track, track, track, trackPaint)
        canvas.drawRoundRect(left, cy - track, x, cy + track, track, track, donePaint)
        canvas.drawCircle(x, cy, radius * 0.8f, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val radius = height / 2f
        val left = paddingLeft + radius
        val right = width - paddingRight - radius
        if (right <= left) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                progress = ((event.x - left) / (right - left)).coerceIn(0f, 1f)
                invalidate()
                touchSeekListener?.invoke(progress, true)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
