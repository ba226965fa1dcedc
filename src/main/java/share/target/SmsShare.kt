/*
 * Shares a sticker through the messaging app by way of an smsto view intent. With the image
 * function on, the image file is decoded, inserted into the device's MediaStore, and the resulting
 * content uri is attached as a stream. Otherwise the sticker text is attached. Both paths start an
 * activity only when one resolves, and any exception is logged.
 */
package share.target

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.lokiai.facetoon.R
import logging.Logger
import core.AppContext
import sharedata.ShareData
import user.hub.UserHub
import java.io.File
import java.io.FileInputStream
import java.util.Calendar

class SmsShare : UserHub {
    override val userId: String
        get() = ""
    override val text: String
        get() = "MSG"
    override val iconRes: Int
        get() = R.drawable.icon_brand_message
    override val nickname: String
        get() = "Meseege"

    override val isFollowed: Boolean
        get() = true

    override fun onStickerSelected(shareData: ShareData) {
        try {
            if (shareData.imageData?.isFunctionTurnOn == true) {
                val file: File? = shareData.imageData?.shareImgFile
                if (file != null) {
                    val fis: FileInputStream = FileInputStream(file)
                    // use closes the stream even if decoding throws.
                    val previewBitmap = fis.use { BitmapFactory.decodeStream(it) }
                    val contentPath = MediaStore.Images.Media.insertImage(
                        AppContext.getContext().contentResolver,
                        previewBitmap,
                        "IMG" + Calendar.getInstance().time,
                        null
                    )
                    val contentUri = Uri.parse(contentPath)

                    val uri = Uri.parse("smsto:")
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    // resolveActivity returns null when no app handles smsto, and the share is
                    // then dropped instead of throwing.
                    if (intent.resolveActivity(AppContext.getContext().packageManager) != null) {
                        AppContext.getContext().startActivity(intent)
                    }
                }

            } else {
                // The text path runs whenever the image function is off or imageData is null.
                val uri = Uri.parse("smsto:")
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Tap to download stickers\n${shareData.text ?: shareData.defaultText}"
                )
                if (intent.resolveActivity(AppContext.getContext().packageManager) != null) {
                    AppContext.getContext().startActivity(intent)
                }
            }
        } catch (e: Exception) {
            Logger.e("SMS", e)
        }
    }
}
