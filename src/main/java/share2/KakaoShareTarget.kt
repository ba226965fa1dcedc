/*
 * Share target for KakaoTalk that sends either the sticker image or a text link. The constructor
 * asks the package manager for a KakaoTalk activity that accepts plain-text ACTION_SEND, and keeps
 * a non-null shareIntent only if one is found. onStickerSelected uses that as a gate and does
 * nothing otherwise. It then goes to shareImage, which calls ShareCommon, when isFunctionTurnOn is
 * set. If not, it goes to shareText, which builds and starts an explicit intent to KakaoTalk's own
 * share activity.
 */
package share2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import com.lokiai.facetoon.R
import core.AppContext
import logging.Logger
import sharedata.ShareData
import share3.ShareCommon
import user.hub.UserHub
import java.io.File

class KakaoShareTarget : UserHub {
    /**
     * Non-null only when the init probe found a KakaoTalk share activity; this class reads only
     * whether it is null.
     */
    private var shareIntent: Intent? = null

    init {
        // runCatching absorbs the NoSuchElementException that first throws when no KakaoTalk
        // handler is listed, so shareIntent stays null.
        runCatching {
            shareIntent = with(Intent(Intent.ACTION_SEND)) {
                type = "text/plain"
                // The query uses the receiver intent itself (ACTION_SEND, text/plain), so only
                // activities that accept plain-text sends come back.
                val targetedShareIntents = AppContext.getContext().packageManager.queryIntentActivities(
                    this, PackageManager.MATCH_DEFAULT_ONLY
                )
                val info = targetedShareIntents.first {
                    it.activityInfo.packageName == "com.kakao.talk"
                }
                val activityInfo = info.activityInfo
                val targetedShareIntent = Intent(Intent.ACTION_SEND)
                targetedShareIntent.type = "text/plain"
                targetedShareIntent.putExtra(Intent.EXTRA_TITLE, "title")
                targetedShareIntent.setPackage(activityInfo.packageName)
                targetedShareIntent.setClassName(
                    activityInfo.packageName, activityInfo.name
                )
                targetedShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                targetedShareIntent
            }
        }
    }

    override val userId: String
        get() = "com.kakao.talk"

    override val iconRes: Int
        get() = R.drawable.icon_brand_kakao

    override val text: String
        get() = "KAKAO"
    override val nickname: String
        get() = "Kakao"

    private fun shareImage(file: File, context: Context?) {
        Logger.info("KAKAO", "imgShare")
        // The context comes from a weak reference and may be null; it is passed on unchanged.
        ShareCommon.instance.startImageShare(userId, file, context)
    }

    private fun shareText(text: String) {
        Logger.info("KAKAO", "textShare")
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            val targetedShareIntents = AppContext.getContext().packageManager.queryIntentActivities(
                shareIntent, PackageManager.MATCH_DEFAULT_ONLY
            )
            // Each resolved activity whose package equals userId gets its own explicit intent, so
            // the text goes straight to KakaoTalk without a chooser.
            for (info in targetedShareIntents) {
                val activityInfo = info.activityInfo
                if (TextUtils.equals(activityInfo.packageName, userId)) {
                    val targetedShareIntent = Intent(Intent.ACTION_SEND)
                    targetedShareIntent.type = "text/plain"
                    // Example: text "abc" produces the extra "Tap to download stickers", a
                    // newline, then "abc".
                    val desc = "Tap to download stickers\n$text"
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, desc)
                    targetedShareIntent.setPackage(activityInfo.packageName)
                    val className = activityInfo.name
                    targetedShareIntent.setClassName(
                        activityInfo.packageName, className
                    )
                    // NEW_TASK is required because the application context, not an Activity,
                    // starts the intent.
                    targetedShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppContext.getContext().startActivity(targetedShareIntent)
                }
            }
        } catch (e: Exception) {
            Logger.error("KAKAO", e)
        }
    }

    /**
     * The image wins when isFunctionTurnOn is true; if the file is then null, nothing is shared
     * and text is not tried. Otherwise the text is shareData.text, else fallbackText, and nothing
     * happens when both are null.
     */
    override fun onStickerSelected(shareData: ShareData) {
        if (shareIntent == null) {
            return
        }
        // Kakao
        val shareText =
            if (shareData.text != null) shareData.text else (if (shareData.fallbackText != null) shareData.fallbackText else null)
        val imageData = shareData.imageData
        if (imageData?.isFunctionTurnOn == true) {
            imageData.shareImgFile?.let { file ->
                shareImage(file, shareData.activityRef?.get())
            }
        } else {
            if (shareText != null) {
                this.shareText(shareText)
            }
        }
    }
}
