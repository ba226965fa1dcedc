/*
 * Loads template search results for one keyword page by page for Paging, using 1-based page
 * numbers and only moving forward.
 */
package search.template2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bratelio.sticker.pojo.OnlineStickerMix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.Logger
import search.SearchAiGeneratedRepository

private const val TAG = "SearchTemplatePagingSou"

class SearchTemplatePagingSource(
    private val keyword: String,
    private val repository: SearchAiGeneratedRepository
) : PagingSource<Int, OnlineStickerMix>() {

    companion object {
        /**
         * Sent to the repository as the count for every page, whatever params.loadSize is.
         */
        private const val PAGE_SIZE = 18
    }

    override val jumpingSupported: Boolean
        get() = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OnlineStickerMix> {
        return withContext(Dispatchers.IO) {
            try {
                // Takes only the first emission of the repository flow. For example, a null key
                // loads page 1, and 18 items give next key 2. An empty list ends paging with null.
                val page = params.key ?: 1
                val list = withContext(Dispatchers.IO) {
                    repository.getTemplates(keyword, PAGE_SIZE, page).first()
                }
                val nextPage = if (list.isEmpty()) null else page + 1
                Logger.d(TAG, "load: next key $nextPage")
                LoadResult.Page(list, null, nextPage)
            } catch (e: Throwable) {
                Logger.w(TAG, "load: ${e.message}")
                LoadResult.Error(e)
            }
        }
    }

    /**
     * Null makes every refresh restart from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, OnlineStickerMix>): Int? = null
}
