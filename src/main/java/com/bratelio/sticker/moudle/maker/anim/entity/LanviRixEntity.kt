package com.bratelio.sticker.moudle.maker.anim.entity

/** A meme image the maker can put on a sticker, as the backend lists it. */
data class LanviRixEntity(
    val id: String = "",
    val thumb: String? = null,
)
