package detailui

/**
 * Gives the detail page's "scene" for events: the portal the page was opened from, with Tenor
 * (virtual) stickers kept apart, and "other" when no portal came with the intent.
 */
object PortalMapper {
    fun map(portal: String?, isVirtual: Boolean): String {
        val name = if (portal.isNullOrEmpty()) "other" else portal
        return if (isVirtual) "tenor_$name" else name
    }
}
