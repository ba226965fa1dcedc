/*
 * Shares a sticker to the LINE app. An image goes to LINE's picker activity through ShareCommon;
 * otherwise the text is opened as a LINE share link in a view intent.
 */
package share.target

import android.content.Intent
import android.net.Uri
import com.lokiai.facetoon.R
import logging.Logger
import core.AppContext
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub
import java.io.File

class LineShare : UserHub {
    override val userId: String
        get() = "jp.naver.line.android"
    override val text: String
        get() = "LINE"
    override val iconRes: Int
        get() = R.drawable.icon_brand_line
    override val nickname: String
        get() = "Line"

    private fun shareImage(file: File) {
        Logger.d("LINE", "imgShare")
        ShareCommon
            .startImageShareToClass(userId, file, "com.linecorp.line.share.common.view.FullPickerLaunchActivity")

    }


    override fun onStickerSelected(shareData: ShareData) {
        var file: File? = null
        if (shareData.imageData?.isFunctionTurnOn == true
            && shareData.imageData?.shareImgFile != null
        ) {
            file = shareData.imageData?.shareImgFile
        }

        // Text is the fallback whenever the image function is off or no image file exists.
        if (file != null) {
            shareImage(file)
        } else {
            val desc = shareData.text ?: shareData.defaultText
            if (desc != null) {
                try {
                    val uri =
                        Uri.parse("https://line.me/R/share?text=" + Uri.encode("Tap to download stickers $desc"))
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    AppContext.getContext().startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("Line", e)
                }
            }
        }
    }
}
