package app.sheet

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.createpack.CreatePackSheetDialogFragment
import app.permission.model.UGCPackHelper
import feed.FeedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Makes a new pack of the pictures picked in the image picker: the create-pack sheet asks for the
 * name, then the pack is built from the picks and stored with the user's packs.
 */
class NewPackDialog {

    class Launcher {
        /** indexes are the 1-based positions of the picks in items. */
        fun launch(activity: FragmentActivity?, items: List<FeedItem<*>>, indexes: Set<Int>, portal: String) {
            val host = activity ?: return
            CreatePackSheetDialogFragment.show(host.supportFragmentManager, portal, onResult = { _, name ->
                host.lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        StickerPackBuilder.buildPack(host, indexes, items, name)?.let { UGCPackHelper.saveToUgcPacks(it) }
                    }
                }
            })
        }
    }

    companion object {
        @JvmField
        val launcher = Launcher()
    }
}
