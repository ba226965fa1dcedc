/*
 * Immutable value holder whose six fields all default to empty strings, zero or null.
 */
package bookmark

data class BookmarkShareUIState(
    val name: String = "",
    val count: Int = 0,
    val userName: String = "",
    val shortId: String = "",
    val link: String = "",
    val preview: String? = null
)
