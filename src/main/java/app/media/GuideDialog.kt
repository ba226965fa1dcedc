/*
 * Shows a dialog with a join button and a close button. show3 adds it under the tag "GuideDlg".
 * onCreateView inflates the binding and onViewCreated then wires the buttons, so clicks work only
 * once the view exists. Join opens JoinGroupBottomSheet on the host activity, logs Guide_Open and
 * dismisses; close logs Guide_Close and dismisses.
 */
package app.media

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.analytics.EventTracker
import app.binding.GuideDialogBinding
import logging.Logger
import beldetro.BaseDialogFragment
import sticker.join.JoinGroupBottomSheet

class GuideDialog : BaseDialogFragment() {
    private var binding: GuideDialogBinding? = null

    companion object GuideDialogLauncher {
        fun show3(fragmentManager: FragmentManager) {
            GuideDialog().show(fragmentManager, "GuideDlg")
        }

        /**
         * requireActivity throws if the dialog is no longer attached; the sheet is shown with
         * showNow before the log call and the dismiss.
         */
        private fun onJoinClicked(dialog: GuideDialog, view: View?) {
            JoinGroupBottomSheet().showNow(
                dialog.requireActivity().supportFragmentManager,
                "wagroup_join_dialog"
            )
            EventTracker.logEvent("Guide_Open")
            dialog.dismiss()
        }

        private fun onCloseClicked(dialog: GuideDialog, view: View?) {
            EventTracker.logEvent("Guide_Close")
            dialog.dismiss()
        }
    }

    private fun bindClickListeners() {
        // binding stays null until onCreateView runs; open and closeBtn are nullable, so a layout
        // without one of them just skips that listener.
        binding?.run {
            open?.setOnClickListener { onJoinClicked(this@GuideDialog, it) }
            closeBtn?.setOnClickListener { onCloseClicked(this@GuideDialog, it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GuideDialogBinding.inflate(inflater, container, false)
        Logger.i("GuideDlg", "show")
        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        Logger.i("GuideDlg", "onDismiss")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }
}
