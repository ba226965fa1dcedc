package animate

/**
 * The state of the trending search terms: Loaded once a fetch has given its terms.
 */
sealed class StickerAdapter {
    object Idle : StickerAdapter()

    data class Loaded(val items: List<String>) : StickerAdapter()
}
