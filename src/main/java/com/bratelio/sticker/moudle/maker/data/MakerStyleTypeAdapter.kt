package com.bratelio.sticker.moudle.maker.data

import com.bratelio.sticker.moudle.maker.Material
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads a style preset whose "content" is the material as a JSON string. A preset without a
 * readable material reads as null.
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
        val element = JsonParser.parseReader(reader)
        if (!element.isJsonObject) return null
        val obj: JsonObject = element.asJsonObject
        val content = obj.get("content")?.takeIf { it.isJsonPrimitive }?.asString ?: return null
        val material = gson.fromJson(content, Material::class.java) ?: return null
        return MakerStyleEntity(
            obj.get("id")?.takeIf { it.isJsonPrimitive }?.asString,
            material,
            obj.get("thumb")?.takeIf { it.isJsonPrimitive }?.asString,
        )
    }
}
