/*
 * Smoothly scrolls a RecyclerView vertically by a distance taken from a view's hit rectangle.
 * smoothToRecommend moves to the main thread and then posts to the view, so the rectangle is read
 * after the view's pending layout. A null view does nothing.
 */
package app.sticker.overlay

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object StickerPackUiHelper {


    @JvmStatic
    fun smoothToRecommend(recyclerView: RecyclerView?, view: View?) {
        // GlobalScope is not tied to any lifecycle, so the post is queued even if the screen is
        // closing.
        GlobalScope.launch(Dispatchers.Main) {
            view?.post{
                scrollTo(view, recyclerView)
            }
        }
    }


    private fun scrollTo(view: View, recyclerView: RecyclerView?) {
        val rect = Rect()
        view.getHitRect(rect)
        // Marking the scroll as non-touch lets nested-scrolling parents follow a scroll that has
        // no finger behind it.
        recyclerView?.startNestedScroll(View.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
        // For example, a rect top of 300px and a scroll offset of 100px scrolls down by 200px, and
        // a negative result scrolls up.
        recyclerView?.smoothScrollBy(0, rect.top - recyclerView.computeVerticalScrollOffset())
    }

}
