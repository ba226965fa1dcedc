package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.BlockConfirmDialogBinding
import base.BaseBottomSheetDialogFragment

/** Asks before a user is blocked: block runs the confirm action, cancel only closes. */
class BlockConfirmDialog : BaseBottomSheetDialogFragment() {
    private var onConfirmAction: (() -> Unit)? = null

    fun setOnConfirmAction(action: () -> Unit) {
        onConfirmAction = action
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BlockConfirmDialogBinding.inflate(inflater, container, false)
        binding.blockBtn.setOnClickListener {
            dismissAllowingStateLoss()
            onConfirmAction?.invoke()
        }
        binding.cancelBtn.setOnClickListener { dismissAllowingStateLoss() }
        return binding.root
    }
}
