package com.bratelio.sticker.moudle.maker.data

import com.bratelio.sticker.moudle.maker.Material
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes a maker style, whose "content" is the material as JSON text (an object is
 * read too). Unknown keys are skipped.
 */
class MakerStyleTypeAdapter : TypeAdapter<MakerStyleEntity>() {
    private val gson = Gson()

    override fun write(out: JsonWriter, value: MakerStyleEntity?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("id").value(value.id)
        out.name("content").value(gson.toJson(value.content))
        out.name("thumb").value(value.thumb)
        out.endObject()
    }

    override fun read(reader: JsonReader): MakerStyleEntity? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        var id = ""
        var content: Material? = null
        var thumb: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> id = reader.nextString()
                "thumb" -> thumb = if (reader.peek() == JsonToken.NULL) null.also { reader.nextNull() } else reader.nextString()
                "content" -> content = when (reader.peek()) {
                    JsonToken.STRING -> gson.fromJson(reader.nextString(), Material::class.java)
                    JsonToken.BEGIN_OBJECT -> gson.fromJson<Material>(reader, Material::class.java)
                    else -> null.also { reader.skipValue() }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // A style without its material is read as null, and the list drops it.
        return content?.let { MakerStyleEntity(id, it, thumb) }
    }
}
