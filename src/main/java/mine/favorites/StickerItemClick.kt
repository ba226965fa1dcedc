package mine.favorites

import app.analytics.EventTracker
import dd.f_2
import e0.v0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StickerItemClick(
    private val scope: CoroutineScope,
    private val selectionController: v0_2,
    private val loader: f_2,
    private val index: Int
) : () -> Unit {
    /**
     * Both analytics events fire on every tap, before the coroutine starts.
     */
    override fun invoke() {
        EventTracker.logEventWithParams("Mine_Favorite_Sticker_Detail_Item")
        EventTracker.logEventWithParams("Bookmark_Sticker_Detail_Item_Tap")
        scope.launch {
            // When n() is true, neither q() nor k(index) runs. Otherwise q() runs first.
            if (selectionController.n()) return@launch
            selectionController.q()
            loader.k(index)
        }
    }
}
