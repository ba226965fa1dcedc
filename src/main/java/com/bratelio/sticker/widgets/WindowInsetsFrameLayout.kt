/*
 * Gives each child its own copy of the window insets so one child consuming them does not hide
 * them from its siblings, then returns the original insets unchanged; any exception during
 * dispatch also just returns the insets.
 */
package com.bratelio.sticker.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

class WindowInsetsFrameLayout(
    context: Context, attrs: AttributeSet?, defStyleAttrs: Int
) : FrameLayout(context, attrs, defStyleAttrs) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        return try {
            if (!insets.isConsumed) {
                val childCount = childCount
                for (index in 0 until childCount) {
                    val childInsets = WindowInsets(insets)
                    getChildAt(index).dispatchApplyWindowInsets(childInsets)

                }
            }
            insets
        } catch (e: Exception) {
            insets
        }
    }
}
