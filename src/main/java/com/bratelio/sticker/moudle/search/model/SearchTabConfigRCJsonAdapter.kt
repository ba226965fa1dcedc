/*
 * Reads and writes SearchTabConfigRC as a JSON object with the keys tabs and default. fromJson
 * records in a bit mask which keys were present, clearing one bit per field found. When both were
 * present it calls the normal constructor directly. When either is absent it calls the synthetic
 * defaults constructor through reflection, so that Kotlin fills each absent field with its
 * declared default. toJson writes both keys.
 */
package com.bratelio.sticker.moudle.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class SearchTabConfigRCJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SearchTabConfigRC>() {
    /**
     * The key order here fixes the indices that selectName returns: 0 for tabs, 1 for default.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "tabs",
            "default",
        )

    /**
     * These two adapters are resolved once from the Moshi instance and reused on every call.
     */
    private val tabsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "tabs",
        )

    private val defaultAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "default",
        )

    @Volatile
    private var constructorCache: Constructor<SearchTabConfigRC>? = null

    override fun fromJson(reader: JsonReader): SearchTabConfigRC {
        reader.beginObject()
        var tabs: List<String>? = null
        var default: String? = null
        // All bits start set. Bit 0 stands for tabs and bit 1 for default, and a bit still set
        // tells the defaults constructor to use that field's default.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // JSON are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is an error here; it does not fall back to the
                    // default.
                    tabs = tabsAdapter.fromJson(reader) ?: throw unexpectedNull("tabs", "tabs", reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    default = defaultAdapter.fromJson(reader) ?: throw unexpectedNull("default", "default", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared, so both fields came from the JSON. For
        // example, JSON with only tabs leaves 0xfffffffe and takes the reflective path, where
        // default becomes "All".
        return if (mask == 0xfffffffc.toInt()) {
            SearchTabConfigRC(
                tabs = tabs as List<String>,
                default = default as String,
            )
        } else {
            val localConstructor: Constructor<SearchTabConfigRC> =
                constructorCache
                    ?: SearchTabConfigRC::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
            // The trailing null fills the marker parameter that identifies the synthetic defaults
            // constructor.
            localConstructor.newInstance(
                tabs,
                default,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: SearchTabConfigRC?,
    ) {
        if (value == null) {
            // Nulls are rejected; as the message says, the adapter must be wrapped in nullSafe()
            // to write them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tabs")
        tabsAdapter.toJson(writer, value.tabs)
        writer.name("default")
        defaultAdapter.toJson(writer, value.default)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("SearchTabConfigRC").append(')') }
}
