package share

import android.content.Context
import android.content.Intent
import helper.WhatsAppPackageCheck

object WhatsAppShare {

    /**
     * Opens WhatsApp's start screen; onFail runs when WhatsApp is not installed.
     */
    @JvmStatic
    fun openWhatsApp(context: Context, onFail: () -> Unit) {
        val intent = context.packageManager.getLaunchIntentForPackage(WhatsAppPackageCheck.WHATSAPP_PACKAGE)
        if (intent == null) {
            onFail()
            return
        }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
