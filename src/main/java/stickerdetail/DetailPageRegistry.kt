package stickerdetail

/**
 * The sticker detail pages open on the stack, oldest first: each registers its id when created
 * and the newest is removed when one is destroyed.
 */
object DetailPageRegistry {
    private val pages = mutableListOf<Int>()

    @Synchronized
    fun register(pageId: Int) {
        pages.add(pageId)
    }

    @Synchronized
    fun unregister() {
        if (pages.isNotEmpty()) pages.removeAt(pages.size - 1)
    }
}
