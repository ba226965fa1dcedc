package app.wagroup

import android.app.Activity
import app.group.GroupManager

/** The Me page's WhatsApp group banner. */
object WhatsAppGroup {

    @JvmStatic
    fun isInstalled(): Boolean = GroupManager.isGroupEnabled()

    @JvmStatic
    fun openGroup(activity: Activity?, onOpen: () -> Unit) = GroupManager.runOrJoin(activity, onOpen)
}
