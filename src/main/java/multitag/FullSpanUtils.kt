/*
 * Marks a view holder's item as full span in a staggered grid and leaves items under other layout
 * managers unchanged.
 */
package multitag

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object FullSpanUtils {
    fun setFullSpan(viewHolder: RecyclerView.ViewHolder) {
        val lp = viewHolder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = true
        }
    }
}
