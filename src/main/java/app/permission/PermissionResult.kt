/*
 * Wraps a PermissionState with flags for full and partial grant; DENIED makes both false, and
 * equality and hashing follow the state alone.
 */
package app.permission

class PermissionResult(
    private val permissionState: PermissionState
) {

    val isGrantedAll: Boolean
        get() = permissionState === PermissionState.GRANTED_ALL

    val isGrantedPart: Boolean
        get() = permissionState === PermissionState.GRANTED_PART

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PermissionResult) {
            return false
        }
        // Two results with the same state are equal, e.g. two DENIED results created separately.
        return permissionState == other.permissionState
    }

    override fun hashCode(): Int {
        return permissionState.hashCode()
    }

    override fun toString(): String {
        return "PermissionResult(" +
                "permissionState=$permissionState" +
                ")"
    }
}
