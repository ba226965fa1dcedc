/*
 * Pairs a tag with its stickers; neither property has a default, so both keys must be in the JSON.
 */
package com.bratelio.sticker.moudle.search.tag.tab.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.bratelio.sticker.pojo.OnlineSticker

@Keep
@JsonClass(generateAdapter = true)
data class SearchTagTabEntity(
    val tag: String,
    val stickers: List<OnlineSticker>,
)
