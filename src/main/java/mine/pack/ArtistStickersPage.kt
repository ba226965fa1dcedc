/*
 * An online sticker grid with two columns and custom spacing; once the view is ready, its adapter
 * gets UI style 105.
 */
package mine.pack

import sticker.OnlineStickerFragment
import sticker.StyleStickerAdapter

class ArtistStickersPage : OnlineStickerFragment() {
    override fun loadSlConfig() {
        columnCount = 2
    }

    /**
     * The cast needs the adapter to be a StyleStickerAdapter, otherwise it throws
     * ClassCastException.
     */
    override fun onViewInitialized() {
        (adapter as StyleStickerAdapter).setUiStyle(105)
    }

    override fun useCustomSpacing(): Boolean {
        return true
    }
}
