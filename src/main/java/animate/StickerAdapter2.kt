package animate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.api.TenorRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Loads Tenor's trending search terms for the suggestion panel. A failed fetch leaves the last
 * state; null terms become an empty list.
 */
class StickerAdapter2 : ViewModel() {
    private val repository = TenorRepository()
    private val suggestions = MutableStateFlow<StickerAdapter>(StickerAdapter.Idle)

    fun getSuggestions(): StateFlow<StickerAdapter> = suggestions

    fun fetch() {
        viewModelScope.launch {
            repository.trendingTerms()
                .catch { }
                .collect {
                    suggestions.emit(StickerAdapter.Loaded(it.results ?: emptyList()))
                }
        }
    }
}
