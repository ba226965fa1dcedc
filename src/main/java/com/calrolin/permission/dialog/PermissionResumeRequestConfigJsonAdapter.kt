/*
 * Reads and writes PermissionResumeRequestConfig as a JSON object with six keys named like its
 * properties, using one shared nullable String adapter for every field. fromJson walks the object
 * once and matches each name against a prebuilt options table. A repeated key keeps the last value
 * read, and a key absent from the JSON leaves its field null. toJson writes all six keys in a
 * fixed order, including those whose values are null.
 */
package com.calrolin.permission.dialog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PermissionResumeRequestConfigJsonAdapter (
  moshi: Moshi
) : JsonAdapter<PermissionResumeRequestConfig>() {
  /**
   * Each name's position here is the branch number in fromJson's when, so this list and those
   * branches must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "image",
      "confirm_title", "cancel_title", "display_times")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  public override fun fromJson(reader: JsonReader): PermissionResumeRequestConfig {
    var title: String? = null
    var subtitle: String? = null
    var image: String? = null
    var confirmTitle: String? = null
    var cancelTitle: String? = null
    var displayTimes: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the name is not in options; skipping both the name and its value
      // keeps the reader on the next key.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> subtitle = stringAdapter.fromJson(reader)
        2 -> image = stringAdapter.fromJson(reader)
        3 -> confirmTitle = stringAdapter.fromJson(reader)
        4 -> cancelTitle = stringAdapter.fromJson(reader)
        5 -> displayTimes = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PermissionResumeRequestConfig(
        title = title,
        subtitle = subtitle,
        image = image,
        confirm_title = confirmTitle,
        cancel_title = cancelTitle,
        display_times = displayTimes,
    )
  }

  public override fun toJson(writer: JsonWriter, value: PermissionResumeRequestConfig?) {
    // A null config is refused here; wrapping this adapter with nullSafe() writes JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("image")
    stringAdapter.toJson(writer, value.image)
    writer.name("confirm_title")
    stringAdapter.toJson(writer, value.confirm_title)
    writer.name("cancel_title")
    stringAdapter.toJson(writer, value.cancel_title)
    writer.name("display_times")
    stringAdapter.toJson(writer, value.display_times)
    writer.endObject()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("PermissionResumeRequestConfig").append(')')
      }
}
