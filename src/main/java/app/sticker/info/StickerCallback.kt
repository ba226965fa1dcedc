/*
 * Receives the ShareData of a sticker once it has been selected.
 */
package app.sticker.info

import sharedata.ShareData

interface StickerCallback {
    fun onStickerSelected(data: ShareData)
}
