/*
 * Exposes gallery media as a paged flow cached in viewModelScope; each new MediaFilePageSource
 * loads pages of 20 and receives currentPosition as read at its creation.
 */
package gallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow

class GalleryViewModel : ViewModel() {

    var currentPosition: Int = 0

    // Tạo Pager cho danh sách media
    val mediaFiles: Flow<PagingData<MediaFile>> = Pager(
        PagingConfig(pageSize = 20)
    ) { MediaFilePageSource(20, currentPosition) }.flow
        .cachedIn(viewModelScope)
}
