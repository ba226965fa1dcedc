/*
 * Names six more-menu actions, among them delete and the private and public toggles.
 */
package app.moremenu

enum class MoreMenuAction {
    SHARE,
    REPORT,
    BLOCK,
    DELETE,
    TURN_PRIVATE,
    TURN_PUBLIC
}
