/*
 * Outcome of a permission check: all granted, some granted, or denied.
 */
package app.permission

enum class PermissionState {
    GRANTED_ALL,
    GRANTED_PART,
    DENIED
}
