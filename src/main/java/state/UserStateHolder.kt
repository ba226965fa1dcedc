package state

import events.EventBus
import events.MessageEvent

/** Tells the pages that the signed-in user changed (sign-in, sign-out, restore), so they refresh. */
object UserStateHolder {

    class Notifier {
        fun notifyChanged() {
            EventBus.getDefault().post(MessageEvent(650000, "login status changed"))
        }
    }

    @JvmField
    val notifier = Notifier()
}
