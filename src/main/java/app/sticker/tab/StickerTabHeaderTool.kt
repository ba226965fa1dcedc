/*
 * Builds up to ten colored tab headers from the AI tags of a sticker list. Tags are counted and
 * grouped into buckets by how often they occur. They are then collected bucket by bucket, from the
 * lowest count upward, and trimmed to ten. Each chosen tag gets a color pair from a fixed
 * six-entry palette, cycling by position. isProEnabled exposes a remote config flag that is read
 * once and cached.
 */
package app.sticker.tab

import android.util.Log
import app.config.RemoteConfigManager
import logging.Logger
import com.bratelio.sticker.pojo.OnlineSticker
import sticker.tab.StickerTabHeader

object StickerTabHeaderTool {

    private val tagColors = arrayListOf<Pair<Int, Int>>(
            android.graphics.Color.parseColor("#FF5BCCD1") to android.graphics.Color.parseColor("#0F5BCCD1"),
            android.graphics.Color.parseColor("#FFFFA710") to android.graphics.Color.parseColor("#0FFFA710"),
            android.graphics.Color.parseColor("#FF8DD40D") to android.graphics.Color.parseColor("#0F8DD40D"),
            android.graphics.Color.parseColor("#FFC251C2") to android.graphics.Color.parseColor("#0FC251C2"),
            android.graphics.Color.parseColor("#FF9963D4") to android.graphics.Color.parseColor("#0F9963D4"),
            android.graphics.Color.parseColor("#FF1079FD") to android.graphics.Color.parseColor("#0F1079FD"),
    )
    /**
     * This is read from RemoteConfigManager on first access only, so later config changes are not
     * seen.
     */
    private val proEnabled by lazy {
        RemoteConfigManager.getInstance().isOpenSearchStickerTabHeader()
    }

    fun buildTagHeaders(stickers: List<OnlineSticker>): List<StickerTabHeader> {
        val headers = arrayListOf<StickerTabHeader>()
        val allTags = arrayListOf<String>()
        for (sticker in stickers) {
            if (sticker.aiTags != null) {
                allTags.addAll(sticker.aiTags)
            }
        }
        Logger.info("StickerTabHeaderTool", "covert allTags: $allTags")

        val tagCountMap = HashMap<String, Int>()
        var maxCount = 0
        for (tag in allTags) {
            if (tagCountMap.containsKey(tag)) {
                tagCountMap[tag] = tagCountMap.get(tag)!! + 1
            } else {
                tagCountMap[tag] = 1
            }
            // maxCount ends as the highest count seen and sizes the bucket array. With no tags it
            // stays 0, and everything below yields an empty list.
            maxCount = maxOf(maxCount, tagCountMap[tag]!!)
        }
        // bucket index = occurrence count - 1
        val tagSets = Array(maxCount) { HashSet<String>() }
        for (entry in tagCountMap.entries) {
            tagSets[entry.value - 1].add(entry.key)
        }
        Log.d("StickerTabHeaderTool", "covert: buckets: ${tagSets.contentToString()}")
        val tagResult = arrayListOf<String>()
        val sortByCount = tagSets.toList()
        // Ascending index puts rarer tags first. For example, tags a, a, b give buckets [{b}, {a}]
        // and the result [b, a]. Order inside a bucket follows HashSet iteration.
        for (i in 0 until  sortByCount.size) {
            if (sortByCount[i].isNotEmpty()) {
                tagResult.addAll(sortByCount[i])
                // Whole buckets are added at once, so the list can pass ten before the break. The
                // trim below cuts it back.
                if (tagResult.size > 10) {
                    break
                }
            }
        }
        val trimResult = if (tagResult.size > 10) tagResult.subList(0, 10) else tagResult
        Logger.info("StickerTabHeaderTool", "covert: tagResult $tagResult")
        Logger.info("StickerTabHeaderTool", "covert: trueTagResult $trimResult")


        for ((i, tag) in trimResult.withIndex()) {
            // With six pairs, the seventh tag (index 6) reuses the first pair.
            val colorPair = tagColors[i % tagColors.size]
            headers.add(StickerTabHeader(tag, colorPair.first, colorPair.second))
        }
        Logger.info("StickerTabHeaderTool", "covert: result $headers ")

        return headers
    }

    fun isProEnabled() = proEnabled

}
