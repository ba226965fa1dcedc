/*
 * Keeps the suggested words for the current keyword, and a flag for whether the suggestion screen
 * should show, as read-only state flows. fetchWords collects the repository's words for a new
 * keyword, cancelling any earlier collection, and emits each word paired with that keyword.
 * resetWords clears both the keyword and the list.
 */
package search.suggest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import galtato.GaltaToRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GaltaToViewModel(
    private val repository: GaltaToRepository = GaltaToRepository()
) :
    ViewModel() {

    private var wordsJob: Job? = null
    private val wordsFlow: MutableStateFlow<List<Pair<String, String>>> =
        MutableStateFlow(arrayListOf())
    val words: StateFlow<List<Pair<String, String>>> = wordsFlow
    private val needShowFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val needShowGaltaTo: StateFlow<Boolean> = needShowFlow
    private var keyword = ""

    fun fetchWords(keyword: String) {
        // Repeating the current keyword keeps the running collection; resetWords clears the stored
        // keyword so that keyword can be fetched again.
        if (this.keyword == keyword) return
        this.keyword = keyword
        wordsJob?.cancel()
        wordsJob = viewModelScope.launch {
            repository.getWords(keyword).collect { wordsList ->
                wordsFlow.emit(wordsList.toList().map { keyword to it }.toList())

            }
        }
    }

    fun resetWords() {
        keyword = ""
        viewModelScope.launch {
            wordsJob?.cancel()
            wordsFlow.emit(arrayListOf())
        }
    }

    fun setNeedShowGaltaTo(needShow: Boolean) {
        viewModelScope.launch {
            needShowFlow.emit(needShow)
        }
    }
}
