@file:JvmName("DefaultStickerFilter")

package helper

import locator.ServiceLocator
import app.ads.feed.AdSession

// Drops the entries that are among the default stickers.
fun Array<String>.filterDefaultStickers(): Array<String> {
    // The default sticker list is fetched again for every entry checked.
    return filter { it !in ServiceLocator.get(AdSession::class.java).Constants_DEFAULT_STICKERS() }.toTypedArray()
}
