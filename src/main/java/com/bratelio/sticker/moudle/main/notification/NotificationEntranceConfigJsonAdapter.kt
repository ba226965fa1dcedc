/*
 * A hand-maintained Moshi adapter that maps the snake_case keys to NotificationEntranceConfig.
 * fromJson walks the object once, matching keys through options and reading each value with the
 * shared Boolean adapter. It records which keys were seen in a bit mask. If both keys appear, it
 * calls the plain constructor; otherwise it reflects on the default-argument constructor, caching
 * it in constructorRef, so missing fields take the data class defaults. toJson always writes both
 * keys.
 */
package com.bratelio.sticker.moudle.main.notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [NotificationEntranceConfig].
 */
class NotificationEntranceConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<NotificationEntranceConfig>() {

    // 缓存带默认值掩码的构造函数
    @Volatile
    private var constructorRef: Constructor<NotificationEntranceConfig>? = null

    // 1. 定义字段选项：将 JSON key "entrance_enable" 映射到 Java/Kotlin field "entranceEnable"
    private val options: JsonReader.Options = JsonReader.Options.of(
        "entrance_enable",
        "red_dot_enable"
    )

    // 2. 缓存基本类型 Adapter (Boolean)
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), // 显式使用 Boolean::class.java
        "entranceEnable"
    )

    /**
     * The locals start at false only as placeholders; for a missing key, the mask tells the
     * default constructor to ignore the placeholder.
     */
    override fun fromJson(reader: JsonReader): NotificationEntranceConfig {
        var entranceEnable: Boolean = false
        var redDotEnable: Boolean = false

        // Every bit starts set, meaning "use default"; reading a field clears its bit (bit 0 is
        // entrance_enable and bit 1 is red_dot_enable).
        var mask = -1 // 用于跟踪哪些默认值被使用 (如果 JSON 不包含某个字段)
        // 3. 开始读取对象周期
        reader.beginObject() // Begin the object

        // If a key repeats, each occurrence overwrites the previous value, so the last one wins.
        while (reader.hasNext()) { // Has next?
            // 4. 使用 options 匹配字段名
            when (reader.selectName(options)) {
                // JSON 字段名称未知，消耗并忽略
                -1 -> {
                    // Both the unmatched name and its value must be consumed, or the reader would
                    // stay positioned on the unknown value.
                    reader.skipName()
                    reader.skipValue()
                }

                // 匹配到 "entrance_enable" (索引 0)
                0 -> {
                    // 读取值，如果读取结果为 null，则抛出异常 (因为数据类中字段没有默认 null)
                    entranceEnable = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "entranceEnable", "entrance_enable", reader
                        )
                    // For example, -1 and ~1 gives -2 (…11111110).
                    mask = mask and 0x01.inv()
                }

                // 匹配到 "red_dot_enable" (索引 1)
                1 -> {
                    redDotEnable =
                        booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "redDotEnable", "red_dot_enable", reader
                        )
                    // After both keys, -2 and ~2 gives -4; with only red_dot_enable, the mask is
                    // -3, so bit 0 stays set.
                    mask = mask and 0x02.inv()
                }
            }
        }
        reader.endObject() // End the object

        // 5. 最终对象构造：
        // 如果 mask == -4 (即 1111 1100)，表示所有字段都在 JSON 中找到了。
        // 如果 mask 不是 -4，表示 JSON 中缺少某些字段，缺少的字段使用默认值。
        return if (mask == -4) {
            // This is the fast path, with no reflection, taken only when both bits were cleared.
            NotificationEntranceConfig(entranceEnable, redDotEnable)
        } else {
            // 实例化 NotificationEntranceConfig，并使用参数默认值。
            val localConstructor: Constructor<NotificationEntranceConfig> =
                this.constructorRef
                    ?: NotificationEntranceConfig::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter; for each bit still set in mask, the
            // constructor substitutes the declared default.
            localConstructor.newInstance(
                entranceEnable,
                redDotEnable,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: NotificationEntranceConfig?) {
        // A null config cannot be written; callers needing null support must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject() // Begin object

        // 使用 .name() 写入 key
        writer.name("entrance_enable")
        // Both fields are written on every call, even when they equal their defaults.
        booleanAdapter.toJson(writer, value_.entranceEnable)

        writer.name("red_dot_enable")
        booleanAdapter.toJson(writer, value_.redDotEnable)

        writer.endObject() // End object
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"NotificationEntranceConfig"})"
}
