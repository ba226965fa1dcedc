package com.bratelio.sticker.moudle.maker.anim.entity

/**
 * A tab of the maker's emoji/meme sheet from remote config: tab is "EMOJI" or "MEME", tag the meme
 * list filter, preview the tab icon, isSelect the tab opened first.
 */
data class MakerEmojiMemeTab(
    val tab: String?,
    val title: String?,
    val preview: String?,
    val tag: String?,
    val isSelect: Boolean = false,
)
