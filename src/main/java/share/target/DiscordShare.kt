/*
 * Shares a sticker image to the Discord app through ShareCommon.startImageShareToClass, and does
 * nothing when no image file is present.
 */
package share.target

import com.lokiai.facetoon.R
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub
import java.io.File

/**
 * discord的分享
 *
 */
class DiscordShare : UserHub {
    override val userId: String
        get() = "com.discord"
    override val text: String
        get() = "DSC"
    override val iconRes: Int
        get() = R.drawable.icon_brand_discord
    override val nickname: String
        get() = "Discord"

    override fun onStickerSelected(shareData: ShareData) {
        val imgFile: File? = shareData.imageData?.run {
            shareImgFile
        }
        // isFunctionTurnOn is not checked here; any image file that is present is shared.
        if (imgFile != null) {
            ShareCommon.startImageShareToClass(userId, imgFile)
        }
    }
}
