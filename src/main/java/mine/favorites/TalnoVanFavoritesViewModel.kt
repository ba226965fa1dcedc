/*
 * Keeps a map from collection name to sticker IDs in a state flow. fetch reads collection names in
 * manager order on the IO dispatcher, builds the map on IO, and emits it. addDone copies the
 * current map and adds an empty list for a name that is not yet present.
 */
package mine.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.CollectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Holds the favorite collections and the sticker IDs of each of them.
class TalnoVanFavoritesViewModel : ViewModel() {
    private val state = MutableStateFlow<Map<String, List<String>>>(HashMap<String, List<String>>())
    val categories: MutableStateFlow<Map<String, List<String>>>
        get() = state
    private val refreshSignal: MutableSharedFlow<Map<String, List<String>>> = MutableSharedFlow<Map<String, List<String>>>()
    /**
     * Loading state
     */
    private val loading = MutableStateFlow(true)
    /**
     * Set of selected names
     */
    private val selectedNames = MutableStateFlow(HashSet<String>())
    fun addDone(name: String) {
        viewModelScope.launch {
            // Copies into a new map so the emitted value is a new instance; StateFlow drops
            // emissions equal to its current value.
            val map: MutableMap<String, List<String>> = categories.value.toMutableMap()
            if (!map.keys.contains(name)) {
                map.set(name, ArrayList<String>())
            }
            state.emit(map)
        }
    }

    fun fetch() {
        viewModelScope.launch {
            val names: List<String> = withContext(Dispatchers.IO) {
                CollectionManager.instance.getCollectionsInOrder().map { it.name }
            }
            val map: HashMap<String, List<String>> = withContext(Dispatchers.IO) {
                // LinkedHashMap keeps the getCollectionsInOrder order, and a name with no found
                // collection maps to an empty list.
                names.associateWithTo(LinkedHashMap<String, List<String>>()) { name -> CollectionManager.instance.findCollectionByName(name)?.stickers?.map { it.id } ?: emptyList<String>() }
            }
            state.emit(map)
        }
    }
}
