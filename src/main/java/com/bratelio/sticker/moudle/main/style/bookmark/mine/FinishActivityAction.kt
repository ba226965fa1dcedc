/*
 * Wraps finishing the activity as a () -> Unit, so closing can be passed as a callback.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity

internal class FinishActivityAction(
    private val activity: MineCollectionDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
