/*
 * Shows a full-screen dialog with a transparent background before a permission request, filled
 * from the resume config of its permission type. The companion show creates it, sets the type,
 * shows it and clears that type's display-times preference. Confirm and cancel clicks run their
 * callback, set handled and dismiss; any other dismissal runs the dismiss callback once.
 */
package app.permission.dialog

import android.app.ActionBar
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import logging.Logger
import app.permission.PermissionManager
import app.permission.PermissionType
import app.permission.databinding.PrePermissionBinding
import app.permission.fetchResumeConfig
import app.session.Prefs

class PrePermissionDialog : AppCompatDialogFragment() {

    /**
     * Must be set before the view is created; if null, the config is null and every bound text
     * becomes null.
     */
    var permissionType: PermissionType? = null

    private var binding: PrePermissionBinding? = null

    private var onDismissCallback: (() -> Unit)? = null

    private var onConfirmCallback: (()->Unit)? = null

    /**
     * Set by the confirm and cancel clicks so onDismiss skips the dismiss callback.
     */
    private var handled = false



    private fun onConfirmClick(v:View) {
        onConfirmCallback?.invoke()
        // Set before dismissing, because dismissAllowingStateLoss leads to onDismiss, which checks
        // this flag.
        handled = true
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(v:View){
        onDismissCallback?.invoke()
        handled = true
        dismissAllowingStateLoss()
    }

    private fun onIgnoreClick(v:View){
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Logger.d("PerPermissionDlg","permision type = ${permissionType?.name}")
        binding = PrePermissionBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only dismissals not caused by the confirm or cancel clicks reach this branch; the
        // callback is cleared so it runs at most once.
        if (!handled){
            onDismissCallback?.invoke()
            onDismissCallback = null

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // Both window settings are skipped if there is no dialog or window.
        dialog?.window?.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setDimAmount(0.4f)
        // Returns early with no views bound if there is no binding.
        val binding = binding?:return


        val preConfig = permissionType?.fetchResumeConfig()
        val imageDelegate = PermissionManager.imageDelegate
        imageDelegate?.load(binding.b,preConfig?.image)
        binding.h.text = preConfig?.display_times
        binding.g.text = preConfig?.cancel_title
        binding.f.text = preConfig?.subtitle
        binding.f.setOnClickListener(::onConfirmClick)
        binding.e.setOnClickListener(::onIgnoreClick)
        listOf (binding.d,binding.c).forEach {

            it.setOnClickListener(::onCancelClick)
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager,type: PermissionType): PrePermissionDialog {
            val pd = PrePermissionDialog()
            pd.permissionType = type

            pd.show(fragmentManager,"PrePermission")
            // Removing the key makes getDisplayCount return its default 0 for this type until the
            // key is written again.
            Prefs.prefs.remove("PREFIX_DISPLAY_TIMES_"+type.key)
            return pd
        }

        fun getDisplayCount(type: PermissionType) :Int{
            return Prefs.prefs.getInt("PREFIX_DISPLAY_TIMES_"+type.key,0)
        }
    }



    /**
     * Callbacks may be set after show, because they are read only on a click or on dismissal.
     */
    fun setOnDismissCallback(callback:(()->Unit)?){
        this.onDismissCallback = callback
    }

    fun setOnConfirmCallback(callback:(()->Unit)?){
        this.onConfirmCallback = callback
    }

}
