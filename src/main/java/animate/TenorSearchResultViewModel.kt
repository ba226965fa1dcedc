/*
 * Pages through TenorRepository keyword searches, keeping the next-page cursor across calls and
 * publishing the result or error, a loading flag and a numeric page status through state flows; a
 * call with portal "OnPull" restarts from the first page.
 */
package animate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.api.TenorRepository
import logging.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class TenorSearchResultViewModel : ViewModel() {
    /**
     * Null asks the repository for the first page.
     */
    private var nextKey: String? = null
    private val api = TenorRepository()
    private val limit = 20

    val resultState = MutableStateFlow<DefaultMaterials?>(null)
    val loadingState = MutableStateFlow(false)
    val pageState = MutableStateFlow(0)

    fun search(keyword: String, portal: String) {
        Logger.info("TenorSearchResultViewModel", "search: keyword=$keyword;portal=$portal")
        if (portal == "OnPull") {
            nextKey = null
        }
        viewModelScope.launch {
            // Load-more calls leave loadingState untouched, so only fresh searches raise the
            // loading flag.
            if (portal != "OnLoadMore") {
                loadingState.emit(true)
            }
            pageState.emit(2)
            api.search(keyword, nextKey, limit)
                .catch {
                    loadingState.emit(false)
                    pageState.emit(3)
                    resultState.emit(DefaultMaterials.Error(it))
                }
                .collect { bean ->
                    loadingState.emit(false)
                    val results = bean.results
                    // A blank or missing next cursor becomes null, which sets page status 4
                    // instead of 1.
                    nextKey = bean.next?.takeIf { it.isNotBlank() }
                    pageState.emit(
                        if (nextKey == null) 4 else 1
                    )
                    resultState.emit(DefaultMaterials.Success(results, portal))
                }
        }
    }

    companion object
}
