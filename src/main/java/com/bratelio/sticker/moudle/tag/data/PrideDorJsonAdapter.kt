/*
 * Reads and writes PrideDor as a JSON object through Moshi. Each field's value goes to an adapter
 * that is fetched once from the Moshi instance at construction. fromJson takes keys in any order,
 * fills local slots and skips unknown keys. Only after endObject does it check that name was
 * present. toJson always emits name and then imageUrls, in that fixed order.
 */
package com.bratelio.sticker.moudle.tag.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class PrideDorJsonAdapter(moshi: Moshi
) : JsonAdapter<PrideDor>() {
    /**
     * Index order here drives the when branches in fromJson: 0 is name, 1 is imageUrls, and -1
     * means an unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "imageUrls")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "imageUrls")

    override fun fromJson(reader: JsonReader): PrideDor {
        var name: String? = null
        var imageUrls: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. For {"name":"a","x":1}, x is skipped
            // and imageUrls stays null.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name",
                    reader)
                1 -> imageUrls = listOfStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PrideDor(
            name = name ?: throw missingProperty("name", "name", reader),
            imageUrls = imageUrls
        )
    }

    override fun toJson(writer: JsonWriter, value: PrideDor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("imageUrls")
        listOfStringAdapter.toJson(writer, value.imageUrls)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PrideDor").append(')') }
}
