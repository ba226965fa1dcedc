/*
 * Lets the user draw a lasso with the finger, shown as a white dashed line under a thinner blue
 * dashed line. Every event other than up or cancel appends points to mPaintPoint and rebuilds the
 * Path from them. On lift, a long enough stroke is closed back to its first point and passed to
 * onFingerUpCallback, while a short one is wiped.
 */
package com.bratelio.sticker.widgets.freehand

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.media.ViewUtils
import kotlin.math.abs

class LassoDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : View(
    context, attrs, defStyleAttrs
) {
    private val mPaintPoint: MutableList<Point> = ArrayList()
    var onFingerUpCallback: ((Path) -> Unit)? = null
    private val path = Path()

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun notifyPathComplete() {
        onFingerUpCallback?.invoke(path)
    }


    init {
        setDrawingCacheEnabled(true)
        initPaints()
    }


    /**
     * 检查最后一个点是否靠近第一个点（用于判定是否闭合）
     */
    private fun isNearStart(start: Point, end: Point): Boolean {
        // Close means within 3 px on both axes; e.g. (100,100) and (102,98) count, but (100,100)
        // and (104,100) do not.
        return abs(start.x - end.x) < 3 && abs(start.y - end.y) < 3 && mPaintPoint.size >= 10
    }

    /**
     * 使用路径点生成 Path 对象（平滑连接）
     */
    private fun buildPath() {
        // Points are taken two at a time: index 0 is the moveTo, each later even index is a quadTo
        // control with the next point as its end, and a trailing even index becomes a lineTo; e.g.
        // 5 points give moveTo p0, quadTo(p2,p3), lineTo p4, so p1 is not on the path.
        path.reset()
        var isFirst = true
        var i = 0
        while (i < mPaintPoint.size) {
            val point = mPaintPoint[i]
            if (isFirst) {
                path.moveTo(point.x.toFloat(), point.y.toFloat())
                isFirst = false
            } else if (i < mPaintPoint.size - 1) {
                val next = mPaintPoint[i + 1]
                // 使用二次贝塞尔曲线平滑连接
                path.quadTo(
                    point.x.toFloat(), point.y.toFloat(), next.x.toFloat(), next.y.toFloat()
                )
            } else {
                path.lineTo(point.x.toFloat(), point.y.toFloat())
            }
            i += 2
        }
    }

    /**
     * add手指经过的所有历史点，保证绘制流畅
     * @param event 手指的事件（带有历史点坐标）
     */
    private fun addHistoricalPoints(event: MotionEvent) {
        val historySize = event.historySize

        // The current point is added only after the last history entry, so an event with no
        // history, such as ACTION_DOWN, adds nothing; coordinates are truncated to whole pixels.
        for (p in 0 until historySize) {
            val point = Point()
            point.x = event.getHistoricalX(p).toInt()
            point.y = event.getHistoricalY(p).toInt()
            mPaintPoint.add(point)
            if (p == event.historySize - 1) {
                val current = Point()
                current.x = event.x.toInt()
                current.y = event.y.toInt()
                mPaintPoint.add(current)
            }
        }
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
            // The 0.5 dp phase shift and the swapped 12/13 dp intervals place each blue dash
            // inside a slightly longer white dash, so the white stroke shows as a rim around it.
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

    fun clearPoints() {
        mPaintPoint.clear()
        buildPath()
        invalidate()
    }

    /**
     * Unlike clearPoints, this does not invalidate, so the last lasso stays on screen until the
     * next redraw.
     */
    fun resetPath() {
        mPaintPoint.clear()
        path.reset()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, outlinePaint)
        canvas.drawPath(path, linePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        val action = e.action
        Log.w("LassoDrawView", "action = $action")
        when (action) {
            MotionEvent.ACTION_UP -> {
                // Strokes of 25 points or fewer are dropped. Points from a finished lasso stay in
                // mPaintPoint until clearPoints or resetPath runs, so a new gesture appends to
                // them.
                if (mPaintPoint.size > 25) {
                    val firstPoint = mPaintPoint[0]
                    val lastPoint = mPaintPoint[mPaintPoint.size - 1]
                    if (!isNearStart(firstPoint, lastPoint)) {
                        // Appending the first point closes the lasso; buildPath reaches this last
                        // point either as a quadTo end when the count is even or as a lineTo when
                        // it is odd.
                        mPaintPoint.add(mPaintPoint[0])
                        buildPath()
                        notifyPathComplete()
                        invalidate()
                    } else {
                        buildPath()
                        notifyPathComplete()
                        invalidate()
                    }
                } else {
                    clearPoints()
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                clearPoints()
            }

            else -> {
                addHistoricalPoints(e)
                buildPath()
                invalidate()
            }
        }
        return true
    }
}
