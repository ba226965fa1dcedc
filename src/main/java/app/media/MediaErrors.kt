package app.media

/** Errors of the media tools (animated sticker conversion). */
object MediaErrors {
    class MediaException(message: String?, cause: Throwable? = null) : Exception(message, cause)
}
