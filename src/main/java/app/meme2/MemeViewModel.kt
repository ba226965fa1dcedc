/*
 * Holds the pairing state that MemePagingSource reads and writes across page loads, plus a query
 * published through queryState. The pager's data is cached in viewModelScope, so new collectors
 * reuse loaded pages while the ViewModel lives.
 */
package app.meme2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class MemeViewModel : ViewModel() {
    var pageIndex = 0
    var currentItem: MemeItem? = null
    var query = ""
        private set
    val queryState = MutableStateFlow("")

    suspend fun updateQuery(query: String) {
        this.query = query
        queryState.emit(query)
    }

    val pagingData: Flow<PagingData<MemeItem>> =
        Pager(PagingConfig(pageSize = 18)) {
            MemePagingSource(this)
        }.flow.cachedIn(viewModelScope)
}
