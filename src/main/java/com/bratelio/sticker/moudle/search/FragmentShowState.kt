package com.bratelio.sticker.moudle.search

/**
 * Which part of the search screen is currently shown.
 */
internal sealed class FragmentShowState {
    /**
     * Initial state, held before any part of the screen is chosen.
     */
    data object FragmentShowStateInit : FragmentShowState()

    data object FragmentShowSuggest : FragmentShowState()

    data object FragmentShowStyle : FragmentShowState()

    data object FragmentShowCombine : FragmentShowState()

}
