/*
 * Converts SearchTagTabEntity to and from a JSON object with the keys tag and stickers. Neither
 * property has a default, so fromJson gathers them into nullable locals. It rejects an explicit
 * null as soon as it is read, and after the object closes it throws if either key never appeared.
 * Each list element is handled by whatever adapter this Moshi instance supplies for OnlineSticker.
 * toJson writes tag and then stickers.
 */
package com.bratelio.sticker.moudle.search.tag.tab.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.bratelio.sticker.pojo.OnlineSticker

class SearchTagTabEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SearchTagTabEntity>() {
    /**
     * Index 0 is tag and index 1 is stickers, matching the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "tag",
            "stickers",
        )

    private val tagAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "tag",
        )

    /**
     * Resolved once when this adapter is built and reused for every parse and write.
     */
    private val stickersAdapter: JsonAdapter<List<OnlineSticker>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                OnlineSticker::class.java,
            ),
            emptySet(),
            "stickers",
        )

    override fun fromJson(reader: JsonReader): SearchTagTabEntity {
        reader.beginObject()
        var tag: String? = null
        var stickers: List<OnlineSticker>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields in the JSON do
                    // not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If the key repeats, the last value wins.
                    tag =
                        tagAdapter.fromJson(reader)
                            ?: throw unexpectedNull("tag", "tag", reader)
                }

                1 -> {
                    stickers =
                        stickersAdapter.fromJson(reader)
                            ?: throw unexpectedNull("stickers", "stickers", reader)
                }
            }
        }
        reader.endObject()
        // The presence checks run only after the whole object is read. For example, {"tag":"cat"}
        // passes this check and fails at the stickers check.
        if (tag == null) {
            throw missingProperty("tag", "tag", reader)
        }
        if (stickers == null) {
            throw missingProperty("stickers", "stickers", reader)
        }
        return SearchTagTabEntity(
            tag = tag,
            stickers = stickers,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SearchTagTabEntity?,
    ) {
        // Writing null is refused; the message tells callers to wrap the adapter in nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        tagAdapter.toJson(
            writer,
            value.tag,
        )
        writer.name("stickers")
        // Each sticker is written by the OnlineSticker adapter that Moshi supplies.
        stickersAdapter.toJson(
            writer,
            value.stickers,
        )
        writer.endObject()
    }

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("SearchTagTabEntity").append(')') }
}
