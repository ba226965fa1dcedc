/*
 * A full-screen, untitled delete dialog that logs an open event, passes each button click to a
 * callback set by the caller, and then closes itself. Callbacks should be set before a click; if
 * one is unset, the dialog just closes.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.analytics.EventTracker
import app.binding.DeleteCollectDialogBinding
import com.lokiai.facetoon.R
import beldetro.BaseDialogFragment

class BookmarkDeleteDialog : BaseDialogFragment() {

    /**
     * Inflated once on first access, so onCreateView returns the same root view each time and
     * onViewCreated wires that same view's buttons.
     */
    private val binding: DeleteCollectDialogBinding by lazy { DeleteCollectDialogBinding.inflate(layoutInflater) }

    /**
     * These are plain fields, so they are not kept if the fragment is recreated, and the new
     * instance starts with both callbacks null.
     */
    private var confirmCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    //事件统一前缀
    private val eventPrefix = "BookmarkDetail"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because the style must be set before the dialog is built, or it has
        // no effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Fullscreen_DialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs each time the view is created and records the event name
        // BookmarkDetail_DeleteDlg_Open.
        EventTracker.track(eventPrefix + "_DeleteDlg_Open")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancel.setOnClickListener(::onConfirmClick)
        binding.delete.setOnClickListener(::onCancelClick)

    }

    fun setConfirmCallback(block: (() -> Unit)?) {
        confirmCallback = block
    }

    fun setCancelCallback(block: (() -> Unit)?) {
        cancelCallback = block
    }

    private fun onConfirmClick(v: View) {
        confirmCallback?.invoke()
        // Closes even after the state has been saved, so a late click does not throw.
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(v: View) {
        cancelCallback?.invoke()
        dismissAllowingStateLoss()
    }
}
