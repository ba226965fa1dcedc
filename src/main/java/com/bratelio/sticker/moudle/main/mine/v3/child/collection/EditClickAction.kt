/*
 * Logs the edit click and opens the rename dialog for the current collection. When the rename
 * succeeds, the activity takes the new name and its title is refreshed on the main thread.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import app.collection.CollectionManager
import app.mine.sticker.ConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class EditClickAction(
    private val activity: MineCollectionDetailActivity,
    private val dialog: ConfirmDialog
) : () -> Unit {
    override fun invoke() {
        EventTracker.logEvent("${activity.pageName}_Edit_Click")
        // Without a collection name there is nothing to rename, so no dialog opens and nothing
        // else happens.
        val oldName = activity.collectionName ?: return
        CollectionManager.instance.showRenameDialog(
            activity.supportFragmentManager,
            oldName
        ) { result, collection ->
            if (result && collection != null) {
                activity.collectionName = collection.name
                dialog.lifecycleScope.launch(Dispatchers.Main) {
                    activity.updateTitle()
                }
            }
        }
    }
}
