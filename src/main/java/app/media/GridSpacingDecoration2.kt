/*
 * Gives each grid or staggered-grid item top and bottom spacing, plus left and right offsets
 * picked by its span index. The init block converts the dp arguments to pixels once. It
 * precomputes one offset pair per column so that edge margins and gaps come out as requested,
 * while every column gives up the same total width. getItemOffsets only looks those pairs up.
 */
package app.media

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.media.ViewUtils
import logging.Logger
import kotlin.properties.Delegates

/**
 * 针对 StaggeredGrid/Grid 布局的自定义间距装饰器。
 *
 * 根据列数调整每列的左右留白，使每一列的实际宽度保持一致。
 */
class GridSpacingDecoration2 @JvmOverloads constructor(
    private val top: Int,
    private val bottom: Int,
    private val horizontal: Int,
    private val itemSpace: Int,
    private val columns: Int,
) : RecyclerView.ItemDecoration() {
    private val offsetsBySpan = mutableMapOf<Int, Pair<Float, Float>>()
    private var trueTop: Int by Delegates.notNull()
    private var trueBottom: Int by Delegates.notNull()
    private var trueHorizontal: Int by Delegates.notNull()
    private var trueItemSpace: Int by Delegates.notNull()


    init {
        trueTop = ViewUtils.dpToPx(top)
        trueBottom = ViewUtils.dpToPx(bottom)
        trueHorizontal = ViewUtils.dpToPx(horizontal)
        trueItemSpace = ViewUtils.dpToPx(itemSpace)

        // 计算每列的额外间距，从而保证瀑布流两侧整齐对齐。
        val s =
            ((2 * (trueHorizontal) + (columns - 1) * (trueItemSpace)) / columns).toFloat()
        Logger.debug("ItemDecoration", "s is : $s")
        // s is the total horizontal offset per item, truncated by integer division before it
        // becomes a float. With 20 px edges, 16 px gaps and 3 columns, s = 72 / 3 = 24, giving the
        // pairs (20, 4), (12, 12) and (4, 20). Each gap is then 4 + 12 or 12 + 4 = 16.
        offsetsBySpan[0] = trueHorizontal.toFloat() to s - trueHorizontal

        // Each column's left offset is whatever the previous column's right offset leaves of the
        // gap.
        for (i in 1 until columns) {
            val left = (trueItemSpace).toFloat() - offsetsBySpan[i - 1]!!.second
            val right = s - left
            offsetsBySpan[i] = left to right
        }
        Logger.debug("ItemDecoration", "columns : $offsetsBySpan")
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        if (view.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            outRect.top = trueTop
            outRect.bottom = trueBottom
            val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Full-span items get only the vertical spacing; their left and right are left
            // unchanged.
            if (params.isFullSpan) {
                return
            }
            val offset = offsetsBySpan[params.spanIndex]!!
            outRect.left = offset.first.toInt()
            outRect.right = offset.second.toInt()
            Logger.debug("ItemDecoration", "getItemOffsets: spanIndex ${params.spanIndex} outRec: left  ${outRect.left} right ${outRect.right}")
        }
        if (view.layoutParams is GridLayoutManager.LayoutParams) {
            outRect.top = trueTop
            outRect.bottom = trueBottom
            val params = view.layoutParams as GridLayoutManager.LayoutParams
            // An item covering all columns is treated like a full-span one. Narrower multi-span
            // items take the pair of their starting span.
            if (params.spanSize == columns) {
                return
            }
            val offset = offsetsBySpan[params.spanIndex]!!
            outRect.left = offset.first.toInt()
            outRect.right = offset.second.toInt()
        }
    }
}
