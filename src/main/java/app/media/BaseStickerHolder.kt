package app.media

import android.graphics.Bitmap

/** Native codec and bitmap housekeeping around the animated sticker tools. */
object BaseStickerHolder {
    @JvmStatic
    fun prepareNative() {
        App.prepare()
    }

    @JvmStatic
    fun releaseBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
}
