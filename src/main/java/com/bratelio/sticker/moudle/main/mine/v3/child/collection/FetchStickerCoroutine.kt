/*
 * Suspending wrapper that fetches info for the stored sticker id from OnlineStickerApi; the result
 * may be null.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.sticker.api.OnlineStickerApi
import com.bratelio.sticker.pojo.OnlineSticker

internal class FetchStickerCoroutine(private val stickerId: String) {
    suspend fun fetch(): OnlineSticker? =
        OnlineStickerApi.fetchStickerInfo(stickerId, 8000L)
}
