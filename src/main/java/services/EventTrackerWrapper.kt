package services

import analytics.operation.OperationReporter
import android.os.Bundle
import app.analytics.EventWrapper
import app.session.Prefs
import com.google.firebase.analytics.FirebaseAnalytics
import core.AppContext

/**
 * Sends EventTracker's events to Firebase Analytics under the name page_part1_part2... with the
 * map as parameters, and to OperationReporter (which reports the ones the remote config names). A
 * "once" event is sent again only after its interval, counted per name and parameters.
 */
class EventTrackerWrapper : EventWrapper {

    override fun onEvent(page: String, map: HashMap<String, String>?, vararg eventName: String) {
        val name = (listOf(page) + eventName).joinToString("_")
        val bundle = Bundle()
        map?.forEach { (key, value) -> bundle.putString(key, value) }
        FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent(name, bundle)
        OperationReporter.reportEvent(name, map)
    }

    override fun onEventOnce(page: String, interval: Long, map: HashMap<String, String>?, vararg eventName: String) {
        val key = "event_once:" + (listOf(page) + eventName).joinToString("_") + map?.toSortedMap()
        val prefs = Prefs.getInstance()
        if (prefs.contains(key)) return
        prefs.putWithExpiry(key, interval, true)
        onEvent(page, map, *eventName)
    }
}
