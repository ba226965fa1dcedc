package com.bratelio.sticker.widgets.freehand

import android.graphics.Matrix
import android.view.MotionEvent
import kotlin.math.hypot

/**
 * Turns touches into a matrix: one finger moves the image, two fingers move and scale it around
 * their midpoint. Every change goes to the listener.
 */
class MatrixTransformHelper(private val listener: MatrixChangeListener) {

    interface MatrixChangeListener {
        fun onMatrixChanged(matrix: Matrix)
    }

    private val matrix = Matrix()
    private var lastX = 0f
    private var lastY = 0f
    private var lastDistance = 0f

    fun setMatrix(matrix: Matrix) {
        this.matrix.set(matrix)
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> remember(event)
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> remember(event, event.actionIndex)
            MotionEvent.ACTION_MOVE -> {
                val x = midX(event, -1)
                val y = midY(event, -1)
                matrix.postTranslate(x - lastX, y - lastY)
                if (event.pointerCount > 1) {
                    val distance = distance(event)
                    if (lastDistance > 0f && distance > 0f) {
                        val scale = distance / lastDistance
                        matrix.postScale(scale, scale, x, y)
                    }
                    lastDistance = distance
                }
                lastX = x
                lastY = y
                listener.onMatrixChanged(matrix)
            }
        }
        return true
    }

    /** Starts from the current fingers; for a pointer going up, skip it. */
    private fun remember(event: MotionEvent, leaving: Int = -1) {
        val up = event.actionMasked == MotionEvent.ACTION_POINTER_UP
        val skip = if (up) leaving else -1
        lastX = midX(event, skip)
        lastY = midY(event, skip)
        lastDistance = if (event.pointerCount - (if (up) 1 else 0) > 1) distance(event) else 0f
    }

    private fun midX(event: MotionEvent, skip: Int): Float {
        var sum = 0f
        var n = 0
        for (i in 0 until event.pointerCount) if (i != skip) { sum += event.getX(i); n++ }
        return if (n == 0) 0f else sum / n
    }

    private fun midY(event: MotionEvent, skip: Int): Float {
        var sum = 0f
        var n = 0
        for (i in 0 until event.pointerCount) if (i != skip) { sum += event.getY(i); n++ }
        return if (n == 0) 0f else sum / n
    }

    private fun distance(event: MotionEvent): Float =
        if (event.pointerCount < 2) 0f else hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
}
