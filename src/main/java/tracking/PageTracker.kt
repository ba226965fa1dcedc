package tracking

/**
 * The open pack detail pages, newest on top, by their hash codes: a page's callbacks drive the UI
 * only while that page is on top.
 */
object PageTracker {
    private val pages = ArrayDeque<Int>()

    @Synchronized
    fun onPageCreate(hashCode: Int) {
        pages.addLast(hashCode)
    }

    @Synchronized
    fun onPageDestroyed() {
        pages.removeLastOrNull()
    }

    /** The hash code of the top page, 0 when none is open. */
    @JvmStatic
    @Synchronized
    fun getTopHashCode(): Int = pages.lastOrNull() ?: 0
}
