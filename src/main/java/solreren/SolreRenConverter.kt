/*
 * Turns GIF bytes into animated WebP bytes after applying a uCrop crop to every frame. Each frame
 * is composited at full GIF size through a FrameSource and FrameWriter pipeline, then saved as a
 * PNG in a directory unique to the call. FrameCropper writes a cropped PNG, which is decoded again
 * and saved as a WebP frame file. All frame paths, the capped duration and the cropped size go to
 * libwebp.WebPEncodeAnim, and its bytes are returned. Any Throwable is logged and gives null, and
 * the GifImage is disposed either way.
 */
package solreren

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.Log
import app.media.App
import app.media.MediaErrors
import app.media.UuidUtils
import backend.FrameSource
import cache.BitmapCache
import com.facebook.animated.gif.GifImage
import com.google.webp.libwebp
import com.yalantis.ucrop.model.CropParameters
import com.yalantis.ucrop.model.ImageState
import compose.FrameWriter
import core.AppContext
import crop.FrameCropper
import decode.FrameDecoder
import logging.Logger
import render.Renderer
import java.io.File

object SolreRenConverter {
    private val TAG = "uCrop.GifUtil"

    @Throws(MediaErrors.MediaException::class)
    fun convertGifToWebp(
        srcBytes: ByteArray,
        imageState: ImageState,
        cropParameters: CropParameters
    ): ByteArray? {
        var gifImage: GifImage? = null
        try {
            // The native GIF handle is released in the finally block, whether or not the
            // conversion succeeds.
            gifImage = GifImage.createFromByteArray(srcBytes)
            // Frames come from FrameDecoder and are bounded by the full GIF size.
            val frameRes = FrameSource(
                Renderer(), FrameDecoder.decode(gifImage),
                Rect(0, 0, gifImage.width, gifImage.height), false
            )
            val frameCanvas = BitmapCache()
            val frameWriter = FrameWriter(frameCanvas, frameRes)

            // Capped at 10000 ms; for example, a 15000 ms GIF is encoded with a total of 10000.
            val duration = Math.min(gifImage.duration, 10000)

            // A random UUID subdirectory keeps the numbered frame files of separate calls from
            // overwriting each other.
            val frameDir =
                AppContext.context.cacheDir.absolutePath + "/webp_anim_ucrop" + "/frame/" + UuidUtils.randomUuid()
            val frameDirectory = File(frameDir)
            if (!frameDirectory.exists()) {
                frameDirectory.mkdirs()
            }
            val webpFrameFiles = mutableListOf<File>()

            // These start at the GIF size and are overwritten with each cropped frame's size, so
            // the encoder receives the last frame's dimensions; with zero frames they stay at the
            // GIF size.
            var gifWidth = gifImage.width
            var gifHeight = gifImage.height
            var canvasFrame: Bitmap
            for (index in 0 until gifImage.frameCount) {
                //本帧
                val frame = gifImage.getFrame(index)

                //gif帧
                canvasFrame = Bitmap.createBitmap(gifImage.width, gifImage.height, Bitmap.Config.ARGB_8888)
                // The composited full-size bitmap is the one that is saved and cropped below.
                frameWriter.write(index, canvasFrame)
                //编辑帧
                val bitmapFrameTemp =
                    Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888)
                frame.renderFrame(frame.width, frame.height, bitmapFrameTemp)
                frame.dispose()

                val originBitmapFile = File(frameDirectory, "$index.png")
                originBitmapFile.outputStream()
                    .use { canvasFrame.compress(Bitmap.CompressFormat.PNG, 100, it) }
                val cropBitmapFile = File(frameDirectory, "after_$index.png")
                // A null crop result throws here, and the catch below turns that into a null
                // return.
                FrameCropper(
                    canvasFrame, originBitmapFile.absolutePath, cropBitmapFile.absolutePath,
                    imageState, cropParameters
                ).crop()!!

                val convertWebpFile = File(frameDirectory, "final_$index.webp")
                // Reads the cropped PNG back; a failed decode makes the next line throw, which
                // also ends in null.
                val cropBitmap = BitmapFactory.decodeFile(cropBitmapFile.absolutePath)
                gifWidth = cropBitmap.width
                gifHeight = cropBitmap.height
                convertWebpFile.outputStream()
                    .use { cropBitmap.compress(Bitmap.CompressFormat.WEBP, 100, it) }

                webpFrameFiles.add(convertWebpFile)
            }
            App.prepare()
            val array = webpFrameFiles.map { it.absolutePath }.toTypedArray()
            Log.d(TAG, "scaleAnimWebp: $gifWidth $gifHeight")
            // Paths are passed in frame order at quality 100, and the callbacks do nothing, so the
            // returned array is the only result.
            return libwebp.WebPEncodeAnim(array, duration, gifWidth, gifHeight, 100f, object : libwebp.Callback {
                override fun onError(code: Int) {
                }

                override fun onFinished() {
                }

                override fun onProcess(current: Int, total: Int) {
                }

                override fun onStart() {
                }
            })
        } catch (e: Throwable) {
            // Covers every failure in the pipeline, native and out-of-memory errors included, and
            // replaces it with null.
            Logger.error(TAG, "effectGifToWebpByteArray", e)
            return null
        } finally {
            gifImage?.dispose()
        }
    }
}
