/*
 * Converts Tag objects to and from JSON objects with Moshi, mapping seven fixed JSON keys onto
 * Tag's constructor parameters. fromJson reads keys in any order through the options table and
 * keeps the values in locals. It also uses a bit mask to track which of the four optional fields
 * appeared. It then calls the Tag constructor directly, or, when some optional keys were absent,
 * the reflective defaults constructor so that Tag's own default values fill the gaps. toJson
 * writes the same keys back, and because the JSON keys are spelled differently from the Kotlin
 * properties, both must be changed together.
 */
package com.bratelio.sticker.moudle.tag.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TagJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Tag>() {
  /**
   * The index order here is what selectName returns and what the when branches in fromJson match,
   * so adding or reordering a key must be mirrored there and in toJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imagUrl", "text", "tag",
      "backgroudcolor", "isSuperTag", "bigImageUrl", "childTags")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imagUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "backgroudcolor")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isSuperTag")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "childTags")

  @Volatile
  private var constructorCache: Constructor<Tag>? = null

  public override fun fromJson(reader: JsonReader): Tag {
    var imageUrl: String? = null
    var text: String? = null
    var tag: String? = null
    var backgroundColor: String? = null
    var superTag: Boolean? = null
    var bigImageUrl: String? = null
    var childTags: List<String>? = null
    // Starts with all bits set, and each optional field that is read clears its own bit (3 to 6).
    // Bits 0 to 2, for the required fields, are never cleared. A field present with an explicit
    // null still clears its bit, so null is passed instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          imageUrl = stringAdapter.fromJson(reader)
          // A key that is present with a JSON null is rejected here, while an absent key is
          // reported later as missingProperty. A repeated key simply overwrites the earlier value.
          if (imageUrl == null) {
            throw Util.unexpectedNull("imagUrl", "imagUrl", reader)
          }
        }
        1 -> {
          text = stringAdapter.fromJson(reader)
          if (text == null) {
            throw Util.unexpectedNull("text", "text", reader)
          }
        }
        2 -> {
          tag = stringAdapter.fromJson(reader)
          if (tag == null) {
            throw Util.unexpectedNull("tag", "tag", reader)
          }
        }
        3 -> {
          backgroundColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          superTag = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          bigImageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          childTags = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Keys not in options are skipped together with their values, so extra fields are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff87 is the mask with bits 3 to 6 cleared, meaning every optional key was present.
    // Example: JSON with only imagUrl, text, tag and isSuperTag gives -1 and 0xffffffef =
    // 0xffffffef, which does not match. The reflective path then runs, and bits 3, 5 and 6 make
    // Tag use its defaults for backgroundColor, bigImageUrl and childTags.
    if (mask0 == 0xffffff87.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Tag(
          imageUrl = imageUrl ?: throw Util.missingProperty("imagUrl", "imagUrl", reader),
          text = text ?: throw Util.missingProperty("text", "text", reader),
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          backgroundColor = backgroundColor,
          superTag = superTag,
          bigImageUrl = bigImageUrl,
          childTags = childTags
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Tag> = this@TagJsonAdapter.constructorCache ?:
          Tag::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this@TagJsonAdapter.constructorCache = it }
      // The mask and a null marker go in as the last two arguments, matching the parameter list
      // given to getDeclaredConstructor above.
      return localConstructor.newInstance(
          imageUrl ?: throw Util.missingProperty("imagUrl", "imagUrl", reader),
          text ?: throw Util.missingProperty("text", "text", reader),
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          backgroundColor,
          superTag,
          bigImageUrl,
          childTags,
          mask0,
          null
      )
    }
  }

  /**
   * All seven keys are written in the same order every time, and whether keys with null values
   * appear depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: Tag?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imagUrl")
    stringAdapter.toJson(writer, value.imageUrl)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.name("backgroudcolor")
    nullableStringAdapter.toJson(writer, value.backgroundColor)
    writer.name("isSuperTag")
    nullableBooleanAdapter.toJson(writer, value.superTag)
    writer.name("bigImageUrl")
    nullableStringAdapter.toJson(writer, value.bigImageUrl)
    writer.name("childTags")
    nullableListOfStringAdapter.toJson(writer, value.childTags)
    writer.endObject()
  }

  public override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Tag").append(')') }
}
