/*
 * Watches vertical drags passing through this layout and, only when its context is a
 * StyleActivity, asks that activity to slide its hover card up or down. Every event is still
 * dispatched normally to the children.
 */
package com.bratelio.sticker.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.coordinatorlayout.R
import com.bratelio.sticker.moudle.main.StyleActivity

class NestedCoordinatorLayoutForMineFragment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @SuppressLint("PrivateResource") defStyleAttr: Int = R.attr.coordinatorLayoutStyle
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (context !is StyleActivity) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                val offsetY = ev.y - downY
                when {
                    // Fires on every move more than 20 px below the down point, so one drag can
                    // call slideHoverCardUp many times; e.g. down at y=100, move to y=125 gives
                    // offsetY 25.
                    offsetY > 20f -> {
                        (context as? StyleActivity)?.slideHoverCardUp()
                    }

                    offsetY < -20f -> {
                        (context as? StyleActivity)?.slideHoverCardDown()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
