package app.sticker.info

import app.share.ShareData

/**
 * Receives the ShareData of a selected sticker.
 */
interface StickerCallback {
    fun onStickerSelected(data: ShareData)
}
