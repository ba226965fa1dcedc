package gallery

/** Posted on the event bus when the gallery's media should be loaded again. */
class GalleryRefreshEvent
