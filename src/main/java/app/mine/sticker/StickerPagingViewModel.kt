/*
 * Exposes a paged stream of downloaded stickers, cached in viewModelScope so collectors share the
 * loaded pages.
 */
package app.mine.sticker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.bratelio.sticker.pojo.OnlineSticker

class StickerPagingViewModel : ViewModel() {

    var filter: ((OnlineSticker) -> Boolean)? = null
    /**
     * The factory reads filter for each new source, so a change applies from the next refresh.
     */
    val pagingFlow =
        Pager(config = PagingConfig(18, 3),
            pagingSourceFactory = { MineDownloadStickerPagingSource(filter) }).flow
            .cachedIn(viewModelScope)
}
