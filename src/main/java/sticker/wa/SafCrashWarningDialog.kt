package sticker.wa

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.lokiai.facetoon.R

/**
 * Shown when the system folder picker could not be opened, so the WhatsApp sticker folder cannot
 * be granted on this phone.
 */
class SafCrashWarningDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.saf_crash_warning)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
