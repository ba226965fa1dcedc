package app.convert

import app.collection.CollectionSticker
import com.bratelio.sticker.pojo.OnlineSticker

/**
 * Turns an online sticker into the entry the collections keep: its id, whether it is animated
 * and its thumbnail.
 */
object StickerConverter {

    @JvmStatic
    fun convert(sticker: OnlineSticker): CollectionSticker =
        CollectionSticker(sticker.id, sticker.anim, sticker.thumbnail ?: "")

    @JvmStatic
    fun toCollectionItem(sticker: OnlineSticker): CollectionSticker = convert(sticker)

    @JvmStatic
    fun toCollectionSticker(sticker: OnlineSticker): CollectionSticker = convert(sticker)
}
