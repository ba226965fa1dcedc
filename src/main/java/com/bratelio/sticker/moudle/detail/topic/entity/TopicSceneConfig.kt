/*
 * Holds topic scene settings parsed by Moshi; a missing content_style or list_flag_enable key
 * falls back to 0 or false.
 */
package com.bratelio.sticker.moudle.detail.topic.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicSceneConfig(

    @Json(name = "content_style")
    val contentStyle: Int? = 0,

    @Json(name = "list_flag_enable")
    val listFlagEnable: Boolean? = false
)
