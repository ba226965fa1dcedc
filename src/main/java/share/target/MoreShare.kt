/*
 * Opens the system share flow with the sticker text, as the catch-all target whose isFollowed is
 * always true.
 */
package share.target

import android.app.Activity
import android.content.Intent
import com.lokiai.facetoon.R
import logging.Logger
import core.AppContext
import sharedata.ShareData
import user.hub.UserHub

/**
 * 更多的分享
 *
 */
class MoreShare : UserHub {
    override val userId: String
        get() = "More"
    override val text: String
        get() = "MORE"
    override val iconRes: Int
        get() = R.drawable.icon_brand_more
    override val nickname: String
        get() = "More"

    override val isFollowed: Boolean
        get() = true

    override fun onStickerSelected(shareData: ShareData) {
        try {
            // Prefers the live activity from the weak reference and falls back to the application
            // context.
            val context = shareData.activity?.get() ?: AppContext.getContext()
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            val text = "Tap to download stickers ${shareData.text ?: shareData.defaultText}"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; an
            // Activity context starts it in its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.e("TAG", "error: ", e)
        }
    }
}
