/*
 * Turns a JSON string into OnlineSticker models through JsonModels, using a Gson instance that
 * ignores any field named updateTime, author or area, then passes the resulting list through
 * CollectionUtils.removeNulls before returning it.
 */
package sticker.online

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.pojo.OnlineSticker
import app.media.StringUtils
import app.media.CollectionUtils

/**
 * Parse online stickers from string
 */
fun parseStickers(jsonStr: String): List<OnlineSticker> {
    val stickers: List<OnlineSticker> = JsonModels.createModels(jsonStr, OnlineSticker::class.java, GsonBuilder()
        .setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                // The match is on the field name alone, so a field with one of these names is
                // skipped in nested classes too, not only in OnlineSticker.
                return StringUtils.equalsAny(f.name, "updateTime", "author", "area")
            }

            // No class is excluded as a whole; filtering happens only per field.
            override fun shouldSkipClass(c: Class<*>?): Boolean {
                return false
            }
        })
        .create())
    CollectionUtils.removeNulls(stickers)
    return stickers
}
