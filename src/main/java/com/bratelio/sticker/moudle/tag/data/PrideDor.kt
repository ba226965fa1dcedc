/*
 * Holds a named entry with an optional image URL list, ordered by case-sensitive name comparison.
 */
package com.bratelio.sticker.moudle.tag.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrideDor(
    val name: String,
    val imageUrls: List<String>?,
) : Comparable<PrideDor> {
    override fun compareTo(other: PrideDor): Int = name.compareTo(other.name)
}
