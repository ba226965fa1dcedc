/*
 * Supplies the Paging library with pages of online stickers for a single AI tag, numbering pages
 * from 1 and paging forward only. Each load takes the repository flow's first emission and then
 * clears the view model's blocked state. A null or empty result ends paging, and any exception is
 * logged and returned as a LoadResult.Error.
 */
package app.tag

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bratelio.sticker.pojo.OnlineSticker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import multitag.MultiTagStickerViewModel

class AiTagSearchPagingSource(
    private val tag: String,
    private val viewModel: MultiTagStickerViewModel,
    private val repository: TagsRepository,
) : PagingSource<Int, OnlineSticker>() {
    private val logTag = "AiTagSearchPagingSource"
    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, OnlineSticker> {
        try {
            // The initial load has no key, so it requests page 1; later loads receive the nextKey
            // of the page before.
            val page = params.key ?: 1
            val rs = repository.getStickers4AiTagStickerSearch(page, tag).first()
            // Launched on the view model's scope, so the page is returned without waiting for the
            // emit to finish.
            viewModel.viewModelScope.launch {
                viewModel.getBlockedState().emit(false)
            }
            // Page 2 with stickers gives nextKey 3; a null or empty result gives an empty page and
            // null, which stops appending.
            return LoadResult.Page(
                data = rs ?: arrayListOf(),
                prevKey = null,
                nextKey = if (rs.isNullOrEmpty()) null else page + 1
            )
        } catch (e: Exception) {
            Logger.d(logTag, "load: ${e.message}")
            return LoadResult.Error(e)
        }
    }

    override val keyReuseSupported: Boolean
        get() = true

    /**
     * With no anchor key, a refresh reloads from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, OnlineSticker>): Int? {
        return null
    }
}
