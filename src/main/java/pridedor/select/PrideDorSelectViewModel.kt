/*
 * Keeps the selected tags and the tags on offer as state flows, and reports the adapter position
 * of each selection change on a shared flow. Add and remove build a new list, emit it, then emit
 * the position.
 */
package pridedor.select

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tag.PrideDorConfig
import app.tag.PrideDorStyle
import app.tag.TagsRepository
import com.bratelio.sticker.moudle.tag.data.PrideDor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PrideDorSelectViewModel : ViewModel() {
    private val _selectedTags = MutableStateFlow<List<PrideDor>>(mutableListOf())
    /**
     * Replay 1 hands a new collector the last changed position, and DROP_OLDEST keeps emit from
     * suspending.
     */
    private val _positionFlow = MutableSharedFlow<Int>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val _availableTags = MutableStateFlow<List<PrideDor>>(mutableListOf())

    val selectedTags: MutableStateFlow<List<PrideDor>> = _selectedTags
    val positionFlow: MutableSharedFlow<Int> = _positionFlow
    val availableTags: MutableStateFlow<List<PrideDor>> = _availableTags

    private fun emitChangePosition(position: Int) {
        viewModelScope.launch {
            _positionFlow.emit(position)
        }
    }


    /**
     * Nothing checks for duplicates, so adding a tag that is already selected stores it twice. The
     * list is re-sorted in PrideDor's natural order after every add.
     */
    fun addSelectedTag(tag: PrideDor, position: Int) {
        viewModelScope.launch {
            // A fresh copy is needed because a StateFlow ignores a value equal to the current one,
            // so changing the held list in place would go unnoticed.
            val newList = _selectedTags.value.toMutableList()
            newList.add(tag)
            newList.sort()
            _selectedTags.emit(newList)
            emitChangePosition(position)
        }
    }


    fun removeSelectedTag(tag: PrideDor, position: Int) {
        viewModelScope.launch {
            val newList = _selectedTags.value.toMutableList()
            // Only the first equal entry goes; removing an absent tag leaves an equal list that
            // the StateFlow does not emit again, yet the position is still sent.
            newList.remove(tag)
            _selectedTags.emit(newList)
            emitChangePosition(position)
        }
    }


    fun loadTags() {
        viewModelScope.launch {
            // Style B keeps only tags with exactly five image URLs; a null list fails the check
            // too, matching the adapter's five image views.
            if (PrideDorConfig.style != PrideDorStyle.STYLE_B) {
                _availableTags.emit(TagsRepository.getNewUserTags())
            } else {
                // Style B shows five preview images per tag
                _availableTags.emit(
                    TagsRepository.getNewUserTags().filter { it.imageUrls?.size == 5 }
                )
            }
        }
    }
}
