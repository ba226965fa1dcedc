package shareaction

import com.lokiai.facetoon.R
import share.target.ShareTarget

/**
 * Function item of the share row ("DOWNLOAD" in the queue). Downloads the sticker. The action is the callback the
 * screen sets.
 */
class DownloadTarget : ShareTarget {
    private var callback: (() -> Unit)? = null

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    override val packageName: String
        get() = "Download"

    override val shareCode: String
        get() = "DOWNLOAD"

    override val icon: Int
        get() = R.drawable.icon_detail_dowload

    override fun share() {
        callback?.invoke()
    }
}
