/*
 * Pairs an optional Uri and an optional WASticker with isAboveQ and isAnim flags.
 */
package app.mine2

import android.net.Uri
import com.bratelio.sticker.pojo.WASticker

data class WAStickerEntity(
    val isAboveQ: Boolean = false,
    val uri: Uri? = null,
    val waSticker: WASticker? = null,
    val isAnim: Boolean = false,
) {
    /**
     * True only when uri is set; waSticker is not checked.
     */
    val hasUri: Boolean
        get() = uri != null
}
