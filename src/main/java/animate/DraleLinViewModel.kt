/*
 * Loads trending items from TenorRepository in pages of MAX_ITEMS and keeps the paging cursor
 * between calls. Each loadTrending call sets loadingFlow, a numeric code in statusFlow and the
 * outcome in resultFlow.
 */
package animate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.api.TenorRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import logging.Logger

class DraleLinViewModel : ViewModel() {

    companion object {
        private const val MAX_ITEMS = 20
    }

    private val repository = TenorRepository()

    // Paging cursor for the next trending request; null starts from the first page
    private var nextToken: String? = null
    val loadingFlow = MutableStateFlow(false)

    // Load-more status code consumed by the list adapter
    val statusFlow = MutableStateFlow(0)

    val resultFlow = MutableStateFlow<TrendingState?>(null)

    fun loadTrending(portal: String) {
        Logger.log("DraleLinViewModel", "trending: $portal")

        // A pull or resume starts again from the first page, while any other portal continues from
        // the stored cursor.
        if (portal == "OnPull" || portal == "OnResume") {
            nextToken = null
        }

        viewModelScope.launch {
            // Load-more requests leave loadingFlow unchanged and report progress only through
            // statusFlow.
            if (portal != "OnLoadMore") {
                loadingFlow.emit(true)
            }
            statusFlow.emit(2)

            repository.trending(nextToken, MAX_ITEMS)
                .catch {
                    loadingFlow.emit(false)
                    // On failure the cursor is not changed, so a retry asks for the same page.
                    statusFlow.emit(3)
                    resultFlow.emit(TrendingState.Error(it))

                }.collect {
                    val emptyList = it.results ?: emptyList()
                    loadingFlow.emit(false)
                    // A blank or missing next cursor becomes null, which ends paging, so next = ""
                    // gives status 4.
                    nextToken = it.next?.takeIf { result ->
                        !result.isNullOrBlank()
                    }
                    val status = if (nextToken != null) {
                        1
                    } else 4
                    statusFlow.emit(status)
                    resultFlow.emit(TrendingState.Success(emptyList, portal))
                }

        }
    }

}
