/*
 * Loads pages of online stickers for one tag using a text cursor: the first load has a null key,
 * and each later load passes the id of the last sticker on the previous page. After each fetch,
 * false is emitted to the view model's blocked state in a launched coroutine that is not awaited.
 * Any exception becomes an error result.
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

class TabsStickersPagingSource(
    private val tag: String,
    private val viewModel: MultiTagStickerViewModel,
    private val repository: TagsRepository
) : PagingSource<String, OnlineSticker>() {

    private val logTag = "TabsStickersPagingSource"

    override suspend fun load(params: PagingSource.LoadParams<String>): PagingSource.LoadResult<String, OnlineSticker> {
        return try {
            val threadTime = params.key
            Logger.e(logTag, "load: $threadTime")
            val stickers = repository.getTabsSticker(
                tag, threadTime
            ).first()
            viewModel.viewModelScope.launch {
                viewModel.getBlockedState().emit(false)
            }

            // the id of the last loaded sticker is the key of the next page
            val time = if (stickers.isNullOrEmpty()) null else stickers.last().id
            // The previous key is null, so paging only moves forward. An empty or null list gives
            // a null next key, which ends loading.
            PagingSource.LoadResult.Page(
                stickers ?: ArrayList(),
                null,
                time
            )
        } catch (e: Exception) {
            Logger.e(logTag, "load: ${e.message}")
            PagingSource.LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<String, OnlineSticker>): String? {
        // With no refresh key, a refresh starts again from the first page, which has no key.
        return null
    }

    override val jumpingSupported: Boolean
        get() = true
}
