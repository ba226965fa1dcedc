package app.sticker.api

import app.session.Prefs
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.calrolin.common.data.JsonModels
import com.calrolin.usercenter.User
import com.calrolin.usercenter.UserManager
import listener.StateResultListener
import logging.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Keeps the signed-in user and the server in step: sends the user's profile
 * (POST /r/u/users/{userId}), reads users (GET /r/u/users/{userId}) and follows or unfollows
 * (POST / DELETE /r/u/users/{userId}/follows/{followId}). The server's answer is merged into the
 * current user.
 */
object SyncCoordinator {
    private const val TAG = "SyncCoordinator"

    /** Set when the profile changed locally; the next sync then goes out even when not forced. */
    @Volatile
    private var userInfoChanged = false

    /** The user id synced in this run; an unforced sync of the same user is skipped. */
    @Volatile
    private var syncedUserId: String? = null

    @JvmStatic
    fun setUserInfoChanged(changed: Boolean) {
        userInfoChanged = changed
    }

    @JvmStatic
    fun syncNow(changed: Boolean) {
        syncUser(changed)
    }

    @JvmStatic
    fun reset() {
        userInfoChanged = false
        syncedUserId = null
    }

    @JvmStatic
    fun parseUser(content: String?): User? = JsonModels.createModel(content, User::class.java)

    @JvmStatic
    @JvmOverloads
    fun syncUser(changed: Boolean, callback: ResultCallback<Result>? = null) {
        val user = UserManager.getInstance().userOrFake
        if (user.id.isNullOrEmpty() || user.id == "fake_id") {
            callback?.onFailure(Result().apply { setCode(-1); setMsg("no user") })
            return
        }
        if (!changed && !userInfoChanged && user.id == syncedUserId) {
            Logger.debug(TAG, "syncUser: already synced ${user.id}")
            callback?.onSuccess(Result().apply { setContent(JsonModels.model2Json(user)) })
            return
        }
        HttpApiHelper.postAsync(
            "/r/u/users/{userId}",
            jsonParams = userParams(user),
            pathParams = mapOf("userId" to user.id),
            callback = object : ResultCallback<Result> {
                override fun onSuccess(result: Result?) {
                    syncedUserId = user.id
                    userInfoChanged = false
                    parseUser(result?.content)?.let { UserManager.getInstance().setUser(false, it) }
                    callback?.onSuccess(result)
                }

                override fun onFailure(result: Result?) {
                    Logger.warn(TAG, "syncUser: ${result?.msg}")
                    callback?.onFailure(result)
                }
            })
    }

    @JvmStatic
    fun syncUserWithListener(changed: Boolean, listener: StateResultListener?) {
        syncUser(changed, object : ResultCallback<Result> {
            override fun onSuccess(result: Result?) {
                listener?.onResult(true)
            }

            override fun onFailure(result: Result?) {
                listener?.onResult(false)
            }
        })
    }

    /** Sends the edited profile at once, whatever was synced before. */
    @JvmStatic
    fun updateUserInfo(changed: Boolean, callback: ResultCallback<Result>) {
        setUserInfoChanged(userInfoChanged || changed)
        syncUser(true, callback)
    }

    @JvmStatic
    fun syncFollow(followId: String) {
        follow(followId, true)
    }

    @JvmStatic
    fun syncUnfollow(followId: String) {
        follow(followId, false)
    }

    private fun follow(followId: String, follow: Boolean) {
        val userId = UserManager.getInstance().userId
        val pathParams = mapOf("userId" to userId, "followId" to followId)
        val callback = object : ResultCallback<Result> {
            override fun onFailure(result: Result?) {
                Logger.warn(TAG, "follow $followId ($follow): ${result?.msg}")
            }
        }
        if (follow) {
            HttpApiHelper.postAsync("/r/u/users/{userId}/follows/{followId}", pathParams = pathParams, callback = callback)
        } else {
            HttpApiHelper.deleteAsync("/r/u/users/{userId}/follows/{followId}", null, null, pathParams, false, 0L, callback)
        }
    }

    /** Blocks up to [timeout] ms; null when the user can't be read. */
    @JvmStatic
    fun fetchUser(userId: String?, cache: Boolean, timeout: Long): User? = fetchUser(userId, cache, false, timeout)

    @JvmStatic
    fun fetchUser(userId: String?, cache: Boolean, timeout: Int): User? = fetchUser(userId, cache, false, timeout.toLong())

    @JvmStatic
    fun loadUser(userId: String?, cache: Boolean, timeout: Long): User? = fetchUser(userId, cache, false, timeout)

    /**
     * Blocks up to [timeout] ms; null when the user can't be read. With [asViewer] the server also
     * says whether the current user follows this one.
     */
    @JvmStatic
    fun fetchUser(userId: String?, cache: Boolean, asViewer: Boolean, timeout: Long): User? {
        if (userId.isNullOrEmpty()) return null
        val latch = CountDownLatch(1)
        var user: User? = null
        val params = if (asViewer) mapOf<String, Any?>("viewerId" to UserManager.getInstance().userId) else null
        HttpApiHelper.getAsync(
            "/r/u/users/{userId}", params, mapOf("userId" to userId), cache, TimeUnit.MINUTES.toMillis(5),
            object : ResultCallback<Result> {
                override fun onSuccess(result: Result?) {
                    user = parseUser(result?.content)
                    latch.countDown()
                }

                override fun onFailure(result: Result?) {
                    latch.countDown()
                }
            })
        latch.await(timeout, TimeUnit.MILLISECONDS)
        return user
    }

    private fun userParams(user: User): Map<String, Any?> {
        val data = HashMap<String, Any?>()
        data["name"] = user.name
        data["photoUrl"] = user.photoUrl
        data["background"] = user.pgcBackground
        data["website"] = user.website
        data["bio"] = user.bio
        data["providerId"] = user.providerId
        data["country"] = user.country
        data["lang"] = user.lang
        data["contentLang"] = user.contentLang
        data["deviceId"] = Prefs.getInstance().getString("device_id")
        User.addSnsInfoToMap(data, user.snsInfo)
        User.addUserSubmitInfoMap(data, user)
        return data
    }
}
