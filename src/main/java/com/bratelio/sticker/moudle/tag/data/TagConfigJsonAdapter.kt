/*
 * Converts TagConfig to and from a JSON object with Moshi, with no required-field checks. fromJson
 * starts every field as null and assigns whichever of enable, tags, type and key appear. It skips
 * unknown keys and builds the result from whatever was read, so {} gives a TagConfig with all four
 * fields null. toJson writes the four keys in a fixed order.
 */
package com.bratelio.sticker.moudle.tag.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TagConfigJsonAdapter(moshi: Moshi) : JsonAdapter<TagConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enable", "tags", "type", "key")

    /**
     * The boxed Boolean type is requested so that a missing or null enable can stay null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "enable")

    private val listOfTagAdapter: JsonAdapter<List<Tag>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Tag::class.java), emptySet(),
            "tags")

    /**
     * One string adapter serves both type and key, since both are nullable strings with no
     * qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    override fun fromJson(reader: JsonReader): TagConfig {
        var enable: Boolean? = null
        var tags: List<Tag>? = null
        var type: String? = null
        var key: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> enable = booleanAdapter.fromJson(reader)
                // Each element goes through the Tag adapter that Moshi resolves, so renamed keys
                // such as imagUrl are applied per item.
                1 -> tags = listOfTagAdapter.fromJson(reader)
                2 -> type = stringAdapter.fromJson(reader)
                3 -> key = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TagConfig(
            enable = enable,
            tags = tags,
            type = type,
            key = key
        )
    }

    override fun toJson(writer: JsonWriter, value: TagConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        booleanAdapter.toJson(writer, value.enable)
        writer.name("tags")
        listOfTagAdapter.toJson(writer, value.tags)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TagConfig").append(')') }
}
