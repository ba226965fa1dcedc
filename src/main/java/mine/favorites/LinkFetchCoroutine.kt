package mine.favorites

import app.link.DynamicLinkUtils

/**
 * Function to fetch a dynamic link for sharing a bookmark.
 *
 * @param linkPath The path for the link.
 * @param title The title of the bookmark for which the link is created.
 * @return The dynamic link URL as a string, or an empty string if there is none.
 */
fun fetchLink(linkPath: String, title: String): String {
    // Create a dynamic link for the bookmark using the provided linkPath and title.
    // The createShareLink method returns a pair of values, where the second value is the URL.
    val share = DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.BOOKMARK, linkPath, title)
    // Return the URL or an empty string if there is none.
    return share.second ?: ""
}
