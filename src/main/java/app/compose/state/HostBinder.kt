package app.compose.state

import android.view.View

/**
 * Binds a HostState to a view until disposed. A persistent host keeps its flags after dispose; a
 * host that is not persistent is reset to its defaults.
 */
class HostBinder(private val view: View) {

    private var host: HostState? = null

    fun bind(host: HostState, enabled: Boolean, persistent: Boolean) {
        host.view = view
        host.enabled = enabled
        host.persistent = persistent
        this.host = host
    }

    fun dispose() {
        val bound = host ?: return
        if (bound.view === view) {
            bound.view = null
        }
        if (!bound.persistent) {
            bound.enabled = true
            bound.persistent = true
        }
        host = null
    }
}
