/*
 * Fills a lazy grid with one sticker cell for each preview of the current bookmark, reading shared
 * Compose state each time the grid content is built. A cell's select callback adds or removes its
 * id in the shared selection list. A cell's tap launches a coroutine that shows the bottom sheet
 * and then scrolls the pager to the tapped index.
 */
package bookmark

import app.analytics.EventTracker
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.accompanist.pager.PagerState
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineBookmarkSticker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PreviewGridContent(
    private val bookmark: State<OnlineBookmark?>,
    private val selectedIds: SnapshotStateList<String>,
    private val selectMode: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val loadState: ModalBottomSheetState,
    private val gridState: PagerState,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(grid: LazyGridScope) {
        // When either the bookmark or its previews are null, the grid gets no items at all.
        val list = bookmark.value?.previews ?: return

        grid.items(
            count = list.size,
            contentType = PreviewKeyFunction(list),
        ) { itemIndex ->
            val itemData = list[itemIndex]
            // A cell counts as selected when its preview id is present in selectedIds, so equal
            // ids share one selection state.
            showStickerItem(
                selectedId = selectedIds.contains(itemData.id),
                isSelectMode = selectMode.value,
                itemData = itemData,
                onItemSelect = {
                    EventTracker.logEventWithParams("Bookmark_Sticker_Detail_Select_Change")
                    if (selectedIds.contains(itemData.id)) selectedIds.remove(itemData.id)
                    else selectedIds.add(itemData.id)
                },
                onClick = {
                    EventTracker.logEventWithParams("Bookmark_Sticker_Detail_Item_Tap")

                    // nothing happens while the sheet is already visible
                    scope.launch {
                        if (loadState.isVisible) return@launch

                        // show() suspends, so the pager scrolls only after the sheet is up. For
                        // example, tapping the fourth cell scrolls to page 3.
                        loadState.show()
                        // Scroll to the target page
                        gridState.scrollToPage(itemIndex)
                    }
                }
            )
        }
    }
}

/**
 * Gives every item the same null content type, after reading list[index], which throws for an
 * index outside the list.
 */
class PreviewKeyFunction(private val list: List<OnlineBookmarkSticker>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        list[index]
        return null
    }
}
