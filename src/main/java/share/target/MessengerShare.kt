/*
 * Shares a sticker image to Messenger by addressing its share handler class directly through
 * ShareCommon; text-only shares are ignored.
 */
package share.target

import com.lokiai.facetoon.R
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub
import java.io.File

/**
 * messenger 分享
 *
 */
class MessengerShare : UserHub {
    override val userId: String
        get() = "com.facebook.orca"
    override val text: String
        get() = "FM"
    override val iconRes: Int
        get() = R.drawable.icon_brand_messenger
    override val nickname: String
        get() = "Messenger"

    override fun onStickerSelected(shareData: ShareData) {
        // Nothing is sent when the image function is off or the image file is missing, even if
        // text is available.
        if (shareData.imageData?.isFunctionTurnOn == true) {

            val file: File? = shareData.imageData?.run {
                shareImgFile
            }
            if (file != null) {
                ShareCommon.startImageShareToClass(
                    userId,
                    file,
                    "com.facebook.messenger.intents.ShareIntentHandler"
                )
            }
        }
    }
}
