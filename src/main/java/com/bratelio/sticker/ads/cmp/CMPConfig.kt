/*
 * Moshi-read settings whose three fields take the defaults below when the JSON leaves them out.
 */
package com.bratelio.sticker.ads.cmp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CMPConfig(
    val enable_time: Long  = 1705382400000,
    val update_timeout: Long = 8000,
    val retry_mode: Int = 0
) {
    companion object
}
