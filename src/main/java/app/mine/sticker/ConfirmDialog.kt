/*
 * Presents a two-button dialog whose buttons run caller-set callbacks and then close it. The edit
 * button triggers confirmCallback and the del button triggers cancelCallback. A null callback
 * means the dialog just closes. The layout is inflated lazily from the binding the first time
 * onCreateView reads it.
 */
package app.mine.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CollectEditDialogBinding
import beldetro.BaseDialogFragment

class ConfirmDialog : BaseDialogFragment() {
    private val binding by lazy { CollectEditDialogBinding.inflate(layoutInflater) }
    var confirmCallback: (() -> (Unit))? = null
    var cancelCallback : (() -> (Unit))? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.edit.setOnClickListener {
            onConfirmClick(it)
         }
        binding.del.setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        confirmCallback?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        cancelCallback?.invoke()
        dismissAllowingStateLoss()
    }

}
