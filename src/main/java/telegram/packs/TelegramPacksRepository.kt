/*
 * Fetches one page of Telegram sticker packs from the /r/p/tabs/telegram endpoint and exposes it
 * as a flow that emits a single list and then completes. The HTTP helper's callback parses the
 * JSON while skipping excluded fields, keeps only packs with a Telegram name, caps the list at
 * pageSize and sends it; on request or parse failure it sends an empty list instead.
 */
package telegram.packs

import android.util.Log
import app.config.RemoteConfigManager
import app.media.StringUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.calrolin.common.data.JsonModels
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.OnlineStickerPack
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

class TelegramPacksRepository(val pageSize: Int) {

    private fun parsePacks(json: String): List<OnlineStickerPack> {
        return JsonModels.createModels(
            json, OnlineStickerPack::class.java,
            GsonBuilder().setExclusionStrategies(StickerPackExclusionStrategy()).create()
        )
    }

    fun getPacks(page: Int) = callbackFlow {
        val url = "/r/p/tabs/telegram"
        val params = mapOf(
            "limit" to pageSize,
            "page" to page,
            "client_ver" to RemoteConfigManager.getInstance().versionCode
        )
        HttpApiHelper.getAsync(url, params, callback = PacksResultCallback(this@TelegramPacksRepository, this))
        // Suspends until the callback closes the channel, so the flow completes after its one
        // emission.
        awaitClose { }
    }

    private class PacksResultCallback(
        private val repository: TelegramPacksRepository,
        private val channel: ProducerScope<List<OnlineStickerPack>>
    ) : ResultCallback<Result> {

        override fun onFailure(result: Result) {
            channel.trySend(emptyList())
            channel.channel.close()
        }

        override fun onSuccess(result: Result) {
            try {
                // Filtering runs before take, so a page can hold fewer than pageSize packs but
                // never more; with pageSize 20, 20 parsed packs of which 3 lack a Telegram name
                // yield 17.
                val packs = repository.parsePacks(result.content).filter { !it.telegramName.isNullOrEmpty() }.take(
                    repository.pageSize
                )
                Log.d(
                    TAG,
                    "onSuccess: data size " + packs.size
                )
                channel.trySend(packs)
            } catch (t: Throwable) {
                Log.e(TAG, "onSuccess: " + t.stackTraceToString())
                channel.trySend(emptyList())
            }
            // Closing after both success and parse failure releases awaitClose and ends the flow.
            channel.channel.close()
        }
    }

    private class StickerPackExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // These fields are never read from the JSON when parsing packs.
            return StringUtils.isOneOf(
                f.name, "updateTime", "author", "timestamp", "stickers"
            )
        }

        override fun shouldSkipClass(c: Class<*>): Boolean {
            return false
        }
    }

    companion object {
        private const val TAG = "TelegramPacksRepository"
    }
}
