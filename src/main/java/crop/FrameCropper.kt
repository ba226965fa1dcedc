package crop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import app.media.WebpStickerUtils
import com.yalantis.ucrop.model.CropParameters
import com.yalantis.ucrop.model.ImageState
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Cuts one frame the way the crop screen shows it: the frame is turned by the image's angle,
 * the crop frame is mapped back into its pixels by the image's place and scale, and the piece is
 * written to [outputPath] (shrunk to the parameters' size limit). The input path is read only
 * when no bitmap is given.
 */
class FrameCropper(
    private val bitmap: Bitmap?,
    private val inputPath: String,
    private val outputPath: String,
    private val imageState: ImageState,
    private val cropParameters: CropParameters,
) {
    /** Returns the output path, or null when the frame can't be read. */
    @Throws(WebpStickerUtils.CropException::class)
    fun crop(): String? {
        var source = bitmap ?: BitmapFactory.decodeFile(inputPath) ?: return null
        val angle = imageState.currentAngle
        if (angle != 0f) {
            val matrix = Matrix()
            matrix.setRotate(angle, source.width / 2f, source.height / 2f)
            source = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }
        val scale = imageState.currentScale
        val cropRect = imageState.cropRect
        val imageRect = imageState.currentImageRect
        val left = max(0, ((cropRect.left - imageRect.left) / scale).roundToInt())
        val top = max(0, ((cropRect.top - imageRect.top) / scale).roundToInt())
        val width = min((cropRect.width() / scale).roundToInt(), source.width - left)
        val height = min((cropRect.height() / scale).roundToInt(), source.height - top)
        if (width <= 0 || height <= 0) {
            throw WebpStickerUtils.CropException("crop bounds are empty")
        }
        var result = Bitmap.createBitmap(source, left, top, width, height)
        val maxX = cropParameters.maxResultSizeX
        val maxY = cropParameters.maxResultSizeY
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            val resize = min(maxX.toFloat() / width, maxY.toFloat() / height)
            result = Bitmap.createScaledBitmap(
                result, max(1, (width * resize).roundToInt()), max(1, (height * resize).roundToInt()), true
            )
        }
        FileOutputStream(outputPath).use {
            result.compress(
                cropParameters.compressFormat ?: Bitmap.CompressFormat.PNG,
                cropParameters.compressQuality,
                it
            )
        }
        return outputPath
    }
}
