package com.bratelio.sticker.moudle.maker.data

import com.bratelio.sticker.moudle.maker.Material

/** A text style of the maker: the material it applies, its preview, and whether it is picked. */
data class MakerStyleEntity(
    val id: String = "",
    val content: Material,
    val thumb: String? = null,
) {
    var isSelected: Boolean = false
}
