/*
 * Fetches one page of a user's bookmark collections over HTTP and exposes the outcome as a flow
 * that emits at most one list and then closes. The async callback parses the response body with
 * Moshi and sends the list, or null when parsing fails, while an error closes the flow without a
 * value. A placeholder user id skips the request and yields an empty list.
 */
package app.sticker.online

import app.config.RemoteConfigManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineBookmarkJsonAdapter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.Logger

class UserCollectionsRepository {

    private val clientVersionParam = "client_ver"

    fun fetchCollections(
        userId: String,
        after: String? = null,
        limit: Int = 18,
    ): Flow<List<OnlineBookmark>?> = callbackFlow {
        var callback: ResultCallback<Result>? = object : ResultCallback<Result> {
            override fun onError(result: Result?) {
                // Closing without sending means a collector calling first() gets an exception
                // rather than a value.
                channel.close()
            }

            override fun onResult(result: Result) {
                Logger.d("UserCollec", "resultCollections: ${result.content}")
                val list = kotlin.runCatching {
                    Moshi.Builder().add(OnlineBookmark::class.java, OnlineBookmarkJsonAdapter(Moshi.Builder().build())).build()
                        .adapter<List<OnlineBookmark>>(
                            Types.newParameterizedType(
                                List::class.java,
                                OnlineBookmark::class.java
                            )
                        )
                        .fromJson(result.content)
                }.getOrNull()
                Logger.d("UserCollec", "resultCollections rr: $list")
                // A single send followed by close keeps the flow to one emission; trySend is used
                // because onResult is not a suspending function.
                trySend(list)
                channel.close()
            }
        }
        // A placeholder user id is not sent to the server
        val useId = if (userId == "fake_id") null else userId
        val params: MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
            set(
                clientVersionParam,
                RemoteConfigManager.getInstance().getVersionCode(),
            )
            set("limit", limit)
            // With no cursor the server is asked for the first page; limit defaults to 18.
            if (after != null) {
                set("after", after)
            }
        }
        if (useId == null) {
            trySend(emptyList())
            channel.close()
        } else {
            HttpApiHelper.getAsync(
                "/r/b/tabs/user/$useId",
                params,
                callback = callback!!,
            )
        }
        // Drop the callback reference once the flow is closed
        awaitClose {
            callback = null
        }
    }
}
