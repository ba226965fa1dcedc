/*
 * Handles a delete click on the collection detail page by logging it and showing a confirmation
 * dialog. Confirming removes the collection and closes the activity, while cancelling only logs
 * the choice.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.analytics.EventTracker
import app.collection.CollectionManager2
import app.mine.sticker.BookmarkDetailDialog

internal class DeleteClickAction(
    private val activity: MineCollectionDetailActivity
) : () -> Unit {
    override fun invoke() {
        EventTracker.logEvent("${activity.pageName}_Delete_Click")
        val dialog = BookmarkDetailDialog()
        dialog.confirmCallback = {
            EventTracker.logEventWithParams(
                "${activity.pageName}_DeleteDlg_Click",
                hashMapOf("portal" to "Delete")
            )
            activity.collectionName?.let {
                // Removal is skipped when the collection has no name, but the activity still
                // finishes afterwards.
                CollectionManager2.removeCollection(it)
            }
            activity.finish()
        }
        dialog.cancelCallback = {
            EventTracker.logEventWithParams(
                "${activity.pageName}_DeleteDlg_Click",
                hashMapOf("portal" to "Cancel")
            )
        }
        dialog.show(activity.supportFragmentManager, "Bookmark")
    }
}
