/*
 * Holds a required enabled flag, an integer style and PrideDor tag entries.
 */
package com.bratelio.sticker.moudle.tag.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrideDorSelectConfig(
    val enable: Boolean,
    val style: Int,
    val tags: List<PrideDor>,
)
