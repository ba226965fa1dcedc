/*
 * A two-button dialog that passes each click to a callback set by the caller and then closes
 * itself. Unlike the bookmark dialog, it sets no style and logs no events.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CollectEditDialogBinding
import beldetro.BaseDialogFragment

class ConfirmDeleteDialog : BaseDialogFragment() {

    /**
     * Inflated lazily, so the root returned by onCreateView is the same view whose buttons
     * onViewCreated wires.
     */
    private val binding: CollectEditDialogBinding by lazy { CollectEditDialogBinding.inflate(layoutInflater) }

    private var confirmCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each click runs its callback first, then closes the dialog, even if state was already
        // saved.
        binding.edit.setOnClickListener(::onConfirmClick)
        binding.del.setOnClickListener(::onCancelClick)

    }

    fun setConfirmCallback(block: (() -> Unit)?) {
        confirmCallback = block
    }

    fun setCancelCallback(block: (() -> Unit)?) {
        cancelCallback = block
    }

    private fun onConfirmClick(v: View) {
        confirmCallback?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(v: View) {
        cancelCallback?.invoke()
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }
}
