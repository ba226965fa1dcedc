package app.media

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Puts [spacing] pixels between the cells of a grid of [spanCount] columns (none at the outer
 * edges): each column gives up an equal share, and every row but the first gets it on top.
 */
class GridSpacingDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return
        }
        val column = when (val params = view.layoutParams) {
            is GridLayoutManager.LayoutParams -> params.spanIndex
            is StaggeredGridLayoutManager.LayoutParams -> params.spanIndex
            else -> position % spanCount
        }
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
