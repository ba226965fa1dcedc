package com.bratelio.sticker.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes PushRecallData under its property names; unknown names are skipped.
 */
class PushRecallDataJsonAdapter(moshi: Moshi) : JsonAdapter<PushRecallData>() {
    private val options = JsonReader.Options.of("id", "title", "content", "imageUrl", "deepLink")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): PushRecallData {
        val values = arrayOfNulls<String>(5)
        reader.beginObject()
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> values[index] = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PushRecallData(values[0], values[1], values[2], values[3], values[4])
    }

    override fun toJson(writer: JsonWriter, value: PushRecallData?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("title"); stringAdapter.toJson(writer, value.title)
        writer.name("content"); stringAdapter.toJson(writer, value.content)
        writer.name("imageUrl"); stringAdapter.toJson(writer, value.imageUrl)
        writer.name("deepLink"); stringAdapter.toJson(writer, value.deepLink)
        writer.endObject()
    }
}
