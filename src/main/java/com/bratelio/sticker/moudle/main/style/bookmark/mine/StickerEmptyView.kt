/*
 * Empty-state view that inflates its layout into itself at construction. The binding is created
 * lazily on first access, after that inflation has already run.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lokiai.facetoon.R
import app.binding.EmptyViewBinding

class StickerEmptyView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val binding by lazy { EmptyViewBinding.bind(this) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_sticker_empty, this)
    }
}
