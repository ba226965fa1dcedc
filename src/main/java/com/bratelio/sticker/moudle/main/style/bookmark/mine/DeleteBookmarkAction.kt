/*
 * Logs a delete click and shows a BookmarkDeleteDialog. Its cancel callback deletes the collection
 * and closes the activity, while its confirm callback only logs.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import app.analytics.EventTracker
import app.collection.CollectionManager2
import app.dialogs.BookmarkDeleteDialog

internal class DeleteBookmarkAction(
    private val activity: MineCollectionDetailActivity
) : () -> Unit {
    override fun invoke() {
        EventTracker.logEvent(activity.pageName + "_Delete_Click")
        BookmarkDeleteDialog().apply {
            // This callback is the deleting path. It logs portal Delete, removes the collection
            // only when a name is set, and finishes the activity even when the name is null.
            setCancelCallback {
                EventTracker.logEventWithParams(
                    this@DeleteBookmarkAction.activity.pageName + "_DeleteDlg_Click",
                    mapOf("portal" to "Delete")
                )
                this@DeleteBookmarkAction.activity.collectionName?.let {
                    CollectionManager2.removeCollection(it)
                }
                this@DeleteBookmarkAction.activity.finish()
            }
            // Logs portal Cancel and leaves the collection and the activity untouched.
            setConfirmCallback {
                EventTracker.logEventWithParams(
                    this@DeleteBookmarkAction.activity.pageName + "_DeleteDlg_Click",
                    mapOf("portal" to "Cancel")
                )
            }
        }.show(activity.supportFragmentManager, "Bookmark")
    }
}
