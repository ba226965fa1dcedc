package com.bratelio.sticker.moudle.main.style.bookmark.mine

import app.analytics.EventTracker
import app.collection.CollectionManager
import app.dialogs.BookmarkDeleteDialog

internal class DeleteBookmarkAction(
    private val activity: MineBookmarkDetailActivity
) : () -> Unit {
    override fun invoke() {
        EventTracker.logEvent(activity.pageName + "_Delete_Click")
        // Each click builds a new dialog, which is shown under the tag "Bookmark".
        BookmarkDeleteDialog().apply {
            setCancelCallback {
                EventTracker.logEventWithParams(
                    activity.pageName + "_DeleteDlg_Click",
                    mapOf("portal" to "Delete")
                )
                // With no bookmark name nothing is deleted, yet the activity still finishes.
                activity.getBookmarkName()?.let {
                    CollectionManager.getInstance().deleteCollection(it)
                }
                activity.finish()
            }
            // This callback only logs the click and leaves the bookmark in place.
            setConfirmCallback {
                EventTracker.logEventWithParams(
                    activity.pageName + "_DeleteDlg_Click",
                    mapOf("portal" to "Cancel")
                )
            }
        }.show(activity.supportFragmentManager, "Bookmark")
    }
}
