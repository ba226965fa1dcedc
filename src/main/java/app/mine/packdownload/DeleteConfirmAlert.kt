package app.mine.packdownload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DeleteConfirmAlertBinding
import beldetro.BaseDialogFragment

/**
 * Asks before a downloaded pack is deleted. The delete button runs the block given to [onConfirm];
 * either button closes the dialog.
 */
class DeleteConfirmAlert : BaseDialogFragment() {

    private val binding: DeleteConfirmAlertBinding by lazy { DeleteConfirmAlertBinding.inflate(layoutInflater, null, false) }

    private var confirmBlock: (() -> Unit)? = null

    fun onConfirm(block: () -> Unit) {
        confirmBlock = block
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.blockBtn.setOnClickListener {
            confirmBlock?.invoke()
            dismissAllowingStateLoss()
        }
        binding.cancelBtn.setOnClickListener { dismissAllowingStateLoss() }
    }
}
