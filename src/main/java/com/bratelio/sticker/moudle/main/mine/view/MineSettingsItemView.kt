/*
 * A compound settings row that inflates view_item_settings into itself and binds it through
 * IconRowItemBinding. When XML attributes are supplied, it reads attrSet147 once to set the icon,
 * the name and the visibility of the next button and right text. Callers can later change only the
 * right text through setRightText.
 */
package com.bratelio.sticker.moudle.main.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.IconRowItemBinding
import com.lokiai.facetoon.R
import com.dratetia.textsticker.R.styleable

class MineSettingsItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private var binding: IconRowItemBinding? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_item_settings, this)
        binding = IconRowItemBinding.bind(this)

        // With no attrs, for example when the view is built in code, the inflated layout keeps its
        // own defaults and nothing is styled.
        attrs?.let {
            val arr =
                context.obtainStyledAttributes(
                    attrs,
                    styleable.attrSet147
                )
            binding?.icon?.setImageDrawable(arr.getDrawable(0))
            binding?.nameText?.text = arr.getString(1)
            // The next button stays visible unless index 3 is explicitly false, while the right
            // text stays hidden unless index 4 is explicitly true.
            binding?.nextButton?.visibility =
                if (arr.getBoolean(3, true)) VISIBLE else GONE
            binding?.rightText?.visibility =
                if (arr.getBoolean(4, false)) VISIBLE else GONE
            // The TypedArray is recycled only after all four reads, so it must not be touched past
            // this point.
            arr.recycle()
        }
    }

    fun setRightText(rightText: String) {
        binding?.rightText?.text = rightText
    }
}
