package nc

import app.media.CrashReporter
import logging.Logger

/**
 * Keeps a failing optional component from failing again: once it has thrown, it counts as
 * crashing for the rest of the process and its callers skip it.
 */
object CrashGuard {
    private val crashed = HashSet<String>()

    @JvmStatic
    fun isCrashing(component: Class<*>): Boolean = synchronized(crashed) { component.name in crashed }

    @JvmStatic
    fun handleThrowable(throwable: Throwable, component: Class<*>) {
        synchronized(crashed) { crashed.add(component.name) }
        Logger.e("CrashGuard", "${component.simpleName} disabled", throwable)
        CrashReporter.logException(throwable)
    }
}
