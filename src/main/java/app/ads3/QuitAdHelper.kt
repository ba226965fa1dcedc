package app.ads3

/**
 * Where the quit dialog's secondary button leads: the sticker maker, or search.
 */
class QuitAdHelper {
    enum class Source {
        MAKER,
        SEARCH,
    }

    companion object {
        var source: Source = Source.MAKER
    }
}
