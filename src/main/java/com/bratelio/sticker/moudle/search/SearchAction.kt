/*
 * Search requests sent through SearchViewModel: an initial action, or a keyword applied to every
 * tab, to one tab, or to a set of tabs.
 */
package com.bratelio.sticker.moudle.search

import com.bratelio.sticker.moudle.search.model.SearchTab

internal sealed class SearchAction {
    data object SearchActionInit : SearchAction()

    data class SearchActionAllTab(val keyWord: String) : SearchAction()

    data class SearchActionSingleTab(val keyWord: String, val tab: SearchTab) : SearchAction()

    data class SearchActionSomeTabs(var keyWord: String = "", var tabs: HashSet<SearchTab> = HashSet()) : SearchAction()
}
