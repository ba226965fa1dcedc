/*
 * A pack list page whose source name is the current user's id; it uses a custom header with
 * marking turned off.
 */
package mine.pack

import app.stickers.ui.PackListFragment
import com.calrolin.usercenter.UserManager
import sticker.adapter.StickerWrapperAdapter

class ArtistPacksPage : PackListFragment() {
    override fun getSourceName(): String {
        return UserManager.getInstance().getUserId()
    }

    override fun hasCustomHeader(): Boolean {
        return true
    }

    override fun onConfigureHeader(headerAdapter: StickerWrapperAdapter?) {
        headerAdapter?.setMarkEnabled(false)
    }
}
