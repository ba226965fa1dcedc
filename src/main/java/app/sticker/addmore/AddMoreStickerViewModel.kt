/*
 * Exposes the add-more sticker pages as a flow cached in the view model's scope, so collectors
 * share the loaded pages.
 */
package app.sticker.addmore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.catch

class AddMoreStickerViewModel : ViewModel() {

    /**
     * Page size 18 matches the full-page size that the paging source checks.
     */
    val stickers = Pager(PagingConfig(pageSize = 18, prefetchDistance = 1)) {
        AddMorePagingSource()
    }.flow.catch {
        // Errors from the flow are ignored.
    }.cachedIn(viewModelScope)
}
