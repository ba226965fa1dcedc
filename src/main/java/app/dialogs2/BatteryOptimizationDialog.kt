package app.dialogs2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.session.Prefs
import com.lokiai.facetoon.R

/**
 * Asked once, after a first successful download: the system still optimizes the app's battery
 * use, so background work for the downloaded stickers may be stopped. "Settings" opens the
 * system's battery optimization list.
 */
class BatteryOptimizationDialog : DialogFragment() {

    companion object {
        private const val KEY_ASKED = "battery_optimization_asked"

        @JvmStatic
        fun shouldShow(context: Context): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
            if (Prefs.getInstance().getBoolean(KEY_ASKED, false)) return false
            val power = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
            return !power.isIgnoringBatteryOptimizations(context.packageName)
        }

        @JvmStatic
        fun show(manager: FragmentManager) {
            if (manager.isStateSaved) return
            Prefs.getInstance().put(KEY_ASKED, true)
            BatteryOptimizationDialog().show(manager, "battery_optimization")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.battery_optimization_title)
            .setMessage(R.string.battery_optimization_message)
            .setPositiveButton(R.string.battery_optimization_ok) { _, _ -> openSettings() }
            .setNegativeButton(R.string.battery_optimization_later, null)
            .create()

    private fun openSettings() {
        runCatching { startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) }
    }
}
