/*
 * Gives RecyclerView grid and staggered-grid items fixed top and bottom gaps and splits the
 * horizontal gap between columns so every cell gives up the same total width. The constructor
 * converts the sizes with toPx and precomputes left and right offsets for each span index.
 * getItemOffsets then looks those offsets up by the view's span index.
 */
package app.media

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.extensions.toPx
import kotlin.properties.Delegates

class SpacingItemDecoration(
    private val topSpacing: Int,
    private val bottomSpacing: Int,
    itemSpacing: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Set once in init; reading them earlier would throw.
     */
    private var trueTop by Delegates.notNull<Int>()
    private var trueBottom by Delegates.notNull<Int>()
    private var trueItemSpace by Delegates.notNull<Int>()

    private val offsetsByIndex = mutableMapOf<Int, Pair<Float, Float>>()

    init {
        trueTop = topSpacing.toPx()
        trueBottom = bottomSpacing.toPx()
        trueItemSpace = itemSpacing.toPx()

        // 平分间距
        val secondOffset = (spanCount.toFloat() - 1) / spanCount * trueItemSpace
        offsetsByIndex[0] = Pair(0f, secondOffset)
        for (index in (1 until spanCount)) {
            val prevFirst = offsetsByIndex[index - 1]!!.second
            val curFirst = trueItemSpace - prevFirst
            val curSecond = secondOffset - curFirst
            offsetsByIndex[index] = Pair(curFirst, curSecond)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        if (view.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            outRect.top = trueTop
            outRect.bottom = trueBottom
            // Full-span items get only vertical spacing, with no horizontal inset.
            if ((view.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan) return
            // The span index must be below spanCount, or the map lookup fails with a
            // NullPointerException.
            val curOffsets = offsetsByIndex[(view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex]!!
            outRect.left = curOffsets.first.toInt()
            outRect.right = curOffsets.second.toInt()
        }

        if (view.layoutParams is GridLayoutManager.LayoutParams) {
            outRect.top = trueTop
            outRect.bottom = trueBottom
            // A grid item spanning every column is treated like a full-span item.
            if ((view.layoutParams as GridLayoutManager.LayoutParams).spanSize == spanCount) return
            val curOffsets = offsetsByIndex[(view.layoutParams as GridLayoutManager.LayoutParams).spanIndex]!!
            outRect.left = curOffsets.first.toInt()
            outRect.right = curOffsets.second.toInt()
        }
    }
}
