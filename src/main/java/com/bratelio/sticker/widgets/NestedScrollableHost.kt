/*
 * Lets a scrollable child inside a ViewPager2 keep drags along the pager's axis while it can still
 * scroll that way, and hands other drags to the pager. On each intercept pass it finds the nearest
 * ViewPager2 ancestor, checks its first child's scrollability along that orientation, and toggles
 * requestDisallowInterceptTouchEvent on its parent, using the down point as the reference for move
 * deltas.
 */
package com.bratelio.sticker.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta (finger moving right or down) maps to direction -1, meaning content
        // scrolling back toward its start; orientation 0 is horizontal and 1 vertical, matching
        // the ViewPager2 constants.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private fun requestParentIntercept(e: MotionEvent) {
        parentViewPager?.let { parent ->
            val orientation = parent.orientation
            // A child that cannot scroll either way leaves interception untouched, so the pager
            // drags as usual.
            if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    this.parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - downX
                    val dy = e.y - downY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                    // The pager-axis delta is halved, so a move counts as along the pager only if
                    // it is more than twice the cross-axis move; e.g. with a horizontal pager,
                    // dx=-60 and dy=10 give 30 vs 10, and if the child can scroll right,
                    // interception stays disallowed.
                    val scaledDx = dx.absoluteValue * (if (isVpHorizontal) 0.5f else 1f)
                    val scaledDy = dy.absoluteValue * (if (isVpHorizontal) 1f else 0.5f)
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            this.parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                                this.parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                this.parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        requestParentIntercept(e)
        return super.onInterceptTouchEvent(e)
    }
}
