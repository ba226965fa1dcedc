/*
 * Converts the remote search tab config's string names into a SearchTabConfig. loadConfig reads
 * the config from RemoteConfigManager, and parseConfig maps the names to SearchTab values and
 * picks the default. The result is logged and returned.
 */
package app.search3

import app.config.RemoteConfigManager
import com.bratelio.sticker.moudle.search.model.SearchTab
import com.bratelio.sticker.moudle.search.model.SearchTabConfig
import com.bratelio.sticker.moudle.search.model.SearchTabConfigRC
import logging.Logger

object SearchTabConfigLoader {

    private fun parseConfig(rc: SearchTabConfigRC): SearchTabConfig {

        val tabs = mutableListOf<SearchTab>()

        // Keeps order and duplicates and silently drops unknown names, so ["Pack","Foo","Pack"]
        // gives [Pack, Pack].
        rc.tabs.forEach {
            when (it) {
                "Template" -> tabs.add(SearchTab.Template)
                "Sticker" -> tabs.add(SearchTab.Sticker)
                "AIGenerated" -> tabs.add(SearchTab.AIGenerated)
                "All" -> tabs.add(SearchTab.All)
                "Tag" -> tabs.add(SearchTab.Tag)
                "Pack" -> tabs.add(SearchTab.Pack)
            }
        }

        // Any unmatched name becomes All, and the default is not checked against the tab list.
        val default = when (rc.default) {
            "Template" -> SearchTab.Template
            "Sticker" -> SearchTab.Sticker
            "AIGenerated" -> SearchTab.AIGenerated
            "All" -> SearchTab.All
            "Tag" -> SearchTab.Tag
            "Pack" -> SearchTab.Pack
            else -> SearchTab.All
        }

        return SearchTabConfig(
            tabs = tabs.ifEmpty { listOf(SearchTab.All, SearchTab.Sticker, SearchTab.Pack) },
            default = default,
        )
    }

    fun loadConfig(): SearchTabConfig {
        // The !! throws if the remote config has no search tab config.
        val rc = RemoteConfigManager.getInstance().searchTabConfig!!
        val result = parseConfig(rc)
        Logger.d("SearchTab", "result : $result")
        return result
    }
}
