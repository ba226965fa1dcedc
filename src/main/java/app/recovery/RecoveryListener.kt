package app.recovery

/**
 * Told when the recovery (diversion) dialog shows, is clicked and goes away. onClick returns true
 * when it has handled the click itself.
 */
interface RecoveryListener {
    fun onShown()

    fun onClick(url: String?): Boolean

    fun onDismissed()
}
