/*
 * Share target for LINE. It sends the sticker image to a fixed LINE activity through ShareCommon.
 * When no image applies, it opens a line.me share URL carrying the text with ACTION_VIEW.
 */
package share2

import android.content.Intent
import android.net.Uri
import com.lokiai.facetoon.R
import core.AppContext
import logging.Logger
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub
import java.io.File

class LineShareTarget : UserHub {
    override val userId: String
        get() = "jp.naver.line.android"

    override val iconRes: Int
        get() = R.drawable.icon_brand_line

    override val text: String
        get() = "LINE"
    override val nickname: String
        get() = "Line"

    private fun shareImage(file: File) {
        Logger.info("LINE", "imgShare")
        val packageName = "com.linecorp.line.share.common.view.FullPickerLaunchActivity"
        // The local packageName holds an activity class name and is passed as the third argument
        // next to LINE's package id.
        ShareCommon.instance.startImageShareToClass("jp.naver.line.android", file, packageName)
    }

    override fun onStickerSelected(shareData: ShareData) {
        // Line
        val imageData = shareData.imageData
        var shareImgFile: File? = null
        // The image is used only when isFunctionTurnOn is set and the file exists; every other
        // case falls through to text.
        if (imageData != null && imageData.isFunctionTurnOn && imageData.shareImgFile != null) {
            shareImgFile = imageData.shareImgFile
        }
        if (shareImgFile != null) {
            shareImage(shareImgFile)
        } else {
            // The text is shareData.text, else fallbackText; when both are null nothing is shared.
            val shareText =
                if (shareData.text != null) shareData.text else (if (shareData.fallbackText != null) shareData.fallbackText else null)
            if (shareText != null) {
                try {
                    // Uri.encode percent-escapes the whole message, so text "hi" gives the query
                    // value Tap%20to%20download%20stickers%20hi.
                    val shareLineLink =
                        "https://line.me/R/share?text=" + Uri.encode("Tap to download stickers $shareText")
                    val lineIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(shareLineLink))
                    // NEW_TASK is needed because the application context starts the activity; a
                    // missing handler throws and is logged under "Line".
                    lineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppContext.getContext().startActivity(lineIntent)
                } catch (e: Exception) {
                    Logger.error("Line", e)
                }
            }
        }
    }
}
