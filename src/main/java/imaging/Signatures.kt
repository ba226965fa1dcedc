package imaging

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/** The one transformation that fills a page background with an image (still or animated WebP). */
object Signatures {
    private val centerCrop: Transformation<Bitmap> = CenterCrop()

    @JvmStatic
    fun get(): Transformation<Bitmap> = centerCrop
}
