/*
 * Pages the online stickers matching a list of tags for the Paging library, starting at page 1 and
 * only loading later pages. Each load reads one emission from the repository flow and asks the
 * view model to clear its blocked state. Paging stops on a null or empty page, and errors are
 * logged and handed back as LoadResult.Error.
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

class MultiAiTagPagingSource(
    private val tags: ArrayList<String>,
    private val viewModel: MultiTagStickerViewModel,
    private val repository: TagsRepository,
) : PagingSource<Int, OnlineSticker>() {
    private val logTag = "MultiAiTagPagingSource"
    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, OnlineSticker> {
        try {
            // A missing key means the first load, so page 1 is fetched.
            val page = params.key ?: 1
            // Only the first value of the flow is taken; later emissions are ignored.
            val rs = repository.getStickers4Tags(page, tags).first()
            viewModel.viewModelScope.launch {
                viewModel.getBlockedState().emit(false)
            }
            // For example, page 4 with results sets nextKey to 5; null results become an empty
            // list with nextKey null, ending the list.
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

    /**
     * Lets the same page key be loaded again after a reload.
     */
    override val keyReuseSupported: Boolean
        get() = true

    override fun getRefreshKey(state: PagingState<Int, OnlineSticker>): Int? {
        return null
    }
}
