/*
 * Receives the page, optional parameter map and event name segments that EventTracker derives from
 * an event name.
 */
package app.analytics

interface EventWrapper {

    fun onEvent(
        page: String,
        map: HashMap<String, String>? = null,
        vararg eventName: String
    )

    fun onEventOnce(
        page: String,
        interval: Long,
        map: HashMap<String, String>? = null,
        vararg eventName: String
    )

}
