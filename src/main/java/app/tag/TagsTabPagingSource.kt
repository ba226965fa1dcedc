/*
 * Loads numbered pages of stickers for one tag, starting at page 1 when the key is null. The first
 * page puts stickers passed in from outside ahead of the fetched ones. After each fetch, false is
 * emitted to the view model's blocked state in a coroutine that is not awaited. Any exception
 * becomes an error result.
 */
package app.tag

import androidx.lifecycle.viewModelScope
import com.bratelio.sticker.pojo.OnlineSticker
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import multitag.MultiTagStickerViewModel

class TagsTabPagingSource(
    private val tag: String,
    private val viewModel: MultiTagStickerViewModel,
    private val repository: TagsRepository,
    private val preStickers: List<OnlineSticker>
) : PagingSource<Int, OnlineSticker>() {

    private val logTag = "AiTagSearchPagingSource"

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, OnlineSticker> {
        return try {
            val page = params.key ?: 1
            val stickers = repository.getStickers4TagsTab(
                page, tag
            ).first()
            viewModel.viewModelScope.launch {
                viewModel.getBlockedState().emit(false)
            }

            // For example, a non-empty page 3 gives key 4, and an empty page 4 gives null, which
            // stops paging. Because distinctBy keeps the first copy, a preloaded sticker wins over
            // a fetched one with the same id.
            val nextPage = if (stickers.isNullOrEmpty()) null else page + 1
            // the first page starts with the preloaded stickers, each listed once
            PagingSource.LoadResult.Page(
                if (page == 1) (preStickers + stickers.orEmpty()).distinctBy { it.id } else stickers ?: ArrayList(),
                null,
                nextPage
            )
        } catch (e: Exception) {
            Logger.e(logTag, "load: ${e.message}")
            PagingSource.LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, OnlineSticker>): Int? {
        // A null key makes a refresh start over at page 1, which adds the preloaded stickers
        // again.
        return null
    }

    override val jumpingSupported: Boolean
        get() = true
}
