/*
 * Loads pages of tag search results for one keyword on the IO dispatcher. For each page number it
 * takes the first list the repository emits.
 */
package searchtag2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import logging.Logger
import com.bratelio.sticker.moudle.search.tag.tab.model.SearchTagTabEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class SearchTagPagingSource(
    private val keyWord: String,
    private val repository: SearchTagRepository,
) : PagingSource<Int, SearchTagTabEntity>() {
    override val keyReuseSupported: Boolean
        get() = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchTagTabEntity> {
        return withContext(Dispatchers.IO) {
            try {
                // The first load has no key, so it starts at page 1.
                val currentPage = params.key ?: 1
                val response = repository.fetchTags(keyWord, page = currentPage).first()
                // An empty page ends paging. For example, if page 3 returns nothing, nextKey is
                // null, while a non-empty page 2 gives nextKey 3.
                val nextKey = if (response.isEmpty()) {
                    null
                } else {
                    currentPage + 1
                }
                Logger.debug(TAG, "load: next key $nextKey")
                LoadResult.Page(data = response, prevKey = null, nextKey = nextKey)
            } catch (e: Throwable) {
                Logger.error(TAG, "load: ${e.message}")
                LoadResult.Error(e)
            }
        }
    }

    /**
     * Returning null makes a refresh restart from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, SearchTagTabEntity>): Int? = null

    companion object {
        private const val TAG = "SearchTagPagingSource"
    }
}
