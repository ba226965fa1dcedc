/*
 * Share target for Facebook Messenger. Only when isFunctionTurnOn is set and an image file exists,
 * it sends the image to Messenger's ShareIntentHandler class through
 * ShareCommon.startImageShareToClass.
 */
package share2

import com.lokiai.facetoon.R
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub

class MessengerShareTarget : UserHub {
    override val userId: String
        get() = "com.facebook.orca"

    override val iconRes: Int
        get() = R.drawable.icon_brand_messenger

    override val text: String
        get() = "FM"

    override val nickname: String
        get() = "Messenger"

    override fun onStickerSelected(shareData: ShareData) {
        // Messenger
        if (shareData.imageData?.isFunctionTurnOn == true) {
            shareData.imageData?.shareImgFile?.let { file ->
                ShareCommon.instance.startImageShareToClass(
                    userId,
                    file,
                    "com.facebook.messenger.intents.ShareIntentHandler"
                )
            }
        }
    }
}
