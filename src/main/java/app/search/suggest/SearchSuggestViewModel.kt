/*
 * Loads search suggestions and records or clears search history through SearchApi on the IO
 * dispatcher. Results are published through the suggestions LiveData. SuggestCallback, which
 * loadSuggest hands to the API, fills that LiveData. clearHistory and recordKeywordWithLoadSuggest
 * finish their API call before any reload.
 */
package app.search.suggest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.api.SearchApi
import com.bratelio.sticker.pojo.SearchSuggest
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchSuggestViewModel : ViewModel() {

    /**
     * Starts with a non-null empty list, which SuggestCallback relies on when it reuses and
     * refills this same list.
     */
    val suggestions: MutableLiveData<LinkedList<SearchSuggest>> = MutableLiveData(LinkedList())

    private suspend fun apiRecordKeyword(keyword: String) {
        withContext(Dispatchers.IO) {
            SearchApi.recordSearchKeyword(keyword)
        }
    }

    fun clearHistory() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { SearchApi.clearSearchHistory() }
            loadSuggest()
        }
    }

    fun loadSuggest(): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.IO) {
                SearchApi.loadSuggestionsWithHistory(SuggestCallback(this@SearchSuggestViewModel))
            }
        }
    }

    fun recordKeywordWithLoadSuggest(keyword: String, shouldForceRefreshTags: Boolean) {
        viewModelScope.launch {
            apiRecordKeyword(keyword)
            if (shouldForceRefreshTags) {
                loadSuggest()
            }
        }
    }
}
