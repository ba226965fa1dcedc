/*
 * Share target for Facebook that hands the sticker image to ShareCommon.shareImageToApp under the
 * Facebook package id.
 */
package share2

import com.lokiai.facetoon.R
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub

class FacebookShareTarget : UserHub {
    override val userId: String
        get() = "com.facebook.katana"

    override val iconRes: Int
        get() = R.drawable.icon_brand_facebook

    override val text: String
        get() = "FaceBook"
    override val nickname: String
        get() = "Facebook"

    override fun onStickerSelected(shareData: ShareData) {
        // Facebook
        if (shareData.activityRef?.get() != null) {
            shareData.imageData?.shareImgFile?.let { file ->
                ShareCommon.instance.shareImageToApp(userId, file)
            }
        }
    }
}
