package bookmark

/** What the bookmark share sheet shows: the bookmark's name and size, its owner, links and preview. */
data class BookmarkShareUiState(
    val name: String?,
    val count: Int,
    val userName: String?,
    val link: String?,
    val shareUrl: String?,
    val preview: String?,
)
