/*
 * Merges the server's copy of the user into the locally held user and saves it. It also uploads
 * avatar and background images as multipart POSTs to per-user endpoints. applyUserInfo updates
 * some fields always, some only under conditions, and leaves the rest as they are locally. The two
 * upload methods are the same except for the endpoint path, and both report through the caller's
 * listener.
 */
package app.user.avatar

import app.ads.feed.AdSession
import locator.ServiceLocator
import app.session.Prefs
import app.sticker.api.SyncCoordinator
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UserProfileUploader {

    companion object {
        /**
         * result must be non-null. Nothing changes if its content does not parse into a user.
         */
        fun applyUserInfo(result: Result?, keepFollows: Boolean) {
            val userManager = UserManager.getInstance()
            val oldUser = userManager.userOrFake
            val remoteUser = SyncCoordinator.parseUser(result!!.content) ?: return
            // The group id is saved to prefs only when the server sends one, and a null leaves the
            // stored value as it was.
            remoteUser.groupId?.apply {
                Prefs.getInstance().putString("remote_user_group_id", remoteUser.groupId)
            }
            remoteUser.group?.apply { UserManager.getInstance().updateGroup(remoteUser.group) }

            // Role always takes the server value, even when it differs from the local one.
            oldUser.role = remoteUser.role

            // A server value of 0 or less keeps the local content language.
            if (remoteUser.contentLang > 0) {
                oldUser.contentLang = remoteUser.contentLang
            }
            // Local SNS info takes priority, and the server copy only fills it when it is missing.
            if (oldUser.snsInfo == null) {
                oldUser.snsInfo = remoteUser.snsInfo
            }

            // Follower counts are only taken from the server when not kept locally
            if (!keepFollows) {
                oldUser.followers = remoteUser.followers
                oldUser.followings = remoteUser.followings
            }

            userManager.setUser(false, oldUser)
        }

        fun uploadAvatar(file: File, listener: ResultCallback<Result>) {
            // A missing file returns early without calling the listener, so callers get no result
            // for it.
            if (!file.exists()) return
            // Any failure while building or sending the request is ignored
            try {
                val params = mutableMapOf<String, Any>()
                params["client_ver"] = ServiceLocator.require<AdSession>().createTime
                val requestBody = file.asRequestBody()
                val multipartType = "multipart/form-data".toMediaTypeOrNull()!!
                val requestBodyMultipart = MultipartBody.Builder().setType(multipartType)
                    .addFormDataPart("photoFile", file.name, requestBody).build()
                // The map supplies the userId for the {userId} placeholder in the path. The file
                // goes in the "photoFile" part under its own file name.
                HttpApiHelper.postWithBody(
                    "/r/u/users/{userId}/uploadAvatar",
                    params,
                    requestBodyMultipart,
                    mapOf("userId" to UserManager.getInstance().userId),
                    false, 0, 15000, listener
                )
            } catch (e: Throwable) {
            }
        }

        fun uploadBackground(file: File, listener: ResultCallback<Result>) {
            // Same flow as uploadAvatar, apart from the endpoint. A missing file again returns
            // without calling the listener.
            if (!file.exists()) return
            // Any failure while building or sending the request is ignored
            try {
                val params = mutableMapOf<String, Any>()
                params["client_ver"] = ServiceLocator.require<AdSession>().createTime
                val requestBody = file.asRequestBody()
                val multipartType = "multipart/form-data".toMediaTypeOrNull()!!
                val requestBodyMultipart = MultipartBody.Builder().setType(multipartType)
                    .addFormDataPart("photoFile", file.name, requestBody).build()
                HttpApiHelper.postWithBody(
                    "/r/u/users/{userId}/uploadBackground",
                    params,
                    requestBodyMultipart,
                    mapOf("userId" to UserManager.getInstance().userId),
                    false, 0, 15000, listener
                )
            } catch (e: Throwable) {
            }
        }
    }
}
