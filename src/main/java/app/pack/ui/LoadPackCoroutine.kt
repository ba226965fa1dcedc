/*
 * Takes the view model's current pack once and starts its download in the dialog, wiring the
 * dialog's retry action to start the same pack again; a null pack does nothing.
 */
package app.pack.ui

import androidx.fragment.app.FragmentActivity

import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.pojo.StickerPack

import kotlinx.coroutines.flow.first

internal suspend fun loadPackCoroutine(
    viewModel: AlbumPackDetailViewModel,
    dialog: SimulateDownloadDialog,
    activity: FragmentActivity
) {
    // first() suspends until the flow emits, then stops collecting.
    val pack = viewModel.getPack().first() as StickerPack?
    if (pack != null) {
        dialog.setOnRetryClick {
            startPackDownload(activity, pack, dialog)
        }

        startPackDownload(
            activity,
            pack,
            dialog
        )
    }
}
