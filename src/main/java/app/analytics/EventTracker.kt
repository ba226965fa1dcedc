/*
 * Turns an event name and optional parameters into calls on a single EventWrapper registered
 * through setWrapper. The name is split on underscores: the first segment is the page and any
 * remaining segments are passed as event names, while an empty or absent parameter map is passed
 * as null or left out. The other entry points funnel into sendEvent or sendEventOnce.
 */
package app.analytics

import android.content.pm.ApplicationInfo
import core.AppContext

object EventTracker {
    /**
     * Until setWrapper is called this stays null and every send is silently skipped by the safe
     * calls.
     */
    private var wrapper: EventWrapper? = null
    private val debuggable: Boolean by lazy {
        AppContext.get().applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    @JvmStatic
    fun sendEvent(event: String, params: EventParams? = null) {
        // For example, "home_click_btn" gives page "home" and names ["click", "btn"]; "home" alone
        // gives just the page, and an empty name gives an empty page.
        val pagesList = event.split("_")
        val page = pagesList[0]
        // This is the live map owned by params, not a copy, so the wrapper receives the same
        // HashMap the caller may still change.
        val map = params?.getParamMap()
        if (pagesList.size > 1) {
            val eventNameList = pagesList.subList(1, pagesList.size).toTypedArray()
            if (map.isNullOrEmpty()) {
                wrapper?.onEvent(page, null, *eventNameList)
            } else {
                wrapper?.onEvent(page, map, *eventNameList)
            }
        } else {
            if (!map.isNullOrEmpty()) {
                wrapper?.onEvent(page, map)
            } else {
                wrapper?.onEvent(page)
            }
        }
    }

    @JvmStatic
    fun sendEventOnce(event: String, params: EventParams? = null, eventId: Long) {
        val pagesList = event.split("_")
        val page = pagesList[0]
        val map = params?.getParamMap()
        if (pagesList.size > 1) {
            val eventNameList = pagesList.subList(1, pagesList.size).toTypedArray()
            if (map.isNullOrEmpty()) {
                wrapper?.onEventOnce(page, eventId, null, *eventNameList)
            } else {
                wrapper?.onEventOnce(page, eventId, map, *eventNameList)
            }
        } else if (!map.isNullOrEmpty()) {
            wrapper?.onEventOnce(page, eventId, map)
        } else {
            wrapper?.onEventOnce(page, eventId)
        }
    }

    @JvmStatic
    fun logEvent(event: String) {
        sendEvent(event, null)
    }

    @JvmStatic
    fun logEventWithParams(event: String, params: Map<String, String>) {
        sendEvent(event, EventParams.createFromMap(params))
    }

    @JvmStatic
    @JvmOverloads
    fun logEventWithParams(event: String, params: EventParams? = null) {
        sendEvent(event, params)
    }

    // The same sends under the other names the code calls them by.

    @JvmStatic
    fun log(event: String) = logEvent(event)

    @JvmStatic
    fun e(event: String) = logEvent(event)

    @JvmStatic
    fun track(event: String) = logEvent(event)

    @JvmStatic
    fun trackEvent(event: String) = logEvent(event)

    @JvmStatic
    fun trackSimple(event: String) = logEvent(event)

    @JvmStatic
    fun logEventDefault(event: String) = logEvent(event)

    @JvmStatic
    fun logEventNoParams(event: String) = logEvent(event)

    @JvmStatic
    fun logEventWithExtra(event: String) = logEvent(event)

    @JvmStatic
    fun logEventWithOptionalParams(event: String) = logEvent(event)

    @JvmStatic
    fun track(event: String, params: EventParams?) = sendEvent(event, params)

    @JvmStatic
    fun trackEventWithParams(event: String, params: EventParams?) = sendEvent(event, params)

    @JvmStatic
    fun sendEventWithParams(event: String, params: EventParams?) = sendEvent(event, params)

    @JvmStatic
    fun logWithExtras(event: String, params: EventParams?) = sendEvent(event, params)

    @JvmStatic
    fun addEvent(event: String, map: Map<String, String>) = logEventWithParams(event, map)

    @JvmStatic
    fun trackWithParams(event: String, map: Map<String, String>) = logEventWithParams(event, map)

    @JvmStatic
    fun logWithParams(event: String, map: Map<String, String>) = logEventWithParams(event, map)

    @JvmStatic
    fun logEventOnce(event: String, eventId: Long) {
        sendEventOnce(event, null, eventId)
    }

    fun setWrapper(wrapper: EventWrapper) {
        this.wrapper = wrapper
    }
}
