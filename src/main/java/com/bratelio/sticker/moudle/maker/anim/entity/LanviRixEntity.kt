package com.bratelio.sticker.moudle.maker.anim.entity

/** A meme sticker offered in the maker's sticker picker, as the meme list sends it. */
data class LanviRixEntity(
    val id: String?,
    val thumb: String?,
)
