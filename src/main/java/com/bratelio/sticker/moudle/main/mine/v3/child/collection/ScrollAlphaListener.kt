/*
 * Fades in the user mark on the activity's binding as the list scrolls, and holds it at maxAlpha
 * once the vertical offset passes the threshold.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import androidx.recyclerview.widget.RecyclerView

internal class ScrollAlphaListener(
    private val threshold: Int,
    private val activity: MineCollectionDetailActivity,
    private val maxAlpha: Float
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Negative offsets are clamped to zero. For example, with threshold 200, maxAlpha 1 and
        // offset 50, the alpha is 1 × (1 − 150/200) = 0.25.
        val offset = Math.max(0, recyclerView.computeVerticalScrollOffset())
        if (offset > threshold) {
            activity.getBinding().ivUserMark.alpha = maxAlpha
        } else {
            // Alpha grows linearly with the scroll offset until the threshold is reached
            activity.getBinding().ivUserMark.alpha =
                maxAlpha * (1.0f - (threshold - offset) * 1.0f / threshold)
        }
    }
}
