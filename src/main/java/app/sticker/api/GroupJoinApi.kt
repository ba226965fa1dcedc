/*
 * Posts the current user's id to the waGroup join endpoint, with the ad session's createTime as
 * client_ver. With a null callback no request is sent at all, and the result is delivered only
 * through that callback.
 */
package app.sticker.api

import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import app.ads.feed.AdSession
import locator.ServiceLocator
import java.util.LinkedHashMap

object GroupJoinApi {
    @JvmStatic
    fun joinWaGroup(cb: ResultCallback<Result>?) {
        val extra = mutableMapOf<String, Any?>()
        extra["client_ver"] = ServiceLocator.get(AdSession::class.java).createTime
        val net = LinkedHashMap<String, Any?>()
        net["userId"] = UserManager.getInstance().userId
        cb?.let {
            HttpApiHelper.postAsync("/r/g/groups/waGroup/join", extra, net, callback = cb)
        }
    }
}
