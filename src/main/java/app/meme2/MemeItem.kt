/*
 * Holds one meme template entry: the fetched sticker, its editable text, the text material chosen
 * for it, an optional rendered bitmap and an optional linked partner item.
 */
package app.meme2

import android.graphics.Bitmap
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.pojo.OnlineSticker

class MemeItem(val sticker: OnlineSticker, var text: String, val material: Material, var bitmap: Bitmap?, var another: MemeItem?) {

    /**
     * Equality and hashing follow the another link, so comparing or hashing an item also walks
     * every item chained behind it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemeItem) return false

        if (sticker != other.sticker) return false
        if (text != other.text) return false
        if (material != other.material) return false
        if (bitmap != other.bitmap) return false
        if (another != other.another) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sticker.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + material.hashCode()
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        result = 31 * result + (another?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "text -> $text, another -> ${another != null}"
    }
}
