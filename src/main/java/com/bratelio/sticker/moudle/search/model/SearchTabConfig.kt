/*
 * Holds the ordered tab list and the default tab, and maps a tab to its position in that list.
 */
package com.bratelio.sticker.moudle.search.model

import androidx.annotation.Keep

@Keep
data class SearchTabConfig(
    val tabs: List<SearchTab> = listOf(SearchTab.All, SearchTab.Sticker, SearchTab.Pack),
    val default: SearchTab = SearchTab.All,
) {
    /**
     * Returns -1 when the tab is not in tabs.
     */
    fun getIndex(tab: SearchTab): Int {
        return tabs.indexOf(tab)
    }

    /**
     * Gives -1 when default is not in tabs, for example Tag with the stock list.
     */
    fun getDefaultIndex(): Int {
        return tabs.indexOf(default)
    }
}
