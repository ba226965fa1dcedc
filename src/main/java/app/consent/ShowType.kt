/*
 * Consent form entry points; only Setting bypasses show's need check.
 */
package app.consent

enum class ShowType(
    val label: String,
    val isSettings: Boolean
) {
    FirstOpen("FirstOpen", false),
    ColdOpen("ColdOpen", false),
    HotOpen("HotOpen", false),
    Setting("Setting", true),
}
