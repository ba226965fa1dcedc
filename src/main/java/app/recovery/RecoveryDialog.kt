/*
 * Renders a recovery notice as a dialog. create() wires in the data and listener, and
 * onViewCreated styles every view from RecoveryManager's resource ids before filling in the text,
 * URL and cancelability. A tap anywhere on the root goes first to the listener and otherwise opens
 * the URL. Dismissal reports to the listener and clears RecoveryManager's stored dialog, so this
 * fragment and the manager share that one reference.
 */
package app.recovery

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.content.res.ResourcesCompat.getFont
import androidx.fragment.app.DialogFragment
import databinding.RecoveryDialogBinding

/**
 * Shows one RecoveryInfo, styled from RecoveryManager. The recovery, listener and url fields are
 * set only through create() and are not written to arguments, so a dialog restored after
 * recreation has none of them and closes itself.
 */
class RecoveryDialog : DialogFragment() {
    private lateinit var binding: RecoveryDialogBinding
    private var recovery: RecoveryInfo? = null
    private var listener: RecoveryListener? = null
    /**
     * Copied from recovery.url in onViewCreated; while it is null, a tap opens nothing unless the
     * listener acts.
     */
    private var url: String? = null

    companion object Factory {
        fun create(recovery: RecoveryInfo, listener: RecoveryListener?): RecoveryDialog {
            val recoveringDialog = RecoveryDialog()
            recoveringDialog.listener = listener
            recoveringDialog.recovery = recovery
            // onShown fires here, when the fragment is built, not when the caller later attaches
            // it with show().
            recoveringDialog.listener?.onShown()
            return recoveringDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle marks a framework restore, in which recovery and listener are null;
        // the state-loss variant avoids an exception if state has already been saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the root's own drawable, set in onViewCreated,
        // define the visible shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding =  RecoveryDialogBinding.inflate(inflater)
        return binding.root
    }

    private fun onRootClick(view: View) {
        // A listener returning true consumes the tap; false or no listener falls back to opening
        // url, and a null url makes the tap do nothing; the dialog stays open either way.
        if (listener?.onClick(url) == true) {
            // the listener has handled the click
        } else {
            url?.let {
                UrlLauncher.open(requireContext(), it, true)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismissed()
        // Clears the reference that RecoveryManager.tryShow checks, and dismisses if still
        // showing, before it shows a new dialog.
        RecoveryManager.setDialog(null)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(RecoveryManager) {
            binding.icon.setImageResource(getIconRes())
            with(binding.root) {
                background = getDrawable(requireContext(), getBgRes())
                setOnClickListener(::onRootClick)
            }
            with(binding.title) {
                setTextColor(getColor(requireContext(), getTitleColor()))
                // Dimension ids are resolved to whole pixels and applied in px units, so the size
                // is scaled only once; e.g. 16sp at a scale of 2 becomes 32px.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources.getDimensionPixelOffset(getTitleSize()).toFloat())
                typeface = getFont(requireContext(), getTitleFont())
            }

            with(binding.body) {
                setTextColor(getColor(requireContext(), getBodyColor()))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources.getDimensionPixelOffset(getBodySize()).toFloat())
                typeface = getFont(requireContext(), getBodyFont())
            }

            with(binding.button) {
                setTextColor(getColor(requireContext(), getButtonColor()))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources.getDimensionPixelOffset(getButtonSize()).toFloat())
                typeface = getFont(requireContext(), getButtonFont())
                background = getDrawable(requireContext(), getButtonBg())
            }
        }

        // Text is applied after styling; with no recovery the views keep their layout text and url
        // stays null.
        recovery?.let { recovery ->
            binding.run {
                title.text = recovery.title
                body.text = recovery.body
                button.text = recovery.buttonText
            }

            url = recovery.url

            // Back press and outside touches close the dialog only when the recovery marks it
            // cancelable.
            isCancelable = recovery.cancelable
        }
    }
}
