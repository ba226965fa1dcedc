/*
 * Shows a bottom sheet whose title comes from the "title" argument, with a confirm button that
 * runs a callback set by the caller and a close button that dismisses the sheet. The binding
 * exists only between onCreateView and onDestroyView, and bindContent fills it once the view is
 * created. The caller must call setConfirmAction before the user taps confirm. Otherwise the tap
 * does nothing. Tapping confirm does not close the sheet by itself.
 */
package sticker.wa

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogWaStickerDocBinding
import app.media.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R

class ConfirmSheetDialog : BottomSheetDialogFragment() {

    private var title: String? = null
    private var confirmAction: Function0<Unit>? = null
    /**
     * Kept only while the view exists, and cleared in onDestroyView so the fragment does not hold
     * old views.
     */
    private var binding : DialogWaStickerDocBinding?= null

    /**
     * Stored in a plain field, not in the arguments bundle, so it is gone if the fragment is
     * recreated and must be set again.
     */
    fun setConfirmAction(confirmAction: Function0<Unit>?) {
        this .confirmAction = confirmAction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once at creation. Without a "title" argument the field stays null and the label
        // shows an empty string.
        arguments?.let {
            title = it.getString("title")
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated binding is saved before its root view is returned to the fragment.
        return DialogWaStickerDocBinding.inflate(inflater, container, false)
            .also {
                binding = it
            }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is destroyed, so later binding?.apply calls become no-ops instead of touching
        // dead views.
        binding = null
    }

    private fun bindContent() {
        binding?.apply {
            reAuthBtn.setOnClickListener {
                this@ConfirmSheetDialog.onConfirmClicked(it)
            }
            title.text = this@ConfirmSheetDialog.title ?: ""
            closeBtn.setOnClickListener {
                this@ConfirmSheetDialog.onCancelClicked(it)
            }
        }
    }

    /**
     * A second tap that ViewUtils.isDoubleClick treats as a double click is dropped, so a quick
     * double tap runs the action only once.
     */
    private fun onConfirmClicked(v: View) {
        if (ViewUtils.isDoubleClick(v)) return
        confirmAction?.invoke()
    }

    private fun onCancelClicked(v : View) {
        dismissAllowingStateLoss()
    }

    /**
     * The call is wrapped so that any error it throws while the sheet is already going away is
     * swallowed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try {
            dismissAllowingStateLoss()
        } catch (ignore: Throwable) {}

    }
}
