/*
 * Ignores both export outcomes: an error code and an exported pack are each dropped without
 * effect.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import app.permission.model.UGCPackHelper
import com.bratelio.sticker.pojo.OnlineStickerPack

internal class EmptyPackListener : UGCPackHelper.ExportListener {
    override fun onError(code: Int) {
    }

    override fun onExported(onlineStickerPack: OnlineStickerPack) {
    }
}
