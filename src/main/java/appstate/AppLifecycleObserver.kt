package appstate

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics.EventTracker
import app.push.PushRecallHelper
import helper.PackNotiHelper
import logging.Logger

/**
 * Watches the whole app going to the foreground and the background. Going to the background is
 * when the reminders the user may get later are scheduled: the recall push and the check for packs
 * not yet added to WhatsApp.
 */
class AppLifecycleObserver(private val application: Application) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        Logger.d(TAG, "foreground ${application.packageName}")
        EventTracker.logEvent("App_Foreground")
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger.d(TAG, "background")
        PushRecallHelper.startRecallJob()
        PackNotiHelper.scheduleCheckWorker()
    }

    companion object {
        private const val TAG = "AppLifecycle"
    }
}
