package recovery

import app.recovery.RecoveryListener

/**
 * The main screen's listener on the diversion dialog: it reports the dialog being shown and
 * clicked, and has nothing to do when it goes away.
 */
abstract class DiversionDialogListener : RecoveryListener {
    abstract fun onShow()

    override fun onShown() = onShow()

    override fun onDismissed() {
    }
}
