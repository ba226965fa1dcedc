/*
 * Plain string form of the tab setup as read from JSON, defaulting to All, Sticker and Pack with
 * All selected.
 */
package com.bratelio.sticker.moudle.search.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SearchTabConfigRC(
    val tabs: List<String> = listOf("All", "Sticker", "Pack"),
    val default: String = "All",
)
