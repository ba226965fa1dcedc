/*
 * Shows a confirm-or-cancel dialog for deleting a sticker or a pack. The companion show stores the
 * kind and callback, then shows the fragment under a fixed tag. Once the view exists, setupContent
 * reads the kind to pick the texts and wires both buttons. Confirm dismisses and then runs the
 * callback, while cancel only dismisses. The binding lives from onCreateView to onDestroyView.
 */
package app.moremenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.analytics.EventTracker
import beldetro.BaseDialogFragment
import app.binding.DeleteConfirmBinding
import com.lokiai.facetoon.R

class DeleteConfirmDialog : BaseDialogFragment() {

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            kind: Int,
            action: (() -> Unit)?
        ): DeleteConfirmDialog {
            return DeleteConfirmDialog().apply {
                // Set before show because setupContent reads it only once the view is created; 0
                // gives the sticker texts, and 1 or any other value gives the pack texts.
                targetKind = kind
                setOnConfirm(action)
                show(fragmentManager, "MoreMenuDeleteConfirm")
            }
        }
    }

    private var binding: DeleteConfirmBinding? = null

    // 0 = sticker, anything else = pack
    private var targetKind: Int = 0
    private var onConfirm: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DeleteConfirmBinding.inflate(inflater, container, false)
        EventTracker.sendEvent("UnlockTip_Dlg_Show")
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setOnConfirm(action: (() -> Unit)?) {
        onConfirm = action
    }

    private fun setupContent() {
        if (targetKind == 0) {
            binding?.title?.setText(R.string.more_menu_delete_sticker_title)
            binding?.subtitle?.setText(R.string.more_menu_delete_sticker_content)
        } else {
            binding?.title?.setText(R.string.more_menu_delete_pack_title)
            binding?.subtitle?.setText(R.string.more_menu_delete_pack_content)
        }
        binding?.cancel?.setOnClickListener { onCancelClicked() }
        binding?.discard?.setOnClickListener { onConfirmClicked() }
    }

    private fun onCancelClicked() {
        dismiss()
    }

    private fun onConfirmClicked() {
        // Dismisses first, then invokes the callback; with a null callback a click only closes the
        // dialog.
        dismiss()
        onConfirm?.invoke()
    }

    private val exitEventName = "RalmeLixExit"

    override fun dismiss() {
        // Every close, from both buttons, goes through the state-loss variant, which does not
        // throw if the host's state was already saved.
        dismissAllowingStateLoss()
    }
}
