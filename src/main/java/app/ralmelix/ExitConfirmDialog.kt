/*
 * Asks whether to leave the maker, with Cancel and Discard buttons that each log a click event
 * tagged with their portal name. Only Discard then calls onDismissListener, which callers set on
 * the instance returned by show. The binding lives only between onCreateView and onDestroyView, so
 * the click setup uses null-safe access.
 */
package app.ralmelix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.analytics.EventTracker
import beldetro.BaseDialogFragment
import app.binding.RalmeLixExitBinding

class ExitConfirmDialog : BaseDialogFragment() {

    /**
     * Instance property, read inside apply on the new dialog when the companion show runs.
     */
    private val dialogTag = "RalmeLixExit"

    private var binding: RalmeLixExitBinding? = null

    var onDismissListener: (() -> Unit)? = null

    companion object {

        @JvmStatic
        fun show(fragmentManager: FragmentManager): ExitConfirmDialog {
            return ExitConfirmDialog().apply {
                show(fragmentManager, dialogTag)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RalmeLixExitBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment lives
        // on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        EventTracker.trackEvent("DIYMaker_Back_Dlg_Show")
    }

    private fun bindClickListeners() {
        binding?.cancelButton?.setOnClickListener(::onCancelClicked)
        binding?.discardButton?.setOnClickListener(::onDiscardClicked)
    }

    /**
     * Routes every dismissal, including both button handlers, to the state-loss variant so closing
     * does not throw after state is saved.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    private fun onCancelClicked(view: View) {
        EventTracker.logEventWithParams("DIYMaker_Back_Dlg_Btn_Click", mapOf("portal" to "Cancel"))
        dismiss()
    }

    private fun onDiscardClicked(view: View) {
        EventTracker.logEventWithParams("DIYMaker_Back_Dlg_Btn_Click", mapOf("portal" to "Discard"))
        dismiss()
        // Runs after dismiss, so the caller reacts once the dialog is closing; Cancel never
        // reaches this.
        onDismissListener?.invoke()
    }

}
