/*
 * Swipe-to-refresh container that, on construction, colours its progress spinner with the single
 * accent colour resource.
 */
package com.calrolin.widget.accentcolorswiperefreshlayout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrolin.uikit.R

class AccentColorSwipeRefreshLayout(
    context: Context,
    attrs: AttributeSet?
) : SwipeRefreshLayout(context, attrs) {
    init {
        setColorSchemeResources(R.color.accent)
    }
}
