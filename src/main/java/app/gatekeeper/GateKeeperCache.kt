/*
 * Holds gate keepers in memory per app id, indexed by name. A write builds a new map and swaps it
 * in whole, and a read copies the current values into a new list.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {

    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        // Null means nothing was ever stored for this app, which is distinct from an empty list.
        val perApp = gateKeepersByApp[appId] ?: return null
        val snapshot = ArrayList<GateKeeper>(perApp.size)
        perApp.entries.forEach { (_, value) ->
            snapshot.add(value)
        }
        return snapshot
    }

    fun replaceGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val appGateKeepers = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach {
            // Duplicate names collapse, and the later entry wins.
            appGateKeepers[it.name] = it
        }

        gateKeepersByApp[appId] = appGateKeepers
    }
}
