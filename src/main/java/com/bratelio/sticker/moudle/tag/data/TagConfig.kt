/*
 * Holds a tag list configuration. All four fields are nullable, so absent keys become null.
 */
package com.bratelio.sticker.moudle.tag.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagConfig(
    @Json(name = "enable")
    val enable: Boolean?,
    @Json(name = "tags")
    val tags: List<Tag>?,
    val type: String?,
    val key: String?,
)
