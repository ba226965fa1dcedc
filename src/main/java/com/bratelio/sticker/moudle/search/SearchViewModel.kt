/*
 * Shares search input between screens: sendRefreshAction stores each action's keyword in
 * keyWordState and then publishes the action on actionState, while setDefaultTab stores the chosen
 * tab. Both run in viewModelScope, so updates arrive asynchronously.
 */
package com.bratelio.sticker.moudle.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bratelio.sticker.moudle.search.model.SearchTab
import logging.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class SearchViewModel: ViewModel() {
    companion object

    private val keyWordFlow = MutableStateFlow("")
    val keyWordState = keyWordFlow.asStateFlow()
    private val tabFlow = MutableStateFlow<SearchTab?>(null)
    private val tabState = tabFlow.asStateFlow()
    /**
     * replay = 1 keeps the latest action, so a collector that subscribes later still receives the
     * most recent search request.
     */
    private val actionChannel = MutableSharedFlow<SearchAction>(
        replay = 1,
    )
    val actionState = actionChannel.asSharedFlow()

    fun getTabState() = tabState

    fun sendRefreshAction(action: SearchAction) {
        viewModelScope.launch {
            when (action) {
                is SearchAction.SearchActionSingleTab -> {
                    keyWordFlow.emit(action.keyWord)
                }
                is SearchAction.SearchActionAllTab -> {
                    keyWordFlow.emit(action.keyWord)
                }
                is SearchAction.SearchActionSomeTabs -> {
                    keyWordFlow.emit(action.keyWord)
                }
                else -> {

                }
            }
            Logger.d("SearchViewModel", "sendRefreshAction: action = $action ")
            // Emitted after the keyword update, so collectors reading keyWordState see the new
            // keyword; SearchActionInit leaves the keyword unchanged.
            actionChannel.emit(action)
        }
    }

    fun setDefaultTab(tab: SearchTab?) {
        viewModelScope.launch {
            tabFlow.emit(tab)
        }
    }

}
