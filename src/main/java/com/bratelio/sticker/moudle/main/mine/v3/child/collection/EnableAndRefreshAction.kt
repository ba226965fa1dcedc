/*
 * Only while the activity's editMode is true, this sets it to true again and calls
 * restoreNormalMode; otherwise it does nothing.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

internal class EnableAndRefreshAction(
    private val activity: MineCollectionDetailActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.editMode) {
            activity.editMode = true
            activity.restoreNormalMode()
        }
    }
}
