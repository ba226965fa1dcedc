/*
 * Immutable value pairing a gate keeper's name with its boolean setting.
 */
package app.gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean,
)
