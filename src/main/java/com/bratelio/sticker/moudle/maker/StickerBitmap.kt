package com.bratelio.sticker.moudle.maker

import android.graphics.Bitmap

/**
 * A layer bitmap put on the maker's canvas, with what it was made from: type tells the kind of
 * layer (1 text, 2 to 5 image materials and picked images) and source the text or address.
 */
data class StickerBitmap(val type: Int, val source: String?, val bitmap: Bitmap)
