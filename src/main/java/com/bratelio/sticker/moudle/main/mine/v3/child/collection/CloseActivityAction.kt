/*
 * Function object that closes the collection detail activity when invoked.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

internal class CloseActivityAction(
    private val activity: MineCollectionDetailActivity
) : () -> Unit {
    override fun invoke() = activity.finish()
}
