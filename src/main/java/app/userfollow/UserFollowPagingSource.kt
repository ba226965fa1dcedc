/*
 * Loads follow entries forward page by page, keyed by the last entry's id, reporting failures as
 * error results.
 */
package app.userfollow

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.sticker.api.UserFollowRepository
import com.bratelio.sticker.data.api.http.UserFollow
import kotlinx.coroutines.flow.first

class UserFollowPagingSource(
    private val userId: String,
    private val isFollowers: Boolean,
    private val repository: UserFollowRepository
) : PagingSource<String, UserFollow>() {

    private var pageSize = 30

    override suspend fun load(params: LoadParams<String>): LoadResult<String, UserFollow> {
        try {
            val after = params.key
            // isFollowers true calls userFollowing and false calls userFollowers; first takes the
            // first emission, and !! on a null throws into the catch below.
            val result = if (isFollowers) {
                repository.userFollowing(userId, after, pageSize).first()!!
            } else {
                repository.userFollowers(userId, after, pageSize).first()!!
            }
            val lastItem = result.lastOrNull()
            // a short page means there is nothing more to load
            if (lastItem == null || result.size < pageSize) {
                // With pageSize 30, a 30-entry page continues from its last id while a 12-entry or
                // empty page ends the list; prevKey is always null, so loading only goes forward.
                return LoadResult.Page(result, null, null)
            }
            return LoadResult.Page(result, null, lastItem.id)
        } catch (ex: Throwable) {
            return LoadResult.Error(ex)
        }
    }

    override fun getRefreshKey(state: PagingState<String, UserFollow>): String? {
        return null
    }

    override val jumpingSupported: Boolean
        get() = true
}
