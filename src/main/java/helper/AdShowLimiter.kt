/*
 * Throttles ad display per key. Each event raises a counter, and checkCount allows an ad only
 * after the count reaches a configured minimum and, once an ad has been marked, after enough
 * further events. Counts and last-marked counts are kept in companion maps that every instance
 * shares by key, under the counts monitor, and clearCounts empties both. Call checkCount first,
 * then markShowAd after an ad is shown.
 */
package helper

import logging.Logger
import adconfig.AdConfig

class AdShowLimiter(private val key: String, private val minCountGetter: () -> Int, private val intervalCountGetter: () -> Int) {
    fun incrementCount() {
        synchronized(counts) {
            if (counts.containsKey(key)) {
                counts[key] = counts[key]!! + 1
            } else {
                counts[key] = 1
            }
            Logger.d("Main.Count.Helper", "getCount: $key ${counts[key]!! - 1} -> ${counts[key]}")
        }
    }

    // True once the count reached minCount and, after an ad was shown, at least intervalCount more events happened.
    fun checkCount(increment: Boolean): Boolean {
        synchronized(counts) {
            val minCount = minCountGetter()
            val intervalCount = intervalCountGetter()
            val nowCount = getCount()
            // -1 means no ad was marked for this key, which turns the interval test off.
            val adIndex = adShownCounts[key] ?: -1
            Logger.d("Main.Count.Helper", "chkCount: $key -> nowCount: $nowCount, minCount: $minCount, adIndex:$adIndex, interval: $intervalCount")
            // The increment comes after nowCount is read, so the decision uses the value from
            // before the increment.
            if (increment)
                incrementCount()

            var result = true
            // With minCount 3 and interval 2, markShowAd stores 4; checks then fail at nowCount 4
            // and 5 and pass at 6.
            if (nowCount < minCount || (adIndex != -1 && nowCount - adIndex < intervalCount))
                result = false

            Logger.d("Main.Count.Helper", "chkCount: $key -> $result")
            return result
        }
    }

    fun getCount(): Int {
        synchronized(counts) {
            Logger.d("Main.Count.Helper", "getCount: $key -> ${counts[key] ?: 0}")
            return counts[key] ?: 0
        }
    }

    fun markShowAd() {
        synchronized(counts) {
            Logger.d("Main.Count.Helper", "markShowAd: $key -> adCount: ${getCount()}")
            adShownCounts[key] = getCount()
        }
    }

    companion object {
        private val counts = LinkedHashMap<String, Int>()
        private val adShownCounts = LinkedHashMap<String, Int>()

        @JvmStatic
        fun clearCounts() {
            synchronized(counts) {
                counts.clear()
                adShownCounts.clear()
            }
        }

        private val stickerDownloadLimiter = AdShowLimiter("STICKER_DOWNLOAD_I", { AdConfig.stickerDownloadMinCount() }, { AdConfig.stickerDownloadInterval() })
        val packPreviewLimiter = AdShowLimiter("PACK_PREVIEW_ADD_SUCCESS_I", { AdConfig.packPreviewMinCount() }, { AdConfig.packPreviewInterval() })

        @JvmStatic
        fun getInstance(): AdShowLimiter = stickerDownloadLimiter
    }
}
