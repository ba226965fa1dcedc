package app.sticker.info

import sharedata.ShareData
import user.hub.ShareItem

interface ItemActions : ShareItem {

    /**
     * Sends the share data to this target; a target without a share action does nothing.
     */
    fun onStickerSelected(shareData: ShareData) {
    }
}
