package shareaction

import com.lokiai.facetoon.R
import share.target.ShareTarget

/**
 * Function item of the share row ("STP" in the queue). Saves the sticker to a pack. The action is the callback the
 * screen sets.
 */
class SaveTarget : ShareTarget {
    private var callback: (() -> Unit)? = null

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    override val packageName: String
        get() = "SaveToPack"

    override val shareCode: String
        get() = "STP"

    override val icon: Int
        get() = R.drawable.icon_bookmark_make_pack

    override fun share() {
        callback?.invoke()
    }
}
