/*
 * Hand-written Moshi adapter that builds an OnlineSticker from a JSON object one field at a time.
 * fromJson creates an empty sticker, then matches each key by name and reads its value with the
 * reader call that fits the field's type. String arrays go through readStringList, and unknown
 * keys are skipped. Writing is one-way: toJson emits nothing. The adapter only sets fields, so any
 * field whose key is absent keeps the value from OnlineSticker's no-arg constructor.
 */
package com.bratelio.sticker.moudle.search.tag.tab.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.bratelio.sticker.pojo.OnlineSticker
import java.util.Date

class OnlineStickerAdapter : JsonAdapter<OnlineSticker>() {

    /**
     * 从 JsonReader 中读取一个字符串列表
     */
    private fun readStringList(reader: JsonReader): MutableList<String>? {
        if (!reader.hasNext()) return null

        // Expects an array of strings; nextString also returns a number element as its text, while
        // nested arrays or objects make it throw.
        reader.beginArray()
        val list = mutableListOf<String>()
        while (reader.hasNext()) {
            list.add(reader.nextString())
        }
        reader.endArray()
        // An empty JSON array yields an empty list, not null.
        return list
    }

    @FromJson
    override fun fromJson(reader: JsonReader): OnlineSticker {
        // Each call returns a fresh sticker, so values never carry over between parses.
        val sticker = OnlineSticker()

        // Any value other than an object makes beginObject throw.
        reader.beginObject()
        while (reader.hasNext()) {
            // Matching is by exact key, and a duplicate key overwrites the earlier value.
            // updateTime is read as a millisecond count for Date, counters and size as Long, and
            // flags such as isHD as Int. score is read as Double and then narrowed to Float. No
            // branch checks for null, so a JSON null in any known key makes the reader throw. Each
            // branch must consume exactly one value to keep the loop aligned with the next name.
            when (reader.nextName()) {
                "id" -> sticker.id = reader.nextString()
                "shortId" -> sticker.shortId = reader.nextString()
                "updateTime" -> sticker.updateTime = Date(reader.nextLong())
                "textField" -> sticker.textField = reader.nextString()
                "cover" -> sticker.cover = reader.nextString()
                "signedUrl" -> sticker.signedUrl = reader.nextString()
                "portal" -> sticker.portal = reader.nextString()
                "original" -> sticker.original = reader.nextString()
                "authorName" -> sticker.authorName = reader.nextString()
                "authorId" -> sticker.authorId = reader.nextString()
                "authorAvatar" -> sticker.authorAvatar = reader.nextString()
                "thumbnail" -> sticker.thumbnail = reader.nextString()
                "tags" -> sticker.tags = readStringList(reader)
                "info" -> sticker.info = reader.nextString()
                "styleId" -> sticker.styleId = reader.nextString()
                "ralreLin" -> sticker.ralreLin = reader.nextString()
                "size" -> sticker.size = reader.nextLong()
                "isTemplate" -> sticker.isTemplate = reader.nextInt()
                "isFeature" -> sticker.isFeature = reader.nextInt()
                "isHD" -> sticker.isHD = reader.nextInt()
                "state" -> sticker.state = reader.nextInt()
                "valid" -> sticker.valid = reader.nextBoolean()
                "anim" -> sticker.anim = reader.nextInt()
                "isTg" -> sticker.isTg = reader.nextInt()
                "cCount" -> sticker.cCount = reader.nextLong()
                "lCount" -> sticker.lCount = reader.nextLong()
                "sCount" -> sticker.sCount = reader.nextLong()
                "rCount" -> sticker.rCount = reader.nextLong()
                "dCount" -> sticker.dCount = reader.nextLong()
                "bCount" -> sticker.bCount = reader.nextLong()
                "emojis" -> sticker.emojis = readStringList(reader)
                "score" -> sticker.score = reader.nextDouble().toFloat() // JSON Number -> Double
                "styleContent" -> sticker.styleContent = reader.nextString()
                "aiTags" -> sticker.aiTags = readStringList(reader)
                "favor" -> sticker.favor = reader.nextLong()
                "contentLang" -> sticker.contentLang = reader.nextLong()
                "shareLink" -> sticker.shareLink = reader.nextString()
                "templateId" -> sticker.templateId = reader.nextString()
                "classification" -> sticker.classification = reader.nextString()
                "fullText" -> sticker.fullText = reader.nextString()
                "isDelete" -> sticker.isDelete = reader.nextInt()
                "thumbup" -> sticker.thumbup = reader.nextLong()
                "allowSearch" -> sticker.allowSearch = reader.nextInt()
                "vipLevel" -> sticker.vipLevel = reader.nextInt()
                "diyFlag" -> sticker.diyFlag = reader.nextInt()
                "artist" -> sticker.artist = reader.nextInt()
                else -> {
                    // 忽略属性
                    reader.skipValue()
                }
            }
        }
        // endObject succeeds only when every value has been consumed. The skipValue in the else
        // branch makes sure unknown keys, including nested objects, are consumed too.
        reader.endObject()

        return sticker
    }

    /**
     * Leaves the writer untouched for every input, including null.
     */
    @ToJson
    override fun toJson(writer: JsonWriter, sticker: OnlineSticker?) {
        // 仅用于反序列化，序列化留空
    }
}
