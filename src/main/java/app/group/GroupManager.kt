package app.group

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import core.AppContext
import helper.WhatsAppPackageCheck
import sticker.join.JoinGroupBottomSheet

/** The app's WhatsApp community group: shown where WhatsApp is there to open it. */
object GroupManager {

    @JvmStatic
    fun isGroupEnabled(): Boolean = WhatsAppPackageCheck.isWhatsAppInstalled(AppContext.getContext().packageManager)

    /**
     * Opens the join sheet (it fetches the invite link, or takes the cached one, and opens it in
     * WhatsApp), then runs [onJoin]. Nothing happens without a live activity or WhatsApp.
     */
    @JvmStatic
    fun runOrJoin(activity: Activity?, onJoin: () -> Unit) {
        val host = activity as? FragmentActivity ?: return
        if (host.isFinishing || host.isDestroyed || !isGroupEnabled()) return
        JoinGroupBottomSheet().show(host.supportFragmentManager, "join_group")
        onJoin()
    }
}
