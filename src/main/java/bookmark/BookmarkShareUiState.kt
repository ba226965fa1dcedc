package bookmark

/**
 * What the bookmark share sheet shows: the bookmark's name and size, its owner, its code (preview),
 * its link and its thumbnail's URL (shareUrl).
 */
data class BookmarkShareUiState(
    val name: String?,
    val count: Int,
    val userName: String?,
    val preview: String?,
    val link: String?,
    val shareUrl: String?,
)
