/*
 * A sticker mix page that adds no HD tab and adds two tabs in order: the user's packs page, then
 * their stickers page. Each tab gets a localized title, a source name and list settings.
 */
package mine.pack

import core.AppContext
import com.lokiai.facetoon.R
import sticker.StickerMixFragment

class MinePacksPage : StickerMixFragment() {
    override fun addHdTab() {
    }

    override fun addDefaultTabs() {
        tabs.add(ArtistPacksPage().apply {
            title = AppContext.context.getString(R.string.mine_packs)
            sourceName = "from_artist_packs"
            setLayoutStyle(104)
            setSourceType(140)
        })
        tabs.add(ArtistStickersPage().apply {
            title = AppContext.context.getString(R.string.sticker_hint)
            sourceName = "from_artist_stickers"
            setListType(20)
        })
    }
}
