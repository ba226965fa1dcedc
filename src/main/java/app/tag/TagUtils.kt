/*
 * Holds the tag settings read from remote config and a fixed palette of five tag colors. The
 * config JSON is parsed into a TagConfig list on first use, and that list is kept for as long as
 * the object lives. findTagConfig then returns the first entry that matches.
 */
package app.tag

import android.annotation.SuppressLint
import android.graphics.Color
import app.config.RemoteConfigManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bratelio.sticker.moudle.tag.data.TagConfig
import logging.Logger

object TagUtils {

    private val tagsLazy by lazy {
        parseTagJson(RemoteConfigManager.getInstance().editorChoiceHeaderConfig).also {
            Logger.e("TagUtils", "tags : $it")
        }
    }

    private val tagColors = arrayListOf(
        Color.parseColor("#A79BFF"),
        Color.parseColor("#9FDAFF"),
        Color.parseColor("#FFD9F0"),
        Color.parseColor("#FF9AB5"),
        Color.parseColor("#757EF4"),
    )

    @Suppress("SameParameterValue")
    private fun parseTagJson(tagJson: String?) = runCatching {
        if (tagJson.isNullOrEmpty())
            emptyList()
        else {
            val type = Types.newParameterizedType(
                List::class.java,
                TagConfig::class.java
            )
            val adapter: JsonAdapter<List<TagConfig>> =
                Moshi.Builder()
                    .build()
                    .adapter(type)
            adapter.fromJson(tagJson)
                ?: emptyList()
        }
    }.getOrDefault(emptyList())

    private fun getTags() = tagsLazy

    @SuppressLint("SuspiciousIndentation")
    fun findTagConfig(type: String, pageKey: String?): TagConfig? =
        run {
            Logger.e("TagUtils", "pageKey = $pageKey")
            // A null or empty pageKey returns null before the parsed list is read.
            if (pageKey.isNullOrEmpty())
                null
            else
                getTags().firstOrNull { it.type == type && it.key == pageKey && it.enable == true }
        }.also {
            Logger.e("TagUtils", "result = $it")
        }

    fun getTagColors() = tagColors
}
