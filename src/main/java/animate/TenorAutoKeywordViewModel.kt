/*
 * Holds the typed keyword, fetches autocomplete suggestions for it from TenorRepository into
 * suggestions, and republishes a picked suggestion on selectedKeywords.
 */
package animate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.api.TenorRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class TenorAutoKeywordViewModel: ViewModel() {

    val keyword = MutableStateFlow("")
    private val repository = TenorRepository()
    /**
     * It has no replay, so a pick emitted while nothing collects is lost.
     */
    val selectedKeywords = MutableSharedFlow<String>()
    val suggestions =  MutableStateFlow(emptyList<String>())
    fun fetch() {
        viewModelScope.launch {
            // The keyword is read when fetch is called, and errors are swallowed, so suggestions
            // keeps its last list.
            repository.autocomplete(keyword.value)
                .catch {  }
                .collect{
                   suggestions.emit(it.results ?: emptyList())
                }
        }
    }

    fun onSelect(keyword: String) {
        viewModelScope.launch {
            selectedKeywords.emit(keyword)
        }
    }
}
