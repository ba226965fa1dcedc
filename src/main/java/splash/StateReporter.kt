package splash

import app.analytics.EventTracker

/**
 * Reports a launch state (the splash ad's default placement, a blocked preview ...) once until
 * reset, which each launch's splash does.
 */
object StateReporter {
    private val reported = HashSet<String>()

    @JvmStatic
    fun report(state: Any?) {
        val value = state.toString()
        val first = synchronized(reported) { reported.add(value) }
        if (first) {
            EventTracker.logEventWithParams("State_Report", hashMapOf("state" to value))
        }
    }

    @JvmStatic
    fun reset() = synchronized(reported) { reported.clear() }
}
