package com.bratelio.sticker.data.api.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes [UserFollow]; other keys of the row are skipped. */
class UserFollowJsonAdapter(moshi: Moshi) : JsonAdapter<UserFollow>() {
    private val options = JsonReader.Options.of("id", "name", "photoUrl", "bio")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)

    override fun fromJson(reader: JsonReader): UserFollow? {
        var id: String? = null
        var name: String? = null
        var avatar: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> avatar = stringAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserFollow(id ?: throw JsonDataException("id missing at ${reader.path}"), name, avatar, description)
    }

    override fun toJson(writer: JsonWriter, value: UserFollow?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id").value(value.id)
        writer.name("name").value(value.name)
        writer.name("photoUrl").value(value.avatar)
        writer.name("bio").value(value.description)
        writer.endObject()
    }
}
