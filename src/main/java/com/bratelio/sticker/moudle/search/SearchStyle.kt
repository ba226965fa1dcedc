package com.bratelio.sticker.moudle.search

/** How the search container is laid out; WITH_SUGGEST shows the suggestion page beside the results. */
enum class SearchStyle {
    WITH_SUGGEST
}
