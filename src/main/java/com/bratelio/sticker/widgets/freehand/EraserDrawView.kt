/*
 * Records one finger stroke as a smoothed Path without drawing it, and reports it through
 * onPathUpdateListener as the finger moves and once more on lift. Each ACTION_DOWN resets the same
 * Path instance the listener receives.
 */
package com.bratelio.sticker.widgets.freehand

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

class EraserDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val path = Path()
    private var lastX = 0f
    private var lastY = 0f

    // 路径更新回调：bool 表示手指已抬起
    var onPathUpdateListener: ((Path, Boolean) -> Unit)? = null

    private fun startStroke(x: Float, y: Float) {
        path.reset()
        path.moveTo(x, y)
        lastX = x; lastY = y
    }

    private val touchTolerance: Float
        get() = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

    /**
     * A segment is added only after a move of at least the touch slop on either axis, as a
     * quadratic curve with the previous point as control and the midpoint as end; e.g. last (0,0),
     * slop 8, new (10,2) curves to (5,1).
     */
    private fun moveStroke(x: Float, y: Float) {
        val dx = abs(x - lastX)
        val dy = abs(y - lastY)
        if (dx >= touchTolerance || dy >= touchTolerance) {
            val cx = (x + lastX) / 2f
            val cy = (y + lastY) / 2f
            path.quadTo(lastX, lastY, cx, cy)
            lastX = x; lastY = y
            onPathUpdateListener?.invoke(path, false)
        }
    }

    fun clearPath() {
        path.reset()
        lastX = 0f
        lastY = 0f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        Log.w("EraserDrawView", "action = $action")
        val x = event.x
        val y = event.y
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                startStroke(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                moveStroke(x, y)
            }
            MotionEvent.ACTION_UP -> {
                // The straight line makes the stroke end under the finger even when the last move
                // stayed below the slop.
                path.lineTo(x, y)
                onPathUpdateListener?.invoke(path, true)
            }
            // Cancel empties the path without calling the listener.
            MotionEvent.ACTION_CANCEL -> {
                clearPath()
            }
        }
        return true
    }
}
