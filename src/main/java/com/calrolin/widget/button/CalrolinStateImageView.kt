/*
 * Image view that hands styling to an ImageButtonStyler. Construction passes the
 * CalrolinStateImageView XML attributes to the styler, if any are given, and then applies its
 * style. Each layout pass is forwarded to the styler after the normal layout.
 */
package com.calrolin.widget.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.calrolin.uikit.R

open class CalrolinStateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val stateHelper = ImageButtonStyler(this)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Forwarded after super so the styler receives bounds from the layout that has just
        // completed.
        stateHelper.onLayout(changed, left, top, right, bottom)
    }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalrolinStateImageView)
            stateHelper.applyAttributes(typedArray)
            typedArray.recycle()
        }
        stateHelper.applyStyle()
    }
}
