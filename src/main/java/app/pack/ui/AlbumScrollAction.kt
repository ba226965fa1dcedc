package app.pack.ui

import e0.v0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import y.a0_2

private class AlbumScrollAction(
    private val photo: GalleryPhotoData?,
    private val scope: CoroutineScope,
    private val listState: a0_2,
    private val row: Int,
    private val column: Int,
    private val source: v0_2,
) : () -> Unit {
    override fun invoke() {
        // A tap on an empty cell does nothing.
        if (photo != null) {
            // Row 2, column 1 scrolls to index 7, and q() runs only after the scroll call returns.
            scope.launch {
                // Three photos per row.
                listState.a0(row * 3 + column)
                source.q()
            }
        }
    }
}
