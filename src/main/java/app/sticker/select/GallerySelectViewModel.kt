/*
 * Builds a paged, cached gallery of media stickers whose visible items are re-filtered whenever
 * selectionState changes.
 */
package app.sticker.select

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import selection.MediaStickerEntity
import sticker.data.GalleryStickerPageSource
import sticker.data.MediaStoreQuery

class GallerySelectViewModel(
    private val repository: MediaStoreQuery = MediaStoreQuery(),
) : ViewModel() {

    /**
     * The first flag turns filtering on and the second is the isSelected value to keep, so (true,
     * false) shows only unselected items and (false, anything) shows all.
     */
    val selectionState = MutableStateFlow<Pair<Boolean, Boolean>>(false to false)

    val pagerFlow: Flow<PagingData<MediaStickerEntity>> =
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { GalleryStickerPageSource(repository, 20) }
        )
            .flow
            .cachedIn(viewModelScope)
            .combine(selectionState) { pagingData, value ->
                pagingData.filter { item ->
                    if (!value.first) {
                        return@filter true
                    }
                    item.isSelected == value.second
                }
            }
}
