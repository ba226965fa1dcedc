/*
 * Holds the resource ids that RecoveryDialog reads for its look, and decides whether to show that
 * dialog. tryShow reads a config string and parses it into a RecoveryInfo. It returns early if a
 * RecoveryDialog fragment is already attached; otherwise it shows a new one at most once per
 * process, and only while a persisted per-version counter is below the recovery's limit. The
 * dialog field is shared with RecoveryDialog, which clears it on dismiss.
 */
package app.recovery

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.session.Prefs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.calrolin.libs.recovery.R
import config.AppBuildConfig

object RecoveryManager {
    /**
     * Kept in memory only, so it resets on each process start; that is what limits showing to once
     * per cold start.
     */
    private var coldShown = false
    private var bgRes = R.drawable.recovery_bg
    private var titleColor = R.color.recovery_text
    private var titleSize = R.dimen.recovery_title_size
    private var titleFont = R.font.recovery_title_font
    private var buttonColor = R.color.recovery_button_text
    private var buttonSize = R.dimen.recovery_button_size
    private var buttonFont = R.font.recovery_title_font
    private var buttonBg = R.drawable.recovery_button_bg
    private var bodyColor = R.color.recovery_text
    private var bodySize = R.dimen.recovery_body_size
    private var bodyFont = R.font.recovery_body_font
    private var iconRes = R.drawable.recovery_icon
    private var dialog: RecoveryDialog? = null
    fun getIconRes(): Int {
        return iconRes
    }

    fun getTitleFont(): Int {
        return titleFont
    }

    fun getTitleSize(): Int {
        return titleSize
    }

    fun getTitleColor(): Int {
        return titleColor
    }

    fun getBodyFont(): Int {
        return bodyFont
    }

    fun getBodySize(): Int {
        return bodySize
    }

    fun getBodyColor(): Int {
        return bodyColor
    }

    fun getButtonFont(): Int {
        return buttonFont
    }

    fun getButtonSize(): Int {
        return buttonSize
    }

    fun getButtonColor(): Int {
        return buttonColor
    }

    fun getBgRes(): Int {
        return bgRes
    }

    fun getButtonBg(): Int {
        return buttonBg
    }

    /**
     * Only the button background has a setter; returning the object lets calls be chained.
     */
    fun setButtonBg(buttonRes: Int): RecoveryManager {
        buttonBg = buttonRes
        return this
    }

    fun setDialog(dialog: RecoveryDialog?) {
        this.dialog = dialog
    }

    fun show(activity: FragmentActivity, listener: RecoveryListener?): Boolean {
        return tryShow(activity, null, listener)
    }

    fun tryShow(activity: FragmentActivity, rc: FirebaseRemoteConfig?, listener: RecoveryListener?): Boolean {
        // The remote config is read only in the fallback below, though the default instance is
        // fetched whenever rc is null.
        val remoteConfig = rc ?: FirebaseRemoteConfig.getInstance()
        var diversionContent = ""
        try {
            // A null from AppBuildConfig becomes empty and ends the call with false; only an
            // exception here falls through to remote config.
            diversionContent =
                AppBuildConfig.getString("diversion_app") ?: ""
        } catch (ignore: Throwable) {
            try {
                diversionContent = remoteConfig.getString("diversion_app")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (TextUtils.isEmpty(diversionContent)) {
            return false
        }

        val recovery = RecoveryInfo.parse(diversionContent)
        if (recovery == null) {
            return false
        }

        val fragments = activity.supportFragmentManager.fragments
        val recoveringDialog = fragments.filterIsInstance<RecoveryDialog>()
        // An attached RecoveryDialog counts as success without touching the counter or the cold
        // flag.
        if (recoveringDialog.isNotEmpty()) {
            return true
        }

        // The counter key embeds the version, so a new version starts again at zero; e.g. with
        // maxColdShowCount 2, the first two cold starts show the dialog and the third returns
        // false.
        val preShowCount = Prefs.getInstance().getInt("lib_recovery_v${recovery.version}_cold_show_count", 0)
        if (!coldShown && preShowCount < recovery.maxColdShowCount) {
            coldShown = true
            Prefs.getInstance().putInt("lib_recovery_v${recovery.version}_cold_show_count", preShowCount + 1)
            // A previously tracked dialog that is still on screen is closed first, so only the new
            // one stays referenced.
            val isShow = dialog?.dialog?.isShowing == true
            if (isShow) {
                dialog?.dismissAllowingStateLoss()
                dialog = null
                Log.d("ReManager", "detached")
            }
            val createDialog = RecoveryDialog.Factory.create(recovery, listener)
            dialog = createDialog
            createDialog.show(activity.supportFragmentManager, "Recovery")
            return true
        }
        return false
    }
}
