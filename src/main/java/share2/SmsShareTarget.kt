/*
 * Share target for the SMS app. It decodes the sticker file into a bitmap, inserts it into the
 * MediaStore image collection, and opens an smsto: view intent that carries the resulting URI as
 * EXTRA_STREAM. A failure anywhere in that chain is logged under "SMS" and the share is dropped.
 */
package share2

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.lokiai.facetoon.R
import core.AppContext
import logging.Logger
import sharedata.ShareData
import user.hub.UserHub
import java.io.FileInputStream
import java.util.Calendar

class SmsShareTarget : UserHub {
    override val userId: String
        get() = ""

    override val isFollowed: Boolean
        get() = true

    override val iconRes: Int
        get() = R.drawable.icon_brand_message

    override val text: String
        get() = "MSG"
    override val nickname: String
        get() = "Meseege"

    override fun onStickerSelected(shareData: ShareData) {
        // 저화번호 기반 공유 ( SMS 등 )
        try {
            shareData.imageData?.let { imageData ->
                imageData.shareImgFile?.let { file ->
                    val bitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                    // The title is "IMG" plus the current Date's toString. insertImage returns the
                    // new entry's URI as a string, or null on failure, and a null makes Uri.parse
                    // throw.
                    val bitmapPath = MediaStore.Images.Media.insertImage(
                        AppContext.getContext()
                            .contentResolver, bitmap, "IMG" + Calendar.getInstance().time, null
                    )
                    val bitmapUri = Uri.parse(bitmapPath)
                    val smsIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse("smsto:")
                    )
                    smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    smsIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri)
                    // If no app handles smsto:, resolveActivity returns null and nothing is
                    // started.
                    if (smsIntent.resolveActivity(AppContext.getContext().packageManager) != null) {
                        AppContext.getContext().startActivity(smsIntent)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("SMS", e)
        }
    }
}
