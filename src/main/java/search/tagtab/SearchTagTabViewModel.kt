/*
 * Holds the current tag search results as a state flow of paging flows, null until the first
 * search. Each call to getSearchTagTabPagingData builds a new pager for its keyword, with 18 items
 * per page, and publishes it, replacing the previous one.
 */
package search.tagtab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.bratelio.sticker.moudle.search.tag.tab.model.SearchTagTabEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import searchtag2.SearchTagPagingSource
import searchtag2.SearchTagRepository

class SearchTagTabViewModel : ViewModel(){
    private val results = MutableStateFlow(null as Flow<PagingData<SearchTagTabEntity>>?)
    val pagingData = results.asStateFlow()

    fun getSearchTagTabPagingData(keyword : String){
        viewModelScope.launch {
            val nonCache = Pager(
                config = PagingConfig(
                    18
                ),
            ) {
                SearchTagPagingSource(keyword, SearchTagRepository())
            }.flow
            // cachedIn keeps loaded pages in viewModelScope, so collecting again after
            // recomposition or rotation does not reload them.
            results.emit(nonCache.cachedIn(viewModelScope))
        }
    }
}
