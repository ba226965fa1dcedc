/*
 * Converts AppUpdateConfig to and from a JSON object with Moshi, reading the four known fields by
 * name and skipping all other keys. fromJson records in a bitmask which fields appeared. When all
 * four were read, it calls the primary constructor directly. Otherwise it calls the Kotlin
 * defaults constructor through reflection, so absent fields take their declared defaults. toJson
 * writes all four fields in a fixed order.
 */
package com.bratelio.sticker.moudle.update

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppUpdateConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppUpdateConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of("showFlexible", "showImmediate", "flexibleInterval", "immediateInterval")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "showFlexible")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,emptySet(), "flexibleInterval")

    @Volatile
    private var constructorRef: Constructor<AppUpdateConfig>? = null

    override fun fromJson(reader: JsonReader): AppUpdateConfig {
        var showFlexible = false
        var showImmediate = false
        var flexibleInterval = 0L
        var immediateInterval = 0L

        // A cleared bit marks a property read from JSON; set bits fall back to the defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for any other
            // name.
            when (reader.selectName(options)) {
                0 -> {
                    showFlexible = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showFlexible", "showFlexible", reader)
                    // Clears bit 0 for showFlexible; the other branches clear bits 1, 2 and 3, in
                    // the same order as the constructor parameters.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    showImmediate = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showImmediate", "showImmediate", reader)

                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    flexibleInterval = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("flexibleInterval", "flexibleInterval", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    immediateInterval = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("immediateInterval", "immediateInterval", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed together with their values, so the loop stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All four low bits cleared means every field came from JSON; if only showFlexible was
        // read, mask is 0xfffffff6 and the reflective path runs instead.
        if (mask == 0xfffffff0.toInt()) {
            return AppUpdateConfig(
                showFlexible = showFlexible,
                showImmediate = showImmediate,
                flexibleInterval = flexibleInterval,
                immediateInterval = immediateInterval,
            )
        }
        // The extra Int and marker parameters belong to the constructor Kotlin generates for
        // default arguments; a set mask bit makes it use the default, so a missing
        // flexibleInterval becomes DateUtils.DAY_IN_MILLIS rather than the local 0.
        val localConstructor: Constructor<AppUpdateConfig> =
            constructorRef ?: AppUpdateConfig::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        @Suppress("CHECK_NULL")
        return localConstructor.newInstance(
            showFlexible,
            showImmediate,
            flexibleInterval,
            immediateInterval,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: AppUpdateConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showFlexible")
        booleanAdapter.toJson(writer, value.showFlexible)

        writer.name("showImmediate")
        booleanAdapter.toJson(writer, value.showImmediate)
        writer.name("flexibleInterval")
        longAdapter.toJson(writer, value.flexibleInterval)
        writer.name("immediateInterval")
        longAdapter.toJson(writer, value.immediateInterval)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AppUpdateConfig").append(')')
    }
}
