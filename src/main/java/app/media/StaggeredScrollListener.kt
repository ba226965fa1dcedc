/*
 * Recomputes the span assignments of a staggered grid each time scrolling comes to rest, so items
 * can be laid out again to fill gaps.
 */
package app.media

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager

        // A missing layout manager is ignored, but any other type throws, and only when scrolling
        // goes idle.
        if (layoutManager == null) return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (layoutManager is StaggeredGridLayoutManager) {
                layoutManager.invalidateSpanAssignments()
            } else {
                throw RuntimeException("layoutManager 只支持 StaggeredGridLayoutManager 类型")
            }
        }
    }

}
