/*
 * Share target for Discord: when a sticker is picked, the prepared image file, if any, goes to
 * ShareCommon.shareImageToApp under the Discord package id.
 */
package share2

import com.lokiai.facetoon.R
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub

class DiscordShareTarget : UserHub {
    override val userId: String
        get() = "com.discord"

    override val iconRes: Int
        get() = R.drawable.icon_brand_discord

    override val text: String
        get() = "DSC"
    override val nickname: String
        get() = "Discord"

    /**
     * isFunctionTurnOn is not checked here; missing image data or a missing file does nothing.
     */
    override fun onStickerSelected(shareData: ShareData) {
        // Discord (디스코드)
        shareData.imageData?.shareImgFile?.let { file ->
            ShareCommon.instance.shareImageToApp(userId, file)
        }
    }
}
