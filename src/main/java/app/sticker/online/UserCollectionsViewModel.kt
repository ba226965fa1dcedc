/*
 * Holds the paged bookmark flow for one user's collections, plus a loading flag that starts true.
 */
package app.sticker.online

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.bratelio.sticker.pojo.OnlineBookmark
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class UserCollectionsViewModel : ViewModel() {

    var keyword = ""

    val repository = UserCollectionsRepository()

    private val bookmarks: Flow<PagingData<OnlineBookmark>> =
        Pager(
            PagingConfig(pageSize = 18, prefetchDistance = 2),
        ) {
            UserCollectionsPagingSource(keyword, repository, this)
        }.flow.cachedIn(viewModelScope)

    private val loading: MutableStateFlow<Boolean> = MutableStateFlow(true)

    fun getBookmarks() = bookmarks


    fun getLoading(): MutableStateFlow<Boolean> {
        return loading
    }
}
