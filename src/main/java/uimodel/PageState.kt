package uimodel

/**
 * What a picker page shows: its content (the source is connected), a loading indicator, or the
 * empty state.
 */
data class PageState(
    val showContent: Boolean,
    val loading: Boolean,
    val error: Boolean,
) {
    val isConnected: Boolean
        get() = showContent

    val isLoading: Boolean
        get() = loading

    val isEmpty: Boolean
        get() = error
}
