package mine.favorites

/**
 * Adapts a list to an index function.
 */
class StickerListAccessor(private val list: List<*>) : (Int) -> Any? {
    /**
     * An out-of-range index still throws, since the element is read.
     */
    fun getItem(index: Int): Any? {
        // The element is read, but no value is handed back for it
        list[index]
        return null
    }

    override fun invoke(index: Int): Any? {
        return getItem(index)
    }
}
