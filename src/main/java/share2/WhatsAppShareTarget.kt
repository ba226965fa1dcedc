/*
 * Share target for WhatsApp whose package id comes from WhatsAppPackageCheck. With
 * isFunctionTurnOn set, it sends the image file through ShareCommon; otherwise it sends a link
 * through WhatsAppHelper.
 */
package share2

import android.util.Pair
import com.lokiai.facetoon.R
import helper.WhatsAppHelper
import helper.WhatsAppPackageCheck
import core.AppContext
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub

class WhatsAppShareTarget : UserHub {
    override val userId: String
        get() = WhatsAppPackageCheck.WHATSAPP_PACKAGE

    override val iconRes: Int
        get() = R.drawable.icon_brand_wa

    override val text: String
        get() = "WA"
    override val nickname: String
        get() = "WhatsApp"

    override fun onStickerSelected(shareData: ShareData) {
        // WhatsApp
        if (shareData.imageData?.isFunctionTurnOn == true) {
            // With the flag set but no file, nothing is sent and the link path is not tried.
            shareData.imageData?.shareImgFile?.let { file ->
                ShareCommon.instance.shareImageToApp(userId, file)
            }
        } else {
            // sendWhatsAppLink runs only when text and stickerName are both non-blank, and it also
            // gets a ("sticker", name) pair. Otherwise a non-blank fallbackText goes to
            // shareWhatsAppLink, and if neither holds nothing is sent.
            if (!shareData.text.isNullOrBlank() && !shareData.stickerName.isNullOrBlank()) {
                WhatsAppHelper.sendWhatsAppLink(
                    AppContext.getContext(), shareData.text,
                    Pair("sticker", shareData.stickerName)
                )
            } else if (!shareData.fallbackText.isNullOrBlank()) {
                WhatsAppHelper.shareWhatsAppLink(AppContext.getContext(), shareData.fallbackText)
            }
        }
    }
}
