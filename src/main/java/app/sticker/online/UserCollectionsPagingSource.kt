/*
 * Loads a user's online bookmark collections page by page for the Paging library, using the last
 * bookmark id of each fetched page as the cursor for the next one. Each load drops bookmarks
 * without previews and reports an empty visible page to the view model's loading flow.
 */
package app.sticker.online

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bratelio.sticker.pojo.OnlineBookmark
import kotlinx.coroutines.flow.first

class UserCollectionsPagingSource(
    private val userId: String,
    private val repository: UserCollectionsRepository,
    private val viewModel: UserCollectionsViewModel,
) : PagingSource<String, OnlineBookmark>() {

    private var pageSize: Int = 18

    override val jumpingSupported: Boolean
        get() = true

    override fun getRefreshKey(
        state: PagingState<String, OnlineBookmark>,
    ): String? {
        return null
    }

    override suspend fun load(
        params: LoadParams<String>,
    ): LoadResult<String, OnlineBookmark> {
        return try {
            // first() takes the one list the repository emits; a failed request closes the flow
            // empty and a parse failure emits null, and either way the exception thrown here
            // becomes LoadResult.Error.
            val response = repository.fetchCollections(userId, params.key).first()!!
            // Bookmarks without previews are not shown
            val bookmarks = response.filter { !it.previews.isNullOrEmpty() }
            viewModel.getLoading().emit(bookmarks.isEmpty())
            // The cursor comes from the unfiltered response, so a page whose bookmarks all lack
            // previews still advances; an empty response gives null and ends paging.
            val nextKey = response.lastOrNull()?.id
            LoadResult.Page(
                data = bookmarks,
                prevKey = null,
                nextKey = nextKey,
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }
}
