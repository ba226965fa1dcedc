/*
 * Reads and writes a GalleryEditorEmptyConfig as a JSON object with the keys image, imageRatio,
 * title, subtitle and action. fromJson walks the object's names once, matches each against the
 * options table by index and passes its value to the string or float adapter. toJson writes the
 * same five names in the same order. The order in options must match the branches in fromJson.
 */
package com.bratelio.sticker.moudle.maker.gallery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GalleryEditorEmptyConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<GalleryEditorEmptyConfig>() {
    /**
     * Indices 0 to 4 here are the branch numbers used in fromJson, so reordering these names means
     * reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "imageRatio", "title", "subtitle", "action")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "image")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "imageRatio")

    override fun fromJson(reader: JsonReader): GalleryEditorEmptyConfig {
        reader.beginObject()
        var image: String? = null
        // An absent key leaves imageRatio at 0f, matching the data class default, while an
        // explicit JSON null sets it to null.
        var imageRatio: Float? = 0f
        var title: String? = null
        var subtitle: String? = null
        var action: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> image = stringAdapter.fromJson(reader)
                1 -> imageRatio = nullableFloatAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> subtitle = stringAdapter.fromJson(reader)
                4 -> action = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        return GalleryEditorEmptyConfig(image, imageRatio, title, subtitle, action)
    }

    override fun toJson(writer: JsonWriter, value: GalleryEditorEmptyConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("imageRatio")
        nullableFloatAdapter.toJson(writer, value.imageRatio)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value.subtitle)
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GalleryEditorEmptyConfig)"
}
