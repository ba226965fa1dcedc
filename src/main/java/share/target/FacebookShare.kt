/*
 * Shares a sticker to the Facebook app. When the image function is on and the activity is still
 * alive, it shares an image through ShareCommon. Otherwise it sends plain text straight to
 * Facebook's share activity, which shareText resolves at call time.
 */
package share.target

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.TextUtils
import com.lokiai.facetoon.R
import logging.Logger
import core.AppContext
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub
import java.io.File

/**
 * facebook分享
 *
 */
class FacebookShare : UserHub {
    override val userId: String
        get() = "com.facebook.katana"
    override val text: String
        get() = "FaceBook"
    override val iconRes: Int
        get() = R.drawable.icon_brand_facebook
    override val nickname: String
        get() = "Facebook"


    private fun shareText(text: String) {
        Logger.d("TAG", "textShare")
        try {
            var shareInfo: Intent = Intent(Intent.ACTION_SEND)
            shareInfo.type = "text/plain"
            // Lists every activity that accepts plain-text ACTION_SEND, so the one belonging to
            // userId can be addressed by its explicit class name.
            var listInfo: List<ResolveInfo> = AppContext.getContext().packageManager.queryIntentActivities(
                shareInfo,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            listInfo.forEach {
                var info: ActivityInfo = it.activityInfo
                if (TextUtils.equals(info.packageName, userId)) {
                    var sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Tap to download stickers\n$text")
                    sendIntent.setPackage(info.packageName)
                    sendIntent.setClassName(info.packageName, info.name)
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // One activity is started for each matching entry; none starts when no entry
                    // belongs to userId.
                    AppContext.getContext().startActivity(sendIntent)
                }
            }
        } catch (e: Exception) {
            Logger.e("KAKAO", e)
        }
    }


    override fun onStickerSelected(shareData: ShareData) {
        // Custom text wins over defaultText; when both are null and images are off, nothing is
        // shared.
        val desc = shareData.text ?: shareData.defaultText
        if (shareData.imageData?.isFunctionTurnOn == true) {
            // The weak activity reference only gates the image path; the activity itself is not
            // passed on.
            if (shareData.activity?.get() != null) {
                val file: File? = shareData.imageData?.run {
                    shareImgFile
                }
                if (file != null) {
                    ShareCommon.startImageShareToClass(userId, file)
                }
            }

        } else if (desc != null) {
            shareText(desc)
        }
    }
}
