/*
 * Holds the current tab headers as a StateFlow that starts empty. setEntities publishes a new list
 * by emitting from a coroutine in viewModelScope, so collectors receive it asynchronously.
 */
package app.sticker.tab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import sticker.tab.StickerTabHeader

class StickerTabHeaderViewModel : ViewModel() {

    private val entitiesState = MutableStateFlow(emptyList<StickerTabHeader>())
    val entities = entitiesState.asStateFlow()

    fun setEntities(entities: List<StickerTabHeader>) {
        viewModelScope.launch {
            entitiesState.emit(entities)
        }
    }
    
}
