/*
 * Fetches a user's followers or followed users as one-shot flows that wrap HttpApiHelper's
 * callback-based GET. Each flow sends its request when collected, emits at most one list and then
 * closes. A failed request closes the flow without emitting, and a body that cannot be parsed
 * emits null. Both flows send client_ver, limit and an optional after cursor, with userId filled
 * into the path.
 */
package app.sticker.api

import app.ads.feed.AdSession
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bratelio.sticker.data.api.http.UserFollow
import com.bratelio.sticker.data.api.http.UserFollowJsonAdapter
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import locator.ServiceLocator

class UserFollowRepository {
    private val clientVersionKey = "client_ver"

    /**
     * The flow is cold, so every collection issues a new request; callers must treat both an empty
     * completion and a null element as no data.
     */
    fun userFollowers(userId: String, after: String?, limit: Int): Flow<List<UserFollow>?> = callbackFlow {
        // Held in a nullable var so awaitClose can clear this flow's reference once collection
        // ends.
        var cb: ResultCallback<Result>? = object : ResultCallback<Result> {
            override fun onSuccess(result: Result) {
                val json = result.content
                val list = try {
                    val plainMoshi = Moshi.Builder().build()
                    // A new Moshi is built for each response, with UserFollowJsonAdapter
                    // registered for UserFollow and given a plain Moshi instance.
                    val moshi = Moshi.Builder().add(UserFollow::class.java, UserFollowJsonAdapter(plainMoshi)).build()
                    // fromJson yields null for a JSON null body, and any parse exception is also
                    // caught as null, so the collector cannot tell the two cases apart.
                    moshi.adapter<List<UserFollow>>(Types.newParameterizedType(List::class.java, UserFollow::class.java)).fromJson(json)
                } catch (e: Throwable) { null }
                trySend(list)
                // Closing right after trySend still lets the buffered list reach the collector
                // before the flow completes.
                channel.close()
            }
            override fun onFailure(result: Result?) { channel.close() }
        }
        // linkedMapOf keeps insertion order, so with after null and limit 20 the map holds
        // client_ver then limit; a cursor, when given, is added third.
        val params = linkedMapOf<String, Any>(clientVersionKey to ServiceLocator.get(AdSession::class.java).createTime)
        params["limit"] = limit
        if (after != null) params["after"] = after
        val pathParams = hashMapOf("userId" to userId)
        HttpApiHelper.getAsync("/r/u/users/{userId}/followers", params, pathParams, false, 0L, cb!!)
        // Drop the callback reference once the flow is closed
        awaitClose { cb = null }
    }

    /**
     * Makes the same request and does the same parsing as userFollowers, but against the following
     * path; the two bodies are duplicated, so a change to one does not carry over to the other.
     */
    fun userFollowing(userId: String, after: String?, limit: Int): Flow<List<UserFollow>?> = callbackFlow {
        var cb: ResultCallback<Result>? = object : ResultCallback<Result> {
            override fun onSuccess(result: Result) {
                val json = result.content
                val list = try {
                    val plainMoshi = Moshi.Builder().build()
                    val moshi = Moshi.Builder().add(UserFollow::class.java, UserFollowJsonAdapter(plainMoshi)).build()
                    moshi.adapter<List<UserFollow>>(Types.newParameterizedType(List::class.java, UserFollow::class.java)).fromJson(json)
                } catch (e: Throwable) { null }
                trySend(list)
                channel.close()
            }
            override fun onFailure(result: Result?) { channel.close() }
        }
        val params = linkedMapOf<String, Any>(clientVersionKey to ServiceLocator.get(AdSession::class.java).createTime)
        params["limit"] = limit
        if (after != null) params["after"] = after
        val pathParams = hashMapOf("userId" to userId)
        HttpApiHelper.getAsync("/r/u/users/{userId}/following", params, pathParams, false, 0L, cb!!)
        // Drop the callback reference once the flow is closed
        awaitClose { cb = null }
    }
}
