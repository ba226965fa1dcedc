/*
 * Logs an edit click and opens the rename dialog, prefilled with the current collection name. On
 * success it updates the activity's name and title, and on failure it shows an error toast.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import app.analytics.EventTracker
import app.collection.CollectionManager
import com.lokiai.facetoon.R
import core.AppContext
import app.dialogs.ConfirmDeleteDialog
import app.media.ToastUtils

internal class EditBookmarkAction(
    private val activity: MineCollectionDetailActivity,
    private val dialog: ConfirmDeleteDialog
) : () -> Unit {
    override fun invoke() {
        EventTracker.logEvent(activity.pageName + "_Edit_Click")
        CollectionManager.instance
            .showRenameDialog(activity.supportFragmentManager, activity.collectionName ?: ""
            ) { success, collection ->
                if (!success) {
                    ToastUtils.showShort(AppContext.getContext(),
                        dialog.getString(R.string.bookmark_dialog_create_error))
                    return@showRenameDialog
                }
                // A success that returns a null collection or name keeps the old name but still
                // refreshes the title.
                collection?.name?.let { activity.collectionName = it }
                activity.updateTitle()
            }
    }
}
