/*
 * Loads the user's collections and publishes, for each collection name, the ids of that
 * collection's stickers. fetchCollect reads the names in order on the IO dispatcher. It then looks
 * each name up again to build the map and to gather each collection's own id into collectedIds. If
 * any collection exists, it sets loading and emits false to finished before sending the map on
 * collectionsFlow.
 */
package app.mine.sticker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.CollectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineCollectionsViewModel : ViewModel() {
    private val collectionsState = MutableStateFlow<Map<String, List<String>>>(HashMap())
    /**
     * Has no replay, so only collectors that are active when emit runs receive the map.
     */
    val collectionsFlow = MutableSharedFlow<Map<String, List<String>>>()
    val finished = MutableStateFlow(true)
    val collectedIds = MutableStateFlow(HashSet<String>())
    var loading = false
    fun fetchCollect() {
        viewModelScope.launch {
            val names = withContext(Dispatchers.IO) {
                CollectionManager.instance.getCollectionsInOrder()
                    .map { it.name }
            }
            val ids = HashSet<String>()
            val map = withContext(Dispatchers.IO) {
                val map = HashMap<String, List<String>>()
                for (name in names) {
                    val set = CollectionManager.instance
                        .findCollectionByName(name)
                    // A name with no matching collection, or a collection with no stickers, maps
                    // to an empty list.
                    map[name] = set?.stickers?.map { it.id } ?: emptyList()
                    CollectionManager.instance
                        .findCollectionByName(name)?.id?.let { ids.add(it) }
                }
                collectedIds.emit(ids)
                map
            }
            if (map.isNotEmpty()) {
                loading = true
                finished.emit(false)
            }
            collectionsFlow.emit(map)
        }

    }

}
