/*
 * Decodes a media URI from a Bundle into a resized bitmap and runs ML Kit subject segmentation on
 * it to build overlay masks. The constructor reads the keys that createArgs writes, then adds a
 * flag to the process. Collecting observeSubjectMasks triggers the lazy decode and runs one
 * segmentation. It emits the masks built from the first subject, or null on failure, stores them
 * in mask, then closes and releases the segmenter.
 */
package com.bratelio.sticker.moudle.maker.anim.crop

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import app.media.BitmapUtils
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.subject.Subject
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import core.AppContext
import solreren.ImageUtils
import solreren.ListUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FreeHandCroppingRepository(bundle: Bundle) {

    /**
     * Construction throws IllegalArgumentException when the bundle lacks this key.
     */
    private val mediaUri: Uri =
        requireNotNull(bundle.getParcelable<Uri>("intent_media_uri"))

    /**
     * Falls back to a fresh process when none was passed.
     */
    val process: ToolsMakerProcess =
        bundle.getParcelable("bundle_process") ?: ToolsMakerProcess.create()

    val portal: String = bundle.getString("portal") ?: ""

    val classification: String = bundle.getString("classification") ?: ""
    /**
    这里的 sourceBitmap 已经按照 maxSize 调整大小
     */
    val sourceBitmap: Bitmap by lazy(LazyThreadSafetyMode.NONE) { decodeBitmap() }
    private val maxSize = 800

    /**
     * On API 28+ ImageDecoder decodes and the result is copied into a mutable ARGB_8888 bitmap.
     * Below that, MediaStore decodes and BitmapUtils.rotate applies the EXIF degree only when it
     * is nonzero. Both branches end in resizeBitmap with maxSize.
     */
    private fun decodeBitmap(): Bitmap {
        val exif = ImageUtils.readExif(AppContext.get(), mediaUri)
        val degree = ImageUtils.getExifDegree(exif)
        Log.w(TAG, "degree = $degree")
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(AppContext.get().contentResolver, mediaUri);
            val decodeBitmap = ImageDecoder.decodeBitmap(source)
            decodeBitmap.copy(Bitmap.Config.ARGB_8888, true)
        } else {
            val decodeBitmap =
                MediaStore.Images.Media.getBitmap(AppContext.get().contentResolver, mediaUri)
            if (degree == 0) decodeBitmap else BitmapUtils.rotate(degree, decodeBitmap)
        }
        return ImageUtils.resizeBitmap(result, maxSize)

    }

    /**
     * Overwritten on every successful segmentation, with null when no usable subject is found; a
     * failure leaves it unchanged.
     */
    var mask: FreeHandCroppingRepository.AIConfidenceMask? = null

    data class AIConfidenceMask(val maskBitmap: Bitmap, val deepMaskBitmap: Bitmap)

    private fun buildConfidenceMasks(
        bitmap: Bitmap,  //必须与SubjectSegmentationResult 产生的一致
        subjects: List<Subject>,
        callback: (FreeHandCroppingRepository.AIConfidenceMask?) -> Unit
    ) {
        ListUtils.validate(subjects)
        /**
         * Only the first subject counts; an empty list or a missing subject bitmap yields null.
         */
        val subject = subjects.firstOrNull()
        if (subject == null || subject.bitmap == null) {
            callback(null)
            return
        }

        val imageWidth = bitmap.width
        val imageHeight = bitmap.height
        /**
         * Unset entries stay 0, fully transparent, so only confident cells get color.
         */
        val pixels = IntArray(imageWidth * imageHeight)
        val deepPixels = IntArray(imageWidth * imageHeight)
        val buffer = subject.confidenceMask

        Log.e(TAG, "imageWidth = $imageWidth imageHeight = $imageHeight")

        // Iterate through the buffer and set the color based on the confidence value
        buffer ?: kotlin.run {
            callback(null)
            return
        }
        /**
         * Each get advances the buffer through subject.width × subject.height floats in row order,
         * so every cell must be read, even below the threshold. With imageWidth 800, startX 100
         * and startY 50, cell y=2, x=3 maps to 52 × 800 + 103 = 41703.
         */
        for (y in 0 until subject.height) {
            for (x in 0 until subject.width) {
                val confidence = buffer.get()
                // Strictly greater, so a confidence of exactly 0.5 stays transparent.
                if (confidence > 0.5) {
                    val i = (subject.startY + y) * imageWidth + subject.startX + x
                    // same color, translucent for the mask and opaque for the deep mask
                    pixels[i] = 0x94FF5024.toInt()
                    deepPixels[i] = 0xFFFF5024.toInt()
                }
            }
        }

        val aiBitmap = Bitmap.createBitmap(pixels, imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
        val deepAIBitmap =
            Bitmap.createBitmap(deepPixels, imageWidth, imageHeight, Bitmap.Config.ARGB_8888)

        callback(FreeHandCroppingRepository.AIConfidenceMask(aiBitmap, deepAIBitmap))

    }

    fun observeSubjectMasks(): Flow<FreeHandCroppingRepository.AIConfidenceMask?> {
        // Nothing runs until collected, and each collection starts its own segmentation.
        return callbackFlow {
            val inputImage = InputImage.fromBitmap(sourceBitmap, 0)
            val options = SubjectSegmenterOptions.Builder()
                .enableMultipleSubjects(
                    SubjectSegmenterOptions.SubjectResultOptions.Builder()
                        .enableConfidenceMask()
                        .enableSubjectBitmap()
                        .build()
                )
                .build()
            val segmenter = SubjectSegmentation.getClient(options)

            segmenter.process(inputImage).addOnSuccessListener { result ->
                Log.w(TAG, "抠图成功 success ")
                buildConfidenceMasks(sourceBitmap, result.subjects) {
                    mask = it
                    trySend(mask)
                }
                // 主动退出
                channel.close()
            }.addOnFailureListener { e ->
                Log.e(TAG, "抠图失败 fail error = ", e)
                trySend(null)
                // 主动退出
                channel.close()
            }
            // Suspends until the channel closes or the collector cancels, then releases the
            // segmenter in either case.
            awaitClose { segmenter.close() }
        }
    }

    init {
        // 256: clip flag of the maker process
        process.addFlag(256)
    }

    companion object {
        private const val TAG = "FreeHandCroppingRepository"

        /**
         * Writes exactly the keys the constructor reads; only the URI is mandatory there.
         */
        fun createArgs(
            uri: Uri,
            process: ToolsMakerProcess,
            classification: String,
            portal: String
        ): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("intent_media_uri", uri)
            bundle.putParcelable("bundle_process", process)
            bundle.putString("classification", classification)
            bundle.putString("portal", portal)
            return bundle
        }
    }
}
