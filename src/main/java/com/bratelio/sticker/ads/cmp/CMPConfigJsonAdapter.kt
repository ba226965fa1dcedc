/*
 * Converts CMPConfig to and from JSON through Moshi, and keeps the data class's defaults for keys
 * the JSON leaves out. fromJson reads known keys into locals, skips unknown ones and clears one
 * bit of a mask per field it sees. When every field was read it calls the plain constructor.
 * Otherwise it calls Kotlin's default-argument constructor, found once by reflection and then
 * cached. toJson always writes all three fields.
 */
package com.bratelio.sticker.ads.cmp

import com.squareup.moshi.internal.Util as JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor

class CMPConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CMPConfig>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("enable_time", "update_timeout", "retry_mode")
    /**
     * One Long adapter serves both enable_time and update_timeout.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "enable_time"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "retry_mode"
    )
    @Volatile
    private var constructorCache: Constructor<CMPConfig>? = null

    override fun fromJson(reader: JsonReader): CMPConfig {
        // These zeros are placeholders: for any field not read, its mask bit stays set and the
        // constructor swaps in the declared default.
        var enable_time: Long = 0
        var update_timeout: Long = 0
        var valueRetry_mode = 0
        // -1 has every bit set; bit 0 stands for enable_time, bit 1 for update_timeout and bit 2
        // for retry_mode.
        var maskCounter = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 for a name not listed.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected rather than falling back to the default.
                    enable_time = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("enable_time", "enable_time", reader)
                    maskCounter = maskCounter and (1).inv()
                }
                1 -> {
                    update_timeout = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("update_timeout", "update_timeout", reader)
                    maskCounter = maskCounter and (1 shl 1).inv()
                }
                2 -> {
                    valueRetry_mode = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("retry_mode", "retry_mode", reader)
                    maskCounter = maskCounter and (1 shl 2).inv()
                }
                -1 -> {
                    // Unknown keys are consumed so the reader stays in step with the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three bits cleared gives -1 & ~1 & ~2 & ~4 = -8. If only enable_time was present,
        // the mask is -2, so update_timeout and retry_mode become 8000 and 0.
        return if (maskCounter == -8) {
            CMPConfig(enable_time, update_timeout, valueRetry_mode)
        } else {
            var localConstructor = constructorCache
            if (localConstructor == null) {
                // Kotlin's synthetic constructor takes the three values, an int mask of parameters
                // to default, and a marker argument, passed as null below.
                localConstructor = CMPConfig::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                )
                // The volatile field lets other threads see the cached constructor, so the
                // reflective lookup usually runs only once.
                constructorCache = localConstructor
            }
            localConstructor.newInstance(
                enable_time,
                update_timeout,
                valueRetry_mode,
                maskCounter,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CMPConfig?) {
        // A null value cannot be written here; a caller must wrap the adapter with nullSafe() to
        // allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        writer.name("enable_time")
        longAdapter.toJson(writer, value_.enable_time)
        writer.name("update_timeout")
        longAdapter.toJson(writer, value_.update_timeout)
        writer.name("retry_mode")
        intAdapter.toJson(writer, value_.retry_mode)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(31).append("GeneratedJsonAdapter(").append("CMPConfig").append(')')
            .toString()
}
