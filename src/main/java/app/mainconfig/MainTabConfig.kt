/*
 * Builds the fragments of the main screen's tab pager from a tab list kept in remote config.
 * loadTabs parses the main_tab_conf JSON with Moshi and picks one of three tab groups by id. When
 * that group is absent it falls back to a local list, and it stamps each tab with its group name.
 * buildItems asks only for group 3 and walks those tabs in order, making one fragment per
 * recognised key. The pager order therefore follows the tab order, and unknown keys give no page.
 */
package app.mainconfig

import com.lokiai.facetoon.R
import com.squareup.moshi.Moshi
import com.bratelio.sticker.moudle.main.config.MainTab
import com.bratelio.sticker.moudle.main.config.MainTabJsonAdapter
import com.bratelio.sticker.moudle.main.config.Tab
import com.bratelio.sticker.moudle.main.style.StyleMainRecommend
import app.media.AppConfig
import app.media.SafHelper
import app.config.RemoteConfigManager
import app.sticker2.StickerScanner
import app.stickers.ui.PackListFragment
import app.bookmark.BookmarkListFragment
import login.click.PgcArtistListFragment
import sticker.StickerMixFragment
import telegram.packs2.TelegramPacksFragment
import sticker.wa.WAStickerDocListFragment
import app.feed.sheet.WaStickerListFragment
import mine.pack.MinePacksPage
import tabs.TabBaseFragment
import logging.Logger
import core.AppContext
import app.media.AppConfig as UserSession

object MainTabConfig {

    /**
     * Fallback returned for id 2 when the parsed config yields no sticker tabs.
     */
    private val stickerTabs: MutableList<Tab> = mutableListOf<Tab>()

    /**
     * Fallback returned for id 1 when the parsed config yields no pack tabs.
     */
    private val packTabs: MutableList<Tab> = mutableListOf<Tab>()

    /**
     * Fallback for id 3. Its titles are read from string resources when the object is first
     * touched, so the application context must be ready by then; Artist is the only tab given
     * level 2.
     */
    private val defaultTabs: List<Tab> = mutableListOf<Tab>().apply {

        val context = AppContext.applicationContext()
        val resources = context.resources

        add(
            Tab(
                title = resources.getString(R.string.main_sticker_mix),
                key = "Pack",
            )
        )
        add(
            Tab(
                title = resources.getString(R.string.main_stickers),
                key = "Sticker",
            )
        )
        add(
            Tab(
                title = resources.getString(R.string.artist),
                key = "Artist",
                level = 2
            )
        )
        add(
            Tab(
                title = resources.getString(R.string.main_collections),
                key = "collections",
            )
        )
        add(
            Tab(
                title = resources.getString(R.string.from_artist),
                key = "from_artist",
            )
        )

        add(
            Tab(
                title = resources.getString(R.string.sdcard),
                key = "sdcard",
            )
        )
    }

    // id: 1 = pack, 2 = sticker, 3 = style
    private fun loadTabs(id: Int): List<Tab> {
        // Read on every call, so each buildItems run sees the current remote value.
        val rcConfig = RemoteConfigManager.getInstance().getBundleString("main_tab_conf")

        Logger.log(
            "MainTabConfig",
            "rcConfig : ${rcConfig}"
        )
        var mainTab: MainTab? = null
        // A parse failure is only logged: mainTab stays null and the requested group then uses its
        // local fallback.
        try {
            val moshi = Moshi.Builder().build()
            mainTab = MainTabJsonAdapter(moshi).fromJson(rcConfig)
        } catch (e: Exception) {

            Logger.log(
                "MainTabConfig",
                "Exception : ${e.message}"
            )
        }
        var tabs: List<Tab>? = null
        // Any id outside 1 to 3 leaves tabs null, which becomes an empty list below.
        when (id) {
            1 -> {
                tabs = mainTab?.packTabs()
                if (tabs == null)
                    tabs = packTabs
            }

            2 -> {
                tabs = mainTab?.stickerTabs()
                if (tabs == null)
                    tabs = stickerTabs
            }

            3 -> {
                tabs = mainTab?.styleTabs()
                if (tabs == null)
                    tabs = defaultTabs
            }
        }
        if (tabs == null) {
            tabs = emptyList()
        }
        val group = when (id) {
            1 -> {
                "pack"
            }

            3 -> {
                "style"
            }

            else -> {
                "sticker"
            }
        }
        // setGroup changes the Tab objects themselves, including those in the shared fallback
        // lists.
        tabs.forEach {
            it.setGroup(group)
        }
        return tabs
    }

    fun buildItems(): List<TabBaseFragment> {
        val list = mutableListOf<TabBaseFragment>()
        // Only the style group is used here; a tab whose key matches no branch below is skipped
        // without a page.
        loadTabs(3).forEach { tab ->
            when (tab.key) {
                "Pack" -> {
                    list.add(PackListFragment().apply {
                        setSourceType(111)
                        setKey(tab.key)
                        setTitle(tab.title)
                        // The auto-refresh flag is read once, when the fragment list is built, not
                        // when the page is shown.
                        setAutoRefresh(UserSession.accountState.isAutoRefreshEnabled)
                        setTab(tab)
                    })
                }

                "Sticker" -> {
                    list.add(
                        StickerMixFragment().apply {
                            setKey(tab.key)
                            setTitle(tab.title)
                            // The recommend config's child is passed only when that config selects
                            // the sticker key; otherwise setConfig is not called.
                            val config = StyleMainRecommend.loadConfig()
                            if (config.isSelectKey("sticker")) {
                                setConfig(config.child)
                            }
                            setTab(tab)
                        }
                    )
                }

                "Artist" -> {
                    list.add(PgcArtistListFragment().apply {
                        setKey(tab.key)
                        setTitle(tab.title)
                        setTab(tab)
                    })
                }

                "telegram" -> {
                    // This key is not in defaultTabs, so the page appears only when the remote
                    // list carries it; only the tab is set, not the key or title.
                    list.add(
                        TelegramPacksFragment().apply {
                            setTab(tab)
                        }
                    )
                }

                "sdcard" -> {
                    // The sdcard page needs a logged-in user plus either the remote WA sticker
                    // switch or a ready default set; otherwise this tab adds no page.
                    if (UserSession.accountState.isLoggedIn
                        && (RemoteConfigManager.getInstance().isWaStickerEnabled || AppConfig.isDefaultSetReady)
                    ) {
                        // Without scoped storage, WaStickerListFragment is added only when the
                        // scanner finds at least 10 stickers, e.g. 9 gives no page. With scoped
                        // storage, WAStickerDocListFragment is added without that count check.
                        if (!SafHelper.isScopedStorageRequired()) {
                            if (StickerScanner.getStickerCount() >= 10)
                                list.add(
                                    WaStickerListFragment().apply {
                                        setKey(tab.key)
                                        setTitle(tab.title)
                                        setTab(tab)
                                    }
                                )
                        } else {
                            list.add(WAStickerDocListFragment().apply {
                                setKey(tab.key)
                                setTitle(tab.title)
                                setTab(tab)
                            })
                        }
                    }
                }

                "collections" -> {
                    list.add(
                        BookmarkListFragment().apply {
                            setKey(tab.key)
                            setTitle(tab.title)
                            setTab(tab)
                        }
                    )
                }

                "from_artist" -> {
                    list.add(
                        MinePacksPage().apply {
                            setKey(tab.key)
                            setTitle(tab.title)
                            setTab(tab)
                        }
                    )
                }
            }
        }
        return list
    }

}
