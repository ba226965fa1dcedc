/*
 * Sends the "<page>_Open" analytics event and attaches the launching intent's "portal" extra when
 * it is present.
 */
package app.extensions

import android.app.Activity
import app.analytics.EventParams
import app.analytics.EventTracker

/**
 * 统一Page_Open埋点传参
 */
fun trackPageOpen(activity: Activity,page:String) {
    val intent = activity.intent
    if (!intent.hasExtra("portal")) {
        EventTracker.sendEvent("${page}_Open")
    } else {
        EventTracker.sendEvent(
            "${page}_Open", EventParams.factory.putPortal(
                intent.getStringExtra("portal")
            )
        )
    }
}
