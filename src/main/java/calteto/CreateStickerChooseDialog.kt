/*
 * Shows a bottom sheet that offers two kinds of sticker and tells the parent which one was picked
 * through a fragment result. onCreateView inflates the layout, and onViewCreated wires three click
 * handlers and logs a show event. Picking a tab stores 1 (Animated) or 2 (Regular) under "data",
 * sends it with the request key "CreateStickerChooseDialogFragment_REQUEST_CODE", logs the choice
 * and dismisses the sheet. Closing dismisses without a result, so the listener only hears about
 * real choices.
 */
package calteto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.DialogCreateStickerChooseBinding
import app.extensions.fragmentViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R

class CreateStickerChooseDialog : BottomSheetDialogFragment() {

    /**
     * Binds to the root already inflated in onCreateView, so it is only read from onViewCreated
     * onward, while that view exists.
     */
    private val binding by fragmentViewBinding(DialogCreateStickerChooseBinding::bind)

    companion object {

        private fun onCloseClicked(dialog: CreateStickerChooseDialog, it: View) {
            dialog.dismissAllowingStateLoss()
        }

        private fun onAnimatedTabClicked(dialog: CreateStickerChooseDialog, it: View) {
            val result = Bundle()
            result.putInt("data", 1)
            // The result is set before dismissing, so the listener registered under this key gets
            // it even though the sheet is closing.
            dialog.setFragmentResult(
                "CreateStickerChooseDialogFragment_REQUEST_CODE", result
            )
            EventTracker.sendEvent(
                "CreateSticker_Dlg_Tab_Click",
                EventParams.factory.putPortal("Animated")
            )
            // dismissAllowingStateLoss does not throw if the host state was already saved, as a
            // plain dismiss would after a late tap.
            dialog.dismissAllowingStateLoss()
        }

        private fun onRegularTabClicked(dialog: CreateStickerChooseDialog, it: View) {
            val result = Bundle()
            result.putInt("data", 2)
            dialog.setFragmentResult(
                "CreateStickerChooseDialogFragment_REQUEST_CODE", result
            )
            EventTracker.sendEvent(
                "CreateSticker_Dlg_Tab_Click",
                EventParams.factory.putPortal("Regular")
            )
            dialog.dismissAllowingStateLoss()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The handlers live in the companion and take the dialog explicitly, so each lambda
            // passes this fragment in.
            closeView.setOnClickListener { onCloseClicked(this@CreateStickerChooseDialog, it) }
            animateView.setOnClickListener { onAnimatedTabClicked(this@CreateStickerChooseDialog, it) }
            regularView.setOnClickListener { onRegularTabClicked(this@CreateStickerChooseDialog, it) }
        }
        EventTracker.logEvent("CreateSticker_Dlg_Show")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DialogCreateStickerChooseBinding.inflate(inflater, container, false).root
    }

    override fun getTheme(): Int {
        // Supplies the sheet's style in place of the default bottom sheet theme.
        return R.style.AppBottomSheetDialogTheme
    }
}
