package lannolin

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.EventParams
import app.analytics.EventTracker
import app.session.Prefs
import app.theme.StickerAppTheme
import com.bratelio.sticker.pojo.StickerPack
import helper.WhatsAppPackageCheck

class PackHasUpdatedDialog : DialogFragment() {
    var onDismiss: (() -> Unit)? = null
    /**
     * Read in onCreateView, so it must be set before show(). That is why the companion show()
     * assigns it first.
     */
    var portal: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        EventTracker.sendEvent("AddWA_Update_Succ_Dlg_Show", EventParams.factory.putPortal(portal))
        // Called before the view is returned, that is, before the dialog receives its content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets only the composable's own shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return ComposeView(requireContext()).apply {
            setContent {
                StickerAppTheme {
                    PackHasUpdatedDialog() {
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventTracker.logEvent("AddWA_Update_Succ_Dlg_Close")
        onDismiss?.invoke()
    }

    /**
     * Resizing happens here rather than at creation, so the window is full width and only as tall
     * as its content.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.run {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            attributes = lp
        }
    }

    companion object Companion {
        fun show(
            context: Context,
            pack: StickerPack,
            fragmentManager: FragmentManager,
            portalPar: String,
            onDismiss: () -> Unit
        ) {
            // The dialog appears only when the flag is still unset or true and the pack is
            // whitelisted. When it is skipped, onDismiss is never called.
            if (shouldShow() && WhatsAppPackageCheck.isStickerPackWhitelisted(context, pack.identifier)) {

                PackHasUpdatedDialog().apply {
                    this.onDismiss = onDismiss
                    this.portal = portalPar
                }.show(fragmentManager, "PackHasUpdatedDialog")

            }
        }

        private fun shouldShow(): Boolean {
            return Prefs.getInstance().getBoolean("KEY_NEED_SHOW_PACK_HAS_UPDATED", true)
        }

        /**
         * Once false is stored, show() does nothing from then on.
         */
        fun disableAutoShow() {
            Prefs.getInstance().put("KEY_NEED_SHOW_PACK_HAS_UPDATED", false)
        }
    }
}
