package app.recovery

import org.json.JSONObject

/**
 * The diversion dialog's content, from the "diversion_app" JSON (remote config or build config).
 */
class RecoveryInfo(
    val version: Int,
    val maxColdShowCount: Int,
    val title: String,
    val body: String,
    val buttonText: String,
    val url: String,
    val cancelable: Boolean
) {
    companion object {
        /**
         * Null when the text is not a JSON object or names no url to divert to.
         */
        @JvmStatic
        fun parse(json: String): RecoveryInfo? {
            return try {
                val root = JSONObject(json)
                val url = root.optString("url")
                if (url.isEmpty()) {
                    null
                } else {
                    RecoveryInfo(
                        root.optInt("version", 1),
                        root.optInt("max_cold_show_count", 1),
                        root.optString("title"),
                        root.optString("body"),
                        root.optString("button_text"),
                        url,
                        root.optBoolean("cancelable", true)
                    )
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
