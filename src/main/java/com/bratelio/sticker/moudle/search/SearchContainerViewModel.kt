/*
 * Holds which part of the search screen is shown as a read-only StateFlow that starts at
 * FragmentShowStateInit.
 */
package com.bratelio.sticker.moudle.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class SearchContainerViewModel : ViewModel() {
    companion object

    private val stateFlow = MutableStateFlow<FragmentShowState>(FragmentShowState.FragmentShowStateInit)
    private val publicState = stateFlow.asStateFlow()

    fun setFragmentShowedState(state: FragmentShowState) {
        Logger.d("SearchContainerViewMode", "setFragmentShowedState: $state")
        // Emitted in viewModelScope, so the new state appears asynchronously; a StateFlow also
        // ignores a value equal to the current one.
        viewModelScope.launch {
            stateFlow.emit(state)
        }
    }

    val state get() = publicState

}
