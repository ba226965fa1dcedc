/*
 * Holds the parameters of one related-stickers load and forwards them unchanged to
 * OnlineStickerApi.loadStickersById, together with an optional callback.
 */
package app.sticker

import callback.ListLoadCallback
import app.sticker.api.OnlineStickerApi
import com.bratelio.sticker.pojo.OnlineSticker

data class StickerRelatedRequest(
    val portal: String,
    val action: String,
    val order: Int,
    private var id: String,
    val anim: Boolean,
    val count: Int,
    val expireTime: Long,
    val isRefresh: Boolean,
    val force: Boolean
) {

    fun send(listener: ListLoadCallback<OnlineSticker>?) {
        OnlineStickerApi.loadStickersById(
            portal,
            action,
            order,
            id,
            anim,
            count,
            expireTime,
            isRefresh,
            force,
            listener
        )
    }

    /**
     * id is a private var with only this getter, so callers outside the class can read it but not
     * reassign it.
     */
    fun getStickerId() = id
}
