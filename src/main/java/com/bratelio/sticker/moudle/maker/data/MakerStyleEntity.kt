package com.bratelio.sticker.moudle.maker.data

import com.bratelio.sticker.moudle.maker.Material

/** A text style preset of the maker: its material (text layer) and preview image. */
data class MakerStyleEntity(
    val id: String?,
    val content: Material,
    val thumb: String?,
    var isSelected: Boolean = false,
)
