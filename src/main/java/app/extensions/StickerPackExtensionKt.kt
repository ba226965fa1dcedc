/*
 * True only when the pack identifier starts with "box_separate_".
 */
package app.extensions

import com.bratelio.sticker.pojo.StickerPack

inline fun StickerPack.isBoxSeparatePack(): Boolean {
    return !identifier.isNullOrEmpty() && identifier
        .startsWith("box_separate_")
}
