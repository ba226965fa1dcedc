/*
 * Handles a tap on the sticker at a given index by logging two analytics events and then, in a
 * coroutine, opening the bottom sheet and moving the pager to that index.
 */
package mine.favorites

import app.analytics.EventTracker
import androidx.compose.material.ModalBottomSheetState
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StickerItemClick(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val pagerState: PagerState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        EventTracker.logEventWithParams("Mine_Favorite_Sticker_Detail_Item")
        EventTracker.logEventWithParams("Bookmark_Sticker_Detail_Item_Tap")
        scope.launch {
            // When isVisible is true, neither show() nor animateScrollToPage(index) runs. Otherwise
            // show() runs first.
            if (sheetState.isVisible) return@launch
            sheetState.show()
            // show() suspends until the sheet has finished opening, so the page scroll starts only
            // after that.
            pagerState.animateScrollToPage(index)
        }
    }
}
