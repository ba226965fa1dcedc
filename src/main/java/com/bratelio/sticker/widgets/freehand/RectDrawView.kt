/*
 * Lets the user drag out an axis-aligned rectangle and draws it with the same white-under-blue
 * dashed pair as the lasso view. The press point is kept in startPoint, each move rebuilds
 * rectPath from that point to the finger, and on lift the path is handed to onFingerUpCallback as
 * is.
 */
package com.bratelio.sticker.widgets.freehand

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.media.ViewUtils

class RectDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : View(context, attrs, defStyleAttrs) {

    var onFingerUpCallback: ((Path) -> Unit)? = null
    private val rectPath = Path()
    /**
     * Set on ACTION_DOWN and kept for the whole drag as the fixed corner.
     */
    private val startPoint = PointF()

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setDrawingCacheEnabled(true)
        initPaints()

    }

    private fun initPaints() {

        // 线1
        outlinePaint.apply {
            pathEffect = DashPathEffect(
                floatArrayOf(
                    ViewUtils.dp2px(13f).toFloat(), ViewUtils.dp2px(12f).toFloat()
                ), 0f
            )
            style = Paint.Style.STROKE
            strokeWidth = ViewUtils.dp2px(6F).toFloat()
            color = Color.WHITE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

        // 线2
        linePaint.apply {
            pathEffect = DashPathEffect(
                floatArrayOf(
                    ViewUtils.dp2px(12f).toFloat(), ViewUtils.dp2px(13f).toFloat()
                ), -ViewUtils.dp2px(0.5f).toFloat()
            )
            style = Paint.Style.STROKE
            strokeWidth = ViewUtils.dp2px(4F).toFloat()
            color = Color.parseColor("#5DA8FF")
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    fun clearRect() {
        rectPath.reset()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(rectPath, outlinePaint)
        canvas.drawPath(rectPath, linePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startPoint.x = e.x
                startPoint.y = e.y
            }

            MotionEvent.ACTION_MOVE -> {
                rectPath.reset()
                val endX = e.x
                val endY = e.y
                // Min/max ordering lets the drag go in any direction; e.g. start (100,200) and
                // finger (40,260) give left 40, top 200, right 100, bottom 260.
                rectPath.addRect(
                    startPoint.x.coerceAtMost(endX),
                    startPoint.y.coerceAtMost(endY),
                    startPoint.x.coerceAtLeast(endX),
                    startPoint.y.coerceAtLeast(endY),
                    Path.Direction.CCW
                )
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                // 回调给外层
                onFingerUpCallback?.invoke(rectPath)
            }

            // Cancel wipes the rectangle without notifying the callback.
            MotionEvent.ACTION_CANCEL -> {
                rectPath.reset()
                invalidate()
            }
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true
    }
}
