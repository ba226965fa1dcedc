/*
 * Posts the signed-in user id together with the device's advertising id to /r/u/users/device once
 * both are known. setUid stores the id. If the advertising id is still unknown, it starts a
 * background lookup that posts when it finishes; otherwise it posts at once. postDeviceInfo does
 * nothing while either value is missing, while a post is in flight, or when Prefs already holds
 * this exact uid and advertising id pair. A successful post stores the pair and clears the
 * in-flight flag.
 */
package com.calrolin.usercenter

import app.ads.feed.AdSession
import core.AppContext
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import api.HttpApisConfType
import logging.Logger
import app.session.Prefs
import locator.ServiceLocator
import java.util.Locale
import java.util.concurrent.Executors

object MultiAppTracker{
    /**
     * The flavor name is sent as the app field and is read once, when the object is first used.
     */
    private var app:String = ServiceLocator.get(HttpApisConfType::class.java).getFlavor()

    private var uid:String? = null
    private var deviceId:String? = null

    /**
     * This flag is set just before a request goes out and is cleared in PostCallback.onSuccess,
     * which lets later calls through again.
     */
    private var posted = false

    class PostCallback(private val uid:String,private val deviceId:String): ResultCallback<Result> {
        override fun onSuccess(result: Result?) {
            Logger.log("MultiAppTracking", "onSuccess: ${result?.msg}")
            Prefs.getInstance().putString("key_last_post_uid", uid);
            Prefs.getInstance().putString("key_last_post_aaid", deviceId);
            posted = false
        }

        override fun onFailed(result: Result?) {
            Logger.log("MultiAppTracking", "onFailed: ${result?.msg}")
        }

    }

    @Synchronized
    private fun postDeviceInfo(){
        // Local copies ensure that the request and its callback both use the values read at this
        // moment.
        val uid = this.uid ?: return
        val deviceId = this.deviceId ?: return
        if (posted) return

        Prefs.getInstance().run {
            Logger.log("MultiAppTracking", "post: ${"""
                    ${hasKey("key_last_post_aaid")}
                    ${getString("key_last_post_aaid")}
                    ${hasKey("key_last_post_uid")}
                    ${getString("key_last_post_uid")}
                """.trimIndent()}")
            // Skip when this uid and advertising id pair was already posted
            if (hasKey("key_last_post_aaid") && getString("key_last_post_aaid") == deviceId &&
                hasKey("key_last_post_uid") && getString("key_last_post_uid") == uid
            ) return
        }
        Logger.log("MultiAppTracking", "post: ${"""
            app : $app
            country : ${Locale.getDefault().country}
            uid : $uid
            lang : ${Locale.getDefault().language}
            contentLang : ${ServiceLocator.get(AdSession::class.java).duration}
            deviceId : $deviceId
            """.trimIndent() }")
        posted = true
        HttpApiHelper.postAsync(
            "/r/u/users/device",
            hashMapOf("client_ver" to ServiceLocator.get(AdSession::class.java).createTime),
            hashMapOf(
                "app" to app,
                "country" to Locale.getDefault().country,
                "uid" to uid,
                "lang" to Locale.getDefault().language,
                "contentLang" to ServiceLocator.get(AdSession::class.java).duration.toString(),
                "deviceId" to deviceId,
            ),
            callback = PostCallback(uid,deviceId)
        )
    }

    class AdvertisingIdTask: Runnable {
        override fun run(){
            try {
                // The lookup blocks, so it runs on the executor thread; an exception leaves
                // deviceId unchanged, and nothing is posted.
                deviceId = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.get()).id
                postDeviceInfo()
            }catch (e:Exception) {
                e.printStackTrace()
                Logger.log("MultiAppTracking", "getAaid: ${Unit}")
            }

        }
    }

    @Synchronized
    fun fetchAaid(){
        Executors.newSingleThreadExecutor().execute(AdvertisingIdTask())
    }

    @Synchronized
    fun setUid(gotUserId:String){
        uid = gotUserId
        Logger.log("MultiAppTracking", "setUid: uid : ${uid}")
        if (deviceId == null){
            fetchAaid()
        }else{
            postDeviceInfo()
        }
    }
}
