package media

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import app.media.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Whether the rectangle cropper can take the image at uri: it decodes as a still image. Animated
 * and unreadable images go to the free-hand crop instead.
 */
suspend fun canCropImage(uri: Uri, context: Context): Boolean = withContext(Dispatchers.IO) {
    if (BitmapUtils.isAnimUri(uri)) {
        return@withContext false
    }
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    try {
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    } catch (e: Exception) {
        return@withContext false
    }
    options.outWidth > 0 && options.outHeight > 0 && options.outMimeType != "image/gif"
}
