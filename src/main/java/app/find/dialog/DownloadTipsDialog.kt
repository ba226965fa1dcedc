package app.find.dialog

import android.app.AlertDialog
import android.content.Context
import com.lokiai.facetoon.R

/**
 * Tips shown before a sticker download; the caller goes on with the download when it is
 * dismissed.
 */
class DownloadTipsDialog private constructor(context: Context) {
    private var onDismissCallback: (() -> Unit)? = null
    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setMessage(R.string.download_tips)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onDismissCallback?.invoke() }
        .create()

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    companion object {
        @JvmStatic
        fun show(context: Context): DownloadTipsDialog =
            DownloadTipsDialog(context).also { it.dialog.show() }
    }
}
