/*
 * Button that adds a TextButtonStyler on top of the icon handling. Construction passes the
 * CalrolinStateButton XML attributes to the styler and then applies its style. Each layout pass is
 * forwarded to the styler after the normal layout.
 */
package com.calrolin.widget.button

import android.content.Context
import android.util.AttributeSet
import com.calrolin.uikit.R

open class CalrolinStateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : CalrolinButton(context, attrs, defStyleAttr) {
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super so the styler receives bounds from the layout that has just completed.
        stateHelper.onLayout(changed, left, top, right, bottom)
    }

    protected val stateHelper = TextButtonStyler(this)

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalrolinStateButton)
            stateHelper.applyAttributes(typedArray)
            typedArray.recycle()
        }
        stateHelper.applyStyle()
    }
}
