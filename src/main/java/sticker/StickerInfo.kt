package sticker

import android.net.Uri

/** What the sticker detail page reads of a sticker, whatever kind it is. */
interface StickerInfo {
    fun isHdSticker(): Boolean

    fun isTemplateSticker(): Boolean

    fun generateSecondUri(): Uri

    fun generateStickerUri(): Uri

    fun generateStickerId(): String

    fun generateShortId(): String

    fun generateAuthName(): String

    fun generateCreateTime(): Long
}
