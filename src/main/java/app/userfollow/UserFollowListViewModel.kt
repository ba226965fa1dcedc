/*
 * Holds the paged stream of follow entries for one screen, together with the keyword and followers
 * flag that parameterise each new paging source.
 */
package app.userfollow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.sticker.api.UserFollowRepository
import com.bratelio.sticker.data.api.http.UserFollow
import kotlinx.coroutines.flow.Flow

class UserFollowListViewModel : ViewModel() {
    private val repository: UserFollowRepository = UserFollowRepository()
    private var keyword: String = ""
    private var followers: Boolean = false

    fun isFollowers(): Boolean {
        return followers
    }

    /**
     * The factory reads keyword and followers only when a new source is made, so the setters take
     * effect after the next invalidation; keyword fills the source's userId slot, and cachedIn
     * keeps loaded pages across collectors for the ViewModel's lifetime.
     */
    private val pagingData: Flow<PagingData<UserFollow>> = Pager(
        config = PagingConfig(
            pageSize = 30, prefetchDistance = 2
        ), pagingSourceFactory = {
            UserFollowPagingSource(
                keyword, followers, repository
            )
        }).flow.cachedIn(viewModelScope)

    fun getPagingData(): Flow<PagingData<UserFollow>> {
        return pagingData
    }

    fun getRepository(): UserFollowRepository {
        return repository
    }

    fun getKeyword(): String {
        return keyword
    }

    fun setFollowers(followers: Boolean) {
        this.followers = followers
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }
}
