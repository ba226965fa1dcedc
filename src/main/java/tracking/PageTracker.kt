package tracking

import logging.Logger

/**
 * The pack detail pages that are open, newest last: a page adds itself when created and the
 * newest is dropped when one is destroyed.
 */
object PageTracker {
    private val pages = ArrayDeque<Int>()

    @Synchronized
    fun onPageCreate(pageId: Int) {
        pages.addLast(pageId)
        Logger.d("PageTracker", "open pages: ${pages.size}")
    }

    @Synchronized
    fun onPageDestroyed() {
        pages.removeLastOrNull()
        Logger.d("PageTracker", "open pages: ${pages.size}")
    }
}
