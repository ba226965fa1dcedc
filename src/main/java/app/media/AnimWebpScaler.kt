/*
 * Crops an animated WebP frame by frame and re-encodes it. The source bytes give the duration
 * through WebPImage, then go to a temp file that libwebp dumps into frame files. Each frame is
 * decoded, saved as PNG, cropped by FrameCropper with the given ImageState and CropParameters, and
 * written back as a WebP frame. The frame paths, the duration and the last cropped size feed
 * WebPEncodeAnim, whose bytes are returned. BaseStickerHolder.prepareNative runs before each
 * native libwebp call, and temp files are removed on both success and failure.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import core.AppContext
import crop.FrameCropper
import logging.Logger
import com.facebook.animated.webp.WebPImage
import com.google.webp.libwebp
import com.yalantis.ucrop.model.CropParameters
import com.yalantis.ucrop.model.ImageState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Comparator

/**
 * 负责对动态 WebP 贴纸进行裁剪与重新编码的工具类。
 *
 * 该实现会把动画拆分成帧，逐帧应用 [ImageState] 与 [CropParameters]，
 * 完成后再合并成新的动画 WebP。
 */
object AnimWebpScaler {
    @Throws(WebpStickerUtils.CropException::class, IOException::class)
    fun scaleAnimWebp(
        srcBytes: ByteArray,
        imageState: ImageState,
        cropParameters: CropParameters,
    ): ByteArray? {
        val localPath = AppContext.getContext().cacheDir.absolutePath + "/webp_anim_ucrop"
        var framePath: File? = null
        var orgWebp: File? = null
        try {
            // Only the duration is needed from WebPImage, so the native image is disposed at once;
            // the duration is later handed to the encoder unchanged.
            val duration = WebPImage.createFromByteArray(srcBytes, null).run {
                val v = duration
                dispose()
                v
            }
            // Frames are dumped under a subdirectory of the cache. Cleanup later removes that
            // subdirectory recursively, including the after folder nested inside it.
            framePath = File("$localPath/frame/${TempNames.nextDirName()}").apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            orgWebp = File.createTempFile(TempNames.nextName(), ".webp")
            orgWebp.writeBytes(srcBytes)
            BaseStickerHolder.prepareNative()

            // A one-element array lets the anonymous callback record the frame total reported to
            // onProcess.
            val totalFrameArr = IntArray(1)
            libwebp.WebPDumpAnim(
                orgWebp.absolutePath,
                framePath.absolutePath + "/",
                object : libwebp.Callback {
                    override fun onStart() {}

                    override fun onProcess(index: Int, total: Int) {
                        totalFrameArr[0] = total
                    }

                    override fun onError(errorCode: Int) {}

                    override fun onFinished() {}
                })
            // Only files ending in webp count as frames. They are ordered by file name, which sets
            // the frame order handed to the encoder.
            val files = framePath.listFiles { pathname ->
                pathname.name.endsWith("webp")
            }
            if (files.size > 1) {
                files.sortWith(Comparator { a, b ->
                    compareValues(a.name, b.name)
                })
            }
            val listFramePath = arrayListOf<String>()
            val afterFile = File("${framePath.absolutePath}/after")
            if (!afterFile.exists()) {
                afterFile.mkdirs()
            }
            // 512 stays only when there are no frames; otherwise each iteration overwrites it, so
            // the encoder gets the size of the last cropped frame.
            var width = 512
            var height = 512
            for (i in 0 until files.size) {
                val frameFileName = "${TempNames.nextName()}_$i.png"
                val sourcePath = File(framePath, frameFileName)
                val frameFileNameAfter = "${TempNames.nextName()}_after_$i.png"
                val targetPath = File(framePath, frameFileNameAfter)
                val bitmap = BitmapFactory.decodeFile(files[i].absolutePath)
                // FrameCropper receives this PNG path as well as the bitmap, so the frame is
                // written to disk first.
                FileOutputStream(sourcePath).use {
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        it
                    )
                }
                // A null crop result fails the non-null assertion. That lands in the outer catch,
                // and the method returns null.
                FrameCropper(
                    bitmap,
                    sourcePath.absolutePath,
                    targetPath.absolutePath,
                    imageState,
                    cropParameters
                ).crop()!!
                val bitmapAfter = BitmapFactory.decodeFile(targetPath.absolutePath)
                width = bitmapAfter.getWidth()
                height = bitmapAfter.getHeight()
                val afterWebp =
                    File(afterFile.absolutePath, "${TempNames.nextName()}_after_$i.webp")
                FileOutputStream(afterWebp).use {
                    bitmapAfter.compress(
                        Bitmap.CompressFormat.WEBP,
                        100,
                        it
                    )
                }
                // The source frame bitmap is released once its cropped copy is on disk.
                BaseStickerHolder.releaseBitmap(bitmap)
                listFramePath.add(afterWebp.absolutePath)
            }

            BaseStickerHolder.prepareNative()
            val resultBytes = libwebp.WebPEncodeAnim(
                listFramePath.toTypedArray(),
                duration,
                width,
                height,
                100.0f,
                object : libwebp.Callback {
                    override fun onStart() {
                    }

                    override fun onProcess(index: Int, total: Int) {

                    }

                    override fun onError(errorCode: Int) {
                    }

                    override fun onFinished() {
                    }

                })

            Logger.debug("WebpAnimUtils", "total WebPEncodeAnim size:" + resultBytes.size)
            // Cleanup failures are swallowed, so a successful encode is still returned.
            try {
                orgWebp.delete()
                framePath.deleteRecursively()
            } catch (t: Throwable) {
            }
            return resultBytes
        } catch (t: Throwable) {
            try {
                // A CropException is rethrown to the caller, while any other error is logged and
                // turned into a null result. In both cases the finally block deletes the temp file
                // and the frame directory.
                if (t is WebpStickerUtils.CropException) throw t
                Logger.error(
                    "WebpAnimUtils",
                    "scaleAnimWebp: ",
                    t
                )
            } finally {
                try {
                    orgWebp?.delete()
                } catch (t: Throwable) {
                }
                framePath?.let {
                    try {
                        it.deleteRecursively()
                    } catch (t: Throwable) {
                    }
                }
            }
        }
        return null
    }
}
