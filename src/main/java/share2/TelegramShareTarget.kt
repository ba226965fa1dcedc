/*
 * Share target for Telegram that passes the sticker image file to ShareCommon.shareImage under
 * Telegram's package id.
 */
package share2

import com.lokiai.facetoon.R
import logging.Logger
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub

class TelegramShareTarget : UserHub {
    override val userId: String
        get() = "org.telegram.messenger"

    override val iconRes: Int
        get() = R.drawable.icon_brand_tele

    override val text: String
        get() = "TLG"
    override val nickname: String
        get() = "Telegram"

    override fun onStickerSelected(shareData: ShareData) {
        // Telegram
        Logger.info("Telegram", "imgShare")
        shareData.imageData?.shareImgFile?.let { file ->
            ShareCommon.instance.shareImage(userId, file)
        }
    }
}
