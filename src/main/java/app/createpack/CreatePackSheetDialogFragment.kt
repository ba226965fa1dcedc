/*
 * Shows a bottom sheet whose Compose panel lets the user confirm creating a sticker pack, and
 * reports the choice through lambdas given by the caller. The companion show() builds the fragment
 * and fills its public fields (portal, result and cancel callbacks, button label) before handing
 * it to the FragmentManager, so the fields are set before onCreateView reads them. Confirming
 * calls onResult and then dismisses. The panel's back action and dialog cancellation both call
 * onCancel. In onStart the hardware Back key is consumed, and instead of closing the sheet it
 * posts a fragment result asking the host to finish.
 */
package app.createpack

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import app.theme.StickerAppTheme
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import logging.Logger
import core.AppContext
import helper.WhatsAppPackageCheck
import app.analytics.EventTracker.logEventWithParams

/**
 * Bottom sheet for creating a sticker pack. Portal, callbacks and the button label are plain
 * fields set by show(). They are not put into the arguments Bundle, so a sheet restored after
 * recreation has none of them and closes itself.
 */
class CreatePackSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * 判断是否安装了 WhatsApp、WA Business 或 GB WhatsApp
         */
        fun isAnyStoreAppInstalled(): Boolean {
            val context = AppContext.context
            val pm = context.packageManager
            // Stops at the first check that returns true. All three checks use the application
            // context's PackageManager.
            return WhatsAppPackageCheck.isWhatsAppInstalled(pm) ||
                WhatsAppPackageCheck.isWaBusinessInstalled(pm) ||
                WhatsAppPackageCheck.isGbWhatsAppInstalled(pm)
        }

        /**
         * 获取主按钮的额定文案（默认态）
         */
        fun getButtonLabel(emptyCard: Boolean): String {
            val context = AppContext.context
            // An empty card always gets the create label. Otherwise install state decides: with
            // emptyCard=false and none of the three apps installed the label is download_action,
            // and with any one installed it is add_to_whatsapp.
            return if (emptyCard) {
                context.getString(R.string.common_str_create)
            } else {
                if (!isAnyStoreAppInstalled()) {
                    context.getString(R.string.download_action)
                } else {
                    context.getString(R.string.add_to_whatsapp)
                }
            }
        }

        /**
         * 供外部使用的 show 方法
         */
        fun show(
            fragmentManager: FragmentManager,
            portal: String,
            emptyCard: Boolean = true,
            onResult: ((Boolean, String) -> Unit)? = null,
            onCancel: (() -> Unit)? = null
        ) {
            val dialogFragment = CreatePackSheetDialogFragment().apply {
                this.portal = portal
                this.onResult = onResult
                this.onCancel = onCancel
                // The label is resolved once, when show() runs, so installing an app while the
                // sheet is open does not change it.
                this.actionLabel = getButtonLabel(emptyCard)
            }
            // The class name doubles as the fragment tag.
            dialogFragment.show(fragmentManager, CreatePackSheetDialogFragment::class.java.name)
        }
    }

    /**
     * This is the "portal" analytics parameter. When it is null, the show and add-click events are
     * not logged, but the sheet still works.
     */
    var portal: String? = null
    var onResult: ((Boolean, String) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var actionLabel: String? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Logger.log("CreatePackSheetDialogFr", "onCancel: ")
        // This runs after the framework's cancel handling. The panel's back action calls onCancel
        // by itself, so the callback can come from either path.
        onCancel?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CreatePackDialogTheme)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        portal?.let {
            logEventWithParams("MakePack_NewPack_Dlg_Show", mapOf("portal" to it))
        }
        // All of the sheet's content is this one ComposeView. If actionLabel was never set, the
        // panel gets an empty name.
        return ComposeView(requireContext()).apply {
            setContent {
                StickerAppTheme {
                    // Confirming passes the panel's (sendToWhatsApp, name) pair straight to
                    // onResult and then calls dismiss(). dismiss() does not go through onCancel,
                    // so a confirmed sheet fires only onResult.
                    CreatePackCreatePanel(
                        name = actionLabel ?: "",
                        onChange = { sendToWhatsApp, name ->
                            portal?.let {
                                logEventWithParams("MakePack_NewPack_Add_Click", mapOf("portal" to it))
                            }
                            onResult?.invoke(sendToWhatsApp, name)
                            dismiss()
                        },
                        onBackPress = {
                            logEventWithParams("MakePack_NewPack_Back_Click")
                            onCancel?.invoke()
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // 返回键时通知宿主页面结束
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only ACTION_UP posts the result, so one press sends it once. Returning true for
                // both DOWN and UP blocks the dialog's default Back handling, so Back neither
                // cancels the sheet nor calls onCancel.
                if (event.action == KeyEvent.ACTION_UP) {
                    setFragmentResult("activityNeedFinish", bundleOf("needFinish" to ""))
                }
                return@setOnKeyListener true
            }
            false
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
