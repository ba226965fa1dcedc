/*
 * Bundles a banner flag, an optional sticker pack and an index defaulting to -1.
 */
package app.telegram.entity

import com.bratelio.sticker.pojo.OnlineStickerPack

data class TelegramPacksEntity(val isBanner: Boolean = false, val onlineStickerPack: OnlineStickerPack? = null, val index: Int = -1)
