/*
 * Turns GIF bytes into an animated 512x512 WebP sticker, optionally with a background under every
 * frame and an overlay over it. encodeGifWithOverlay decodes the GIF, picks how many frames to
 * skip, composes each kept frame on a canvas and writes it as a file in a new cache folder.
 * WebPEncodeAnim then builds the animation from those files, re-encoding at lower quality while
 * the bytes stay too large. The folder and the decoded GIF are released in finally on every path.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import core.AppContext
import logging.Logger
import com.facebook.animated.gif.GifImage
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.animated.base.AnimatedImageResult
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl
import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor
import com.facebook.imagepipeline.animated.util.AnimatedDrawableUtil
import com.google.webp.libwebp
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import kotlin.math.max
import kotlin.math.min

object SolreRenConverter {
    /**
     * Same as encodeGifWithOverlay with no background, with the same result and null cases.
     */
    @JvmStatic
    fun encodeGif(overlayBitmap: Bitmap?, srcBytes: ByteArray, callback: libwebp.Callback?): ByteArray? {
        return encodeGifWithOverlay(overlayBitmap, null, srcBytes, callback)
    }

    /**
     * Returns null on any failure: every Throwable, including an EncodeException, is logged and
     * swallowed, and a quality that falls to zero also returns null.
     */
    @JvmStatic
    fun encodeGifWithOverlay(
        overlayBitmap: Bitmap?,
        backgroundBitmap: Bitmap?,
        srcBytes: ByteArray,
        callback: libwebp.Callback?,
    ): ByteArray? {
        var frameDir: File? = null
        var gifImage: GifImage? = null
        try {
            val gifImg = GifImage.createFromByteArray(srcBytes).also { gifImage = it }
            Logger.i("GifUtil", "effectGifToWebpSticker: ${gifImg.sizeInBytes}")
            // Duration is capped at 10000 ms, and the capped value is also what WebPEncodeAnim
            // receives.
            val duration = Math.min(gifImg.duration, 10000)
            // skip frames when the average frame duration is below 8ms
            val interval = duration / 8
            // Example: duration 800 ms over frameCount = 200 gives interval 100 and step 3. If twice the
            // step would exceed frameCount, the GIF is rejected instead.
            val step = if ((duration.toFloat() / gifImg.frameCount < 8)
                && gifImg.frameCount > interval
            ) (gifImg.frameCount / interval + 1).also {
                if (it * 2 > gifImg.frameCount) {
                    Logger.w(
                        "GifUtil",
                        "Animated stickers must have frames with minimum duration of 8ms"
                    )
                    throw WebpStickerUtils.EncodeException("Animated stickers must have frames with minimum duration of 8ms")
                }
            } else 1
            // skip more frames for large GIFs
            val frameStep = max(step, gifImg.sizeInBytes / 4096000 + 1)

            // A random folder name per call keeps the frame files of separate conversions apart;
            // finally deletes the folder.
            val frameFile =
                File(AppContext.get().cacheDir.toString() + "/frame/" + UuidUtils.randomUuid()).also { frameDir = it }

            if (!frameFile.exists()) {
                frameFile.mkdirs()
            }
            val totalFrameFiles = ArrayList<String>()
            var totalFrameFileSize = 0L
            val paint = Paint()
            // A GIF frame may cover only part of the image; the compositor draws it at its offset
            // over the frames before it, as their disposal and blend modes say.
            val compositor = AnimatedImageCompositor(
                AnimatedDrawableBackendImpl(AnimatedDrawableUtil(), AnimatedImageResult.forAnimatedImage(gifImg), null, false),
                false,
                object : AnimatedImageCompositor.Callback {
                    // Nothing is cached: intermediate results are dropped and getCachedBitmap
                    // returns null, so the compositor has no stored frames to reuse.
                    override fun onIntermediateResult(frameNumber: Int, bitmap: Bitmap) {}
                    override fun getCachedBitmap(frameNumber: Int): CloseableReference<Bitmap>? = null
                }
            )
            // Kept indices run 0, frameStep, 2*frameStep and so on: 10 frames with frameStep 3
            // gives frames 0, 3, 6 and 9. renderFrame gets the GIF's own index, not a count of
            // kept frames.
            for (i in 0 until gifImg.frameCount step frameStep) {
                val frameBitmap = Bitmap.createBitmap(
                    512,
                    512,
                    Bitmap.Config.ARGB_8888
                )
                // Layers are drawn in this order: background, then the composed GIF frame
                // stretched to 512x512, then the overlay on top.
                val canvas = Canvas(frameBitmap)
                //draw background image
                backgroundBitmap?.let {
                    // The background is copied and fitted anew for every frame; the copy is what
                    // gets fitted, not the caller's bitmap.
                    val bmBack = BitmapUtils.fitBitmap(
                        it.copy(Bitmap.Config.ARGB_8888, true), frameBitmap.width,
                        frameBitmap.height
                    )

                    canvas.drawBitmap(bmBack, 0f, 0f, paint)
                }
                //draw gif image
                val bit =
                    Bitmap.createBitmap(
                        gifImg.width,
                        gifImg.height,
                        Bitmap.Config.ARGB_8888
                    )
                // bit has the GIF's full width and height; once scaled and drawn, both it and the
                // scaled copy are recycled before the overlay step.
                compositor.renderFrame(i, bit)
                val temWebpFrame = BitmapUtils.scaleBitmap(bit, 512, 512)
                canvas.drawBitmap(temWebpFrame, 0f, 0f, paint)
                BitmapUtils.recycleBitmap(bit)
                BitmapUtils.recycleBitmap(temWebpFrame)

                //draw overlay image
                overlayBitmap?.let {
                    val bmCredit = BitmapUtils.fitBitmap(
                        it.copy(Bitmap.Config.ARGB_8888, true), frameBitmap.width,
                        frameBitmap.height
                    )
                    canvas.drawBitmap(bmCredit, 0f, 0f, paint)
                }

                // a frame that cannot be written is logged and skipped
                try {
                    // File length is read after the write, and the running sum drives the quality
                    // below. A frame whose write throws is never added to the list, so the
                    // animation has fewer frames.
                    val webpFrameFile = File(frameFile.absoluteFile, "$i.webp")
                    FileOutputStream(webpFrameFile).use { fileOutputStream ->
                        ByteArrayOutputStream().use { outputStream ->
                            BitmapUtils.compressBitmap(frameBitmap, outputStream, 100f)
                            fileOutputStream.write(outputStream.toByteArray()) //把图片存起来
                            totalFrameFileSize += webpFrameFile.length()
                            totalFrameFiles.add(webpFrameFile.absolutePath)
                        }
                    }
                } catch (e: Throwable) {
                    Logger.w("GifUtil", e.message, e)
                }
            }


            // quality = 460800 / (totalFrameFileSize / 100): 921600 total bytes gives 50, while
            // 300000 gives 153 and is cut to 100 below. Past 46080000 bytes it drops under 1,
            // truncates to 0 and the method returns null. With no frames written the division
            // gives Infinity, which toInt turns into Int.MAX_VALUE, later cut to 100.
            var quality =
                (460800f / (totalFrameFileSize.toFloat() / 100)).toInt()

            if (quality <= 0) {
                Logger.w("GifUtil", "failed to adjust quality num")
                return null
            }

            quality = min(100, quality)
            Logger.i(
                "GifUtil",
                "quality:$quality totalFrameFileSize:$totalFrameFileSize step:$frameStep"
            )

            BitmapUtils.releaseBitmaps()

            // Forwards every libwebp event to the caller's optional callback; with a null callback
            // the events are dropped. The same object serves each encode pass.
            val encodeCallback = object : com.google.webp.libwebp.Callback {
                override fun onProcess(index: Int, count: Int) {
                    callback?.onProcess(index, count)
                }

                override fun onError(errorCode: Int) {
                    callback?.onError(errorCode)
                }

                override fun onStart() {
                    callback?.onStart()
                }

                override fun onFinished() {
                    callback?.onFinished()
                }
            }
            val frameFiles = totalFrameFiles.toTypedArray()
            var loopCount = 0
            val webpAnimeBytes: ByteArray = com.google.webp.libwebp.WebPEncodeAnim(
                frameFiles,
                duration,
                512,
                512,
                quality,
                encodeCallback
            )
            Logger.i("GifUtil", "total WebPEncodeAnim size:${webpAnimeBytes.size}")

            var resultBytes = webpAnimeBytes
            // At most three re-encodes, each 5 lower: starting at 100 they use 95, 90 and 85. If
            // the third result is still over 512000 bytes, the loop ends and that result goes on
            // to verification.
            while (resultBytes.size > 512000 && loopCount < 3) {
                quality -= 5
                Logger.i("GifUtil", "next quality:$quality")
                if (quality <= 0) {
                    Logger.w("GifUtil", "failed to adjust quality num")
                    return null
                }
                resultBytes = com.google.webp.libwebp.WebPEncodeAnim(
                    frameFiles,
                    duration,
                    512,
                    512,
                    quality,
                    encodeCallback
                )
                Logger.i(
                    "GifUtil",
                    "total WebPEncodeAnim size:${resultBytes.size}; loopCount:$loopCount"
                )
                loopCount++
            }

            // Any Throwable from verifyAnimWebp reaches the catch below, and the method returns
            // null.
            WebpStickerUtils.verifyAnimWebp(resultBytes)
            return resultBytes
        } catch (e: Throwable) {
            Logger.e("GifUtil", "effectGifToWebpByteArray", e)
        } finally {
            // Runs on every exit, the early null returns included, removing all frame files and
            // freeing the decoded GIF.
            frameDir?.deleteRecursively()
            gifImage?.dispose()
        }
        return null
    }

    @JvmStatic
    fun isGifData(data: ByteArray?): Boolean {
        kotlin.runCatching {
            ByteArrayInputStream(data).use { bs ->
                InputStreamReader(bs).use { isr ->
                    BufferedReader(isr).use { br ->
                        val firstLine = CharArray(6).let { String(it, 0, max(br.read(it), 0)) }
                        if (StringUtils.isEqual(firstLine, "GIF89a")) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }
}
