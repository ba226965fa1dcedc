/*
 * Scrolls the given list so the item at the view model's selected index sits at the top, with no
 * extra offset.
 */
package app.pack.ui

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun addPackCoroutine(
    listState: LazyListState,
    viewModel: AlbumPackDetailViewModel
) {
    val index = viewModel.getSelectedIndex()
    listState.animateScrollToItem(
        index = index,
        scrollOffset = 0
    )
}
