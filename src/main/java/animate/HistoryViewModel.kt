package animate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.session.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The search keywords the user has entered (the app's search history, most recent first), for the
 * suggestion panel; a removed keyword leaves the stored history.
 */
class HistoryViewModel : ViewModel() {
    private val history = MutableStateFlow<List<String>>(emptyList())
    private val removeLock = Mutex()

    fun getHistory(): StateFlow<List<String>> = history

    fun fetch() {
        viewModelScope.launch(Dispatchers.IO) {
            history.emit(Prefs.getInstance().getStringArray(KEY).toList())
        }
    }

    fun onRemove(keyword: String) {
        viewModelScope.launch(Dispatchers.IO) {
            removeLock.withLock {
                val kept = Prefs.getInstance().getStringArray(KEY).filter { it != keyword }
                Prefs.getInstance().putArray(KEY, kept.toTypedArray())
                history.emit(kept)
            }
        }
    }

    companion object {
        private const val KEY = "SearchHistory"
    }
}
