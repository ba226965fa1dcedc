/*
 * Fetches up to 10 word suggestions for a keyword from a search endpoint, sending the client
 * version too, and wraps the callback in a flow that emits exactly one list and then completes.
 */
package galtato

import app.config.RemoteConfigManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import logging.Logger

class GaltaToRepository {
    /**
     * Each collection starts a new request; the flow stays open until a callback closes the
     * channel.
     */
    fun getWords(keyword: String): Flow<List<String>> = callbackFlow {
        val params = mapOf("input" to keyword, "limit" to 10,"client_ver" to RemoteConfigManager.getInstance().getVersionCode())
        HttpApiHelper.getAsync(
            "/r/search/galtaTo",
            params,
            callback = object : ResultCallback<Result> {
                override fun onSuccess(result: Result) {
                    runCatching {
                        val stringListType = Types.newParameterizedType(List::class.java, String::class.java)
                        val stringListAdapter = Moshi.Builder().build().adapter<List<String>>(stringListType)
                        val data = stringListAdapter.fromJson(result.content)
                        // Null or empty parsed data becomes an empty list, so collectors never see
                        // null.
                        if (data.isNullOrEmpty()) {
                            trySend(arrayListOf())
                        } else {
                            trySend(data)
                        }
                        channel.close()
                    }.onFailure {
                        trySend(arrayListOf())
                        channel.close()
                    }
                }

                // Request failures are logged and likewise end with an empty list.
                override fun onFailed(result: Result) {
                    Logger.log("GaltaToRepository", "onFailed: ${result.msg}")
                    trySend(arrayListOf())
                    channel.close()
                }
            })
        // The channel is closed by the callbacks; nothing to release here.
        awaitClose { channel }
    }

    companion object
}
