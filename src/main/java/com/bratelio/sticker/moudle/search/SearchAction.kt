package com.bratelio.sticker.moudle.search

import com.bratelio.sticker.moudle.search.model.SearchTab

internal sealed class SearchAction {
    data object Init : SearchAction()

    data class AllTab(val keyWord: String) : SearchAction()

    data class SingleTab(val keyWord: String, val tab: SearchTab) : SearchAction()

    /**
     * Fields are var, so an instance already sent can still change.
     */
    data class SomeTabs(var keyWord: String = "", var tabs: HashSet<SearchTab> = HashSet()) : SearchAction()
}
