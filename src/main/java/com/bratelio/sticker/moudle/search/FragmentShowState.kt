package com.bratelio.sticker.moudle.search

/**
 * Which part of the search screen is currently shown.
 */
internal sealed class FragmentShowState {
    /**
     * Initial state, held before any part of the screen is chosen.
     */
    data object Init : FragmentShowState()

    data object ShowSearchSuggest : FragmentShowState()

    data object ShowStyleSuggest : FragmentShowState()

    data object ShowSearchCombine : FragmentShowState()

}
