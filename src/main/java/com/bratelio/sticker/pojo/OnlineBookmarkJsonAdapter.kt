package com.bratelio.sticker.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Reads and writes OnlineBookmark by its property names. Absent keys keep the constructor's
 * defaults; a JSON null for a non-null property throws.
 */
class OnlineBookmarkJsonAdapter(moshi: Moshi) : JsonAdapter<OnlineBookmark>() {
    private val nested: Moshi = moshi.newBuilder().add(KotlinJsonAdapterFactory()).build()
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "shortId", "name", "authorInfo", "previews", "stickerCount", "subscribeCount", "subscribed"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!)
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!)
    private val authorAdapter: JsonAdapter<OnlineBookmarkAuthorInfo> =
        nested.adapter(OnlineBookmarkAuthorInfo::class.java)
    private val previewsAdapter: JsonAdapter<MutableList<OnlineBookmarkSticker>> = nested.adapter(
        Types.newParameterizedType(MutableList::class.java, OnlineBookmarkSticker::class.java)
    )

    override fun fromJson(reader: JsonReader): OnlineBookmark {
        var value = OnlineBookmark()
        reader.beginObject()
        while (reader.hasNext()) {
            value = when (reader.selectName(options)) {
                0 -> value.copy(id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader))
                1 -> value.copy(shortId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortId", "shortId", reader))
                2 -> value.copy(name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader))
                3 -> value.copy(authorInfo = authorAdapter.fromJson(reader))
                4 -> value.copy(previews = previewsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previews", "previews", reader))
                5 -> value.copy(stickerCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stickerCount", "stickerCount", reader))
                6 -> value.copy(subscribeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscribeCount", "subscribeCount", reader))
                7 -> value.copy(subscribed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscribed", "subscribed", reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                    value
                }
            }
        }
        reader.endObject()
        return value
    }

    override fun toJson(writer: JsonWriter, value_: OnlineBookmark?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("shortId")
        stringAdapter.toJson(writer, value_.shortId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("authorInfo")
        authorAdapter.toJson(writer, value_.authorInfo)
        writer.name("previews")
        previewsAdapter.toJson(writer, value_.previews)
        writer.name("stickerCount")
        intAdapter.toJson(writer, value_.stickerCount)
        writer.name("subscribeCount")
        intAdapter.toJson(writer, value_.subscribeCount)
        writer.name("subscribed")
        booleanAdapter.toJson(writer, value_.subscribed)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OnlineBookmark)"
}
