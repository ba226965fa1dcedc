package bookmark

class ItemKeyProvider(private val items: List<String>) : (Int) -> Any? {
    /**
     * Throws if index is outside the items list, before returning null.
     */
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is given for it.
        items[index]
        return null
    }
}
