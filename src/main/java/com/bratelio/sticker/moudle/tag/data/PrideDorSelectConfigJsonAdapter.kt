/*
 * Converts PrideDorSelectConfig to and from a JSON object with Moshi, and all three fields are
 * required. fromJson collects enable, style and tags into nullable locals as keys arrive in any
 * order. It rejects an explicit null for any of them with unexpectedNull. After closing the object
 * it throws missingProperty for the first absent field, checked in enable, style, tags order. Each
 * tag entry is parsed by the PrideDor adapter that Moshi resolves for the list element type.
 * toJson writes the keys in a fixed order.
 */
package com.bratelio.sticker.moudle.tag.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class PrideDorSelectConfigJsonAdapter(moshi: Moshi
) : JsonAdapter<PrideDorSelectConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enable", "style", "tags")

    /**
     * Primitive types are requested, so these adapters read plain JSON booleans and numbers.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "enable")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "style")

    private val listOfPrideDorAdapter: JsonAdapter<List<PrideDor>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PrideDor::class.java),
            emptySet(), "tags")

    override fun fromJson(reader: JsonReader): PrideDorSelectConfig {
        var enable: Boolean? = null
        var style: Int? = null
        var tags: List<PrideDor>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    enable  = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enable",
                           "enable", reader)
                }
                1 -> {
                    style = intAdapter.fromJson(reader) ?: throw unexpectedNull("style", "style",
                        reader)
                }
                // An empty array is accepted and yields an empty list. Only a null or absent tags
                // value fails.
                2 -> {
                    tags = listOfPrideDorAdapter.fromJson(reader) ?: throw unexpectedNull("tags",
                        "tags", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"enable":true,"tags":[]} has no style key, so this step throws missingProperty
        // for style.
        return PrideDorSelectConfig(
            enable = enable ?: throw missingProperty("enable", "enable", reader),
            style = style ?: throw missingProperty("style", "style", reader),
            tags = tags ?: throw missingProperty("tags", "tags", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrideDorSelectConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        booleanAdapter.toJson(writer, value.enable)
        writer.name("style")
        intAdapter.toJson(writer, value.style)
        writer.name("tags")
        listOfPrideDorAdapter.toJson(writer, value.tags)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PrideDorSelectConfig").append(')') }
}
