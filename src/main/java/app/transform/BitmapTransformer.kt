package app.transform

import a7.i_2
import android.graphics.Bitmap

interface BitmapTransformer {
    /**
     * This suspends, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun transform(bitmap: Bitmap, target: i_2): Bitmap
    fun key(): String
}
