/*
 * The contract for suspending bitmap transforms sized to a target, each identified by a key
 * string.
 */
package app.transform

import coil.size.Size
import android.graphics.Bitmap

interface BitmapTransformer {
    suspend fun transform(bitmap: Bitmap, target: Size): Bitmap
    fun key(): String
}
