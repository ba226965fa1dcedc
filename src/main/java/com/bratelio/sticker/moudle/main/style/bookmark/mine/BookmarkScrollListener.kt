/*
 * Fades the activity's ivUserMark in as the list scrolls down, reaching full headerAlpha once the
 * offset passes threshold.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import androidx.recyclerview.widget.RecyclerView

internal class BookmarkScrollListener(
    private val threshold: Int,
    private val activity: MineCollectionDetailActivity,
    private val headerAlpha: Float
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val scrollOffset = maxOf(0, recyclerView.computeVerticalScrollOffset())
        val binding = activity.getBinding()
        if (scrollOffset > threshold) {
            binding.ivUserMark.alpha = headerAlpha
        } else {
            // Alpha grows linearly with the offset. With threshold 200, offset 50 and headerAlpha
            // 1, alpha is 1 - 150/200 = 0.25, and at offset 0 it is 0.
            binding.ivUserMark.alpha =
                headerAlpha * (1f - 1f * (threshold - scrollOffset) / threshold)
        }
    }
}
