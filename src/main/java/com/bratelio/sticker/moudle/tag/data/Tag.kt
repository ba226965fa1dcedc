/*
 * Describes one tag read from JSON. imageUrl, backgroundColor and superTag read the keys imagUrl,
 * backgroudcolor and isSuperTag, and the other fields use their own names.
 */
package com.bratelio.sticker.moudle.tag.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tag(
    @Json(name = "imagUrl") val imageUrl: String,
    val text: String,
    val tag: String,
    @Json(name = "backgroudcolor") val backgroundColor: String? = null,
    @Json(name = "isSuperTag") val superTag:Boolean?=null,
    val bigImageUrl:String?=null,
    val childTags:List<String>?=null
)
