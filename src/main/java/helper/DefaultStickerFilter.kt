@file:JvmName("DefaultStickerFilter")

package helper

import app.media.AppConfig

// Drops the entries that are among the default stickers.
fun Array<String>.filterDefaultStickers(): Array<String> {
    // The default sticker list is fetched again for every entry checked.
    return filter { it !in AppConfig.DEFAULT_STICKERS }.toTypedArray()
}
