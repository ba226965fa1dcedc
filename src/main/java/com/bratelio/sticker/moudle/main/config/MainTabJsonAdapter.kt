package com.bratelio.sticker.moudle.main.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes [MainTab]; each tab is {"title", "key", "level", "extra", "children"}. */
class MainTabJsonAdapter(moshi: Moshi) : JsonAdapter<MainTab>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pack", "sticker", "style")
  private val tabOptions: JsonReader.Options =
      JsonReader.Options.of("title", "key", "level", "extra", "children")
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)

  override fun fromJson(reader: JsonReader): MainTab {
    var pack: List<Tab>? = null
    var sticker: List<Tab>? = null
    var style: List<Tab>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pack = readTabs(reader)
        1 -> sticker = readTabs(reader)
        2 -> style = readTabs(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MainTab(pack = pack, sticker = sticker, style = style)
  }

  private fun readTabs(reader: JsonReader): List<Tab>? {
    if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
    val tabs = mutableListOf<Tab>()
    reader.beginArray()
    while (reader.hasNext()) tabs.add(readTab(reader))
    reader.endArray()
    return tabs
  }

  private fun readTab(reader: JsonReader): Tab {
    var title: String? = null
    var key: String? = null
    var level = 1
    var extra: Any? = null
    var children: List<Tab>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(tabOptions)) {
        0 -> title = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString()
        1 -> key = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString()
        2 -> level = reader.nextInt()
        3 -> extra = anyAdapter.fromJson(reader)
        4 -> children = readTabs(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Tab(title = title, key = key, level = level, extra = extra, children = children)
  }

  override fun toJson(writer: JsonWriter, value_: MainTab?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pack"); writeTabs(writer, value_.pack)
    writer.name("sticker"); writeTabs(writer, value_.sticker)
    writer.name("style"); writeTabs(writer, value_.style)
    writer.endObject()
  }

  private fun writeTabs(writer: JsonWriter, tabs: List<Tab>?) {
    if (tabs == null) {
      writer.nullValue()
      return
    }
    writer.beginArray()
    for (tab in tabs) {
      writer.beginObject()
      writer.name("title").value(tab.title)
      writer.name("key").value(tab.key)
      writer.name("level").value(tab.level.toLong())
      writer.name("extra"); anyAdapter.toJson(writer, tab.extra)
      writer.name("children"); writeTabs(writer, tab.children)
      writer.endObject()
    }
    writer.endArray()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MainTab)"
}
