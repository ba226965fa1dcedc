/*
 * Loads the current user's tagged stickers page by page for the Paging library, with no tag filter
 * and no backward paging. After each successful fetch it clears the view model's blocked state on
 * that view model's own scope. Loading ends at the first null or empty page, and a thrown
 * exception is logged and reported as LoadResult.Error.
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

class MyTagStickerPagingSource(
    private val viewModel: MultiTagStickerViewModel,
    private val repository: TagsRepository,
) : PagingSource<Int, OnlineSticker>() {
    private val logTag = "MyTagStickerPagingSource"
    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, OnlineSticker> {
        try {
            val page = params.key ?: 1
            // The first emission of the repository flow becomes this page.
            val rs = repository.getMyTagStickers(page).first()
            // The emit runs in a separate coroutine, so this load never suspends on it.
            viewModel.viewModelScope.launch {
                viewModel.getBlockedState().emit(false)
            }
            // Page 1 with stickers sets nextKey to 2; an empty or null page sets it to null.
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
     * Returning null makes a refresh restart at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, OnlineSticker>): Int? {
        return null
    }
}
