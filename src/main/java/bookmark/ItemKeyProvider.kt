package bookmark

class ItemKeyProvider(private val items: List<String>) : (Int) -> Any? {
    /**
     * Throws if p1 is outside the items list, before returning null.
     */
    override fun invoke(p1: Int): Any? {
        // The item is looked up, but no content type is given for it.
        items[p1]
        return null
    }
}
