package sync

import state.UserStateHolder

/** Called once a sign-in through the login sheet completes. */
object LoginNotifier {
    @JvmStatic
    fun onLogin() {
        UserStateHolder.notifier.notifyChanged()
    }
}
