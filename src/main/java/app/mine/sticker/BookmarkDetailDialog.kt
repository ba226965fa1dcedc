/*
 * Shows an untitled, full-screen delete prompt whose two buttons each run an optional caller-set
 * callback and then close the dialog. The caller assigns confirmCallback or cancelCallback before
 * showing it. Each time the view is created, an analytics open event is logged and the lazily
 * inflated binding's root is returned.
 */
package app.mine.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.EventTracker
import app.binding.DeleteCollectDialogBinding
import com.lokiai.facetoon.R
import beldetro.BaseDialogFragment

class BookmarkDetailDialog : BaseDialogFragment() {
    private val binding by lazy { DeleteCollectDialogBinding.inflate(layoutInflater) }
    var confirmCallback: (() -> (Unit))? = null
    var cancelCallback: (() -> (Unit))? = null
    /**
     * Prefix for the analytics event name, which yields "BookmarkDetail_DeleteDlg_Open".
     */
    private val tag = "BookmarkDetail"

    private fun onConfirmClick(view: View) {
        confirmCallback?.invoke()
        // The callback runs before dismissal, and dismissAllowingStateLoss does not throw if the
        // host has already saved its state.
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        cancelCallback?.invoke()
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the no-title full-screen theme
        // applies to it.
        setStyle(STYLE_NO_TITLE, R.style.Fullscreen_DialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        EventTracker.logEventWithParams("${tag}_DeleteDlg_Open")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancel.setOnClickListener {
            onCancelClick(it)
        }
        // The delete button confirms and the cancel button cancels.
        binding.delete.setOnClickListener {
            onConfirmClick(it)
        }

    }
}
