package com.bratelio.sticker.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.lokiai.facetoon.R

/**
 * Sticker detail header banner that offers to connect the WhatsApp sticker folder. A tap calls
 * onConnect; onConnected shows the connected state until the host hides the banner.
 */
class ConnectWABanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var onConnect: (() -> Unit)? = null

    private val label = TextView(context).also { addView(it) }

    init {
        setOnClickListener { onConnect?.invoke() }
        refresh()
    }

    fun refresh() {
        label.setText(R.string.connect_wa_banner)
    }

    fun onConnected() {
        label.setText(R.string.connect_wa_banner_connected)
    }
}
