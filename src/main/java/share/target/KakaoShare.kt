/*
 * Shares a sticker to the KakaoTalk app, either as an image through ShareCommon.startImageShare or
 * as plain text sent to Kakao's own share activity. At construction it looks up Kakao's plain-text
 * share activity and keeps an intent for it. If that lookup fails, the field stays null and
 * onStickerSelected does nothing, so whether sharing works is fixed when the object is created.
 */
package share.target

import android.content.Context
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
 * kakao 分享
 *
 */
class KakaoShare : UserHub {

    /**
     * Non-null only when construction found Kakao's share activity; onStickerSelected uses it
     * solely as a gate.
     */
    private var intent: Intent? = null

    init {
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            val resInfoList =
                AppContext.getContext().packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY)

            // first throws when no resolved activity belongs to userId, and the catch below then
            // leaves intent null. userId can be read here although it is declared later, because
            // it is a getter with no backing field.
            val activityInfo = resInfoList.first {
                it.activityInfo.packageName == userId
            }.activityInfo

            intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TITLE, "title")
                setPackage(activityInfo.packageName)
                setClassName(activityInfo.packageName, activityInfo.name)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } catch (e: Throwable) {
        }
    }

    override val userId: String
        get() = "com.kakao.talk"

    override val text: String
        get() = "KAKAO"

    override val iconRes: Int
        get() = R.drawable.icon_brand_kakao

    override val nickname: String
        get() = "Kakao"

    private fun shareText(text: String) {
        Logger.d("KAKAO", "textShare")
        try {
            var shareInfo: Intent = Intent(Intent.ACTION_SEND)
            shareInfo.type = "text/plain"
            var listInfo: List<ResolveInfo> = AppContext.getContext().packageManager.queryIntentActivities(
                shareInfo,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            // Every entry whose package matches starts its own activity.
            listInfo.forEach {
                var info: ActivityInfo = it.activityInfo
                if (TextUtils.equals(info.packageName, userId)) {
                    var sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Tap to download stickers\n$text")
                    sendIntent.setPackage(info.packageName)
                    sendIntent.setClassName(info.packageName, info.name)
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppContext.getContext().startActivity(sendIntent)
                }
            }
        } catch (e: Exception) {
            Logger.e("KAKAO", e)
        }
    }

    private fun shareImage(file: File, context: Context?) {
        Logger.d("KAKAO", "imgShare")
        // The activity is handed on as the context, and may be null once the weak reference has
        // cleared.
        ShareCommon.startImageShare(userId, file, context)
    }

    override fun onStickerSelected(shareData: ShareData) {
        // The stored intent is not sent; the text and image paths each build their own.
        val intent = intent ?: return
        val desc = shareData.text ?: shareData.defaultText
        val imageData = shareData.imageData
        if (imageData?.isFunctionTurnOn == true) {
            val file: File? = imageData.shareImgFile
            if (file != null) {
                shareImage(file, shareData.activity?.get())
            }
        } else {
            // Text is only used when the image function is off; an enabled function with no file
            // shares nothing.
            if (desc != null) {
                shareText(desc)
            }
        }
    }
}
