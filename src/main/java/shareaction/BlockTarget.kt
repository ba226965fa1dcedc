package shareaction

import com.lokiai.facetoon.R
import share.target.ShareTarget

/**
 * Function item of the share row ("BLOCK" in the queue). Blocks the sticker's author. The action is the callback the
 * screen sets.
 */
class BlockTarget : ShareTarget {
    private var callback: (() -> Unit)? = null

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    override val packageName: String
        get() = "Block"

    override val shareCode: String
        get() = "BLOCK"

    override val icon: Int
        get() = R.drawable.icon_detail_more_block

    override fun share() {
        callback?.invoke()
    }
}
