package loading

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** A spinner over the activity while work runs; one at a time per activity. */
object LoadingDialog {
    private const val TAG = "LoadingDialog"

    class SpinnerFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return Dialog(requireContext()).apply {
                setContentView(ProgressBar(context))
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    @JvmStatic
    fun show(activity: FragmentActivity, cancelable: Boolean) {
        val manager = activity.supportFragmentManager
        if (manager.isStateSaved || manager.findFragmentByTag(TAG) != null) {
            return
        }
        SpinnerFragment().apply { isCancelable = cancelable }.showNow(manager, TAG)
    }

    @JvmStatic
    fun dismiss(activity: FragmentActivity) {
        (activity.supportFragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
