/*
 * Builds a new paging pipeline for each keyword and publishes it through a state flow that holds
 * null until the first search. Each call replaces the previous flow, and cachedIn keeps loaded
 * pages alive in viewModelScope for collectors that re-attach.
 */
package search.template

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.bratelio.sticker.pojo.OnlineStickerMix
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import search.SearchAiGeneratedRepository
import search.template2.SearchTemplatePagingSource

class SearchTemplateViewModel: ViewModel() {

    private val _pagingData = MutableStateFlow<Flow<PagingData<OnlineStickerMix>>?>(null)
    val pagingData: StateFlow<Flow<PagingData<OnlineStickerMix>>?> =
        _pagingData.asStateFlow()

    fun search(
        keyword: String
    ) {
        viewModelScope.launch {
            // Loads 18 items per page; the factory lambda builds a new paging source whenever
            // paging invalidates.
            val pager = Pager(
                PagingConfig(
                    pageSize = 18,
                )
            ) {
                SearchTemplatePagingSource(
                    keyword,
                    SearchAiGeneratedRepository()
                )
            }
            // A new flow object is emitted even for a repeated keyword, so the screen still
            // refreshes.
            _pagingData.emit(pager.flow.cachedIn(viewModelScope))
        }
    }
}
