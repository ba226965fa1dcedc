/*
 * Share target for Instagram that passes the sticker image to ShareHelper.sendIns and logs any
 * exception under "INS" instead of rethrowing it.
 */
package share2

import com.lokiai.facetoon.R
import sharedata.ShareData
import helper.ShareHelper
import logging.Logger
import user.hub.UserHub

class InstagramShareTarget : UserHub {
    override val userId: String
        get() = "com.instagram.android"

    override val iconRes: Int
        get() = R.drawable.icon_brand_ins

    override val text: String
        get() = "INS"
    override val nickname: String
        get() = "Instagram"

    override fun onStickerSelected(shareData: ShareData) {
        // Instagram
        try {
            // No null check comes first, so the file argument may be null; the first argument is
            // always null.
            ShareHelper.sendIns(null, shareData.imageData?.shareImgFile)
        } catch (e: Exception) {
            Logger.error("INS", e)
        }
    }
}
