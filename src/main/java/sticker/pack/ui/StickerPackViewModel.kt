/*
 * Holds the paged stream of online sticker packs for the current keyword, cached in the view
 * model's scope so collectors share one loaded result.
 */
package sticker.pack.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.bratelio.sticker.pojo.OnlineStickerPack

class StickerPackViewModel : ViewModel() {
    /**
     * Read each time a new paging source is built, so a change applies only once the current
     * source is invalidated.
     */
    var keyword: String = ""

    // 在viewModelScope中搞，可以即使在Acitivity R 冲重建，StickerPackViewModel 实例不变
    // 那么paging来的数据不会丢失，不用重新拉取
    val packs = Pager(
        PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            TagPackPagingSource(keyword)
        }
    ).flow.cachedIn(viewModelScope)
}
