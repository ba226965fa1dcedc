/*
 * Callback receiving one PermissionResult; as a fun interface it accepts a lambda.
 */
package app.permission

fun interface PermissionResultListener {
    fun onResult(permissionResult: PermissionResult)
}
