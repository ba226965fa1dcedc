/*
 * Fetches the emoji text list as a JSON array of strings, parsed with Moshi, and returns null on a
 * missing response or any error. The callback variant runs the same fetch on the IO dispatcher.
 */
package app.sticker.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bratelio.sticker.http.HttpApiHelper
import locator.ServiceLocator
import app.ads.feed.AdSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RandomTextApiHelper {


    /**
     * emoji文案
     */
    private const val EMOJI_TEXT_PATH = "/r/s/stickers/list/emmotionText"

    suspend fun allRandomText(): List<String>? {
        return try {
            val extra = mutableMapOf<String, Any?>()
            extra["client_ver"] = ServiceLocator.get(AdSession::class.java).createTime
            val response =
                HttpApiHelper.getSuspend(EMOJI_TEXT_PATH, extra, null, true) ?: return null
            // A null content throws here and is caught below, so it also yields null.
            val content = response.content!!
            val type = Types.newParameterizedType(List::class.java, String::class.java)
            val adapter = Moshi.Builder().build().adapter<List<String>>(type)
            return adapter.fromJson(content)
        } catch (e: Throwable) {
            return null
        }
    }

    fun allRandomText(callback: (List<String>?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val list = allRandomText()
            // The callback runs on an IO thread, not the main thread, and is not cancelled with
            // any caller's lifecycle.
            callback.invoke(list)
        }
    }

}
