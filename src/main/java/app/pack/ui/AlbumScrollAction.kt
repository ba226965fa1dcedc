package app.pack.ui

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.grid.LazyGridState

private class AlbumScrollAction(
    private val photo: GalleryPhotoData?,
    private val scope: CoroutineScope,
    private val listState: LazyGridState,
    private val row: Int,
    private val column: Int,
    private val source: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // A tap on an empty cell does nothing.
        if (photo != null) {
            // Row 2, column 1 scrolls to index 7, and show() runs only after the scroll call returns.
            scope.launch {
                // Three photos per row.
                listState.scrollToItem(row * 3 + column)
                source.show()
            }
        }
    }
}
