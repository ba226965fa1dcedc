package sharedata

import android.app.Activity
import app.config.RemoteConfigManager
import java.lang.ref.WeakReference
import share.ImageShareData

/**
 * What a share target sends: the image, the text (the share link) or, where that is empty, the
 * fallback text, the sticker's name, and the activity to share from (held weakly).
 */
class ShareData(
    var imageData: ImageShareData?,
    var text: String? = null,
    var fallbackText: String? = null,
    var stickerName: String? = null,
    var activityRef: WeakReference<out Activity>? = null,
) {
    /** The fallback text, else the app's share link (what Settings' "Share the app" sends). */
    val defaultText: String?
        get() = fallbackText ?: RemoteConfigManager.getInstance().shareLink

    val activity: WeakReference<out Activity>?
        get() = activityRef

    fun getShareImageData(): ImageShareData? = imageData

    fun setShareLink(link: String?) {
        text = link
    }
}
