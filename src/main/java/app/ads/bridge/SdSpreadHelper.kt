/*
 * Decides whether a sticker gets a jump link, and opens that link. parseSpreadInfo matches a
 * sticker's extra JSON against a JSON array of rules from AdSession.key and returns the matching
 * key, value and url. jumpToUrl adds utm parameters to a url and starts a view intent.
 * AdSession.description is parsed once into SpreadDiy. isSpreadDiyHit compares its percent with a
 * random draw, unless setDiyFlag stored a Boolean for the key.
 */
package app.ads.bridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ads.feed.AdSession
import app.media.StringUtils
import com.calrolin.libs.stickerpackuser.R
import dy.RandomProvider
import events.EventBus
import events.MessageEvent
import logging.Logger
import core.AppContext
import org.json.JSONArray
import org.json.JSONObject
import locator.ServiceLocator

/**
 * 网页跳转 辅助类
 *
 */
object SdSpreadHelper {

    /**
     * Read once, on the first isSpreadEnabled call.
     */
    private val spreadEnabled by lazy { ServiceLocator.get(AdSession::class.java).isSdSpreadEnabled }
    val spreadDiy by lazy { parseSpreadDiy() }

    /**
     * @param key key
     * @param value diy实验组：true, 对照组：false
     */
    @JvmStatic
    fun setDiyFlag(key: String?, value: Boolean) {
        if (key != null) {
            Logger.d("SdSpreadHelper", "缓存extra diy key = $key")
            // Stored under the key plus a ",diyFlag" suffix, which getDiyFlag reads back; a null
            // key stores nothing.
            AppContext.put("$key,diyFlag", value)
        }
    }

    /**
     * @return true:diy实验组，false: 对照组
     */
    @JvmStatic
    fun getDiyFlag(key: String?): Boolean? {
        Logger.d("SdSpreadHelper", "获取extra diy key = $key")
        return if (key != null) {
            val value = AppContext.get("$key,diyFlag")
            if (value is Boolean) {
                value
            } else {
                null
            }
        } else {
            null
        }
    }

    @JvmStatic
    fun parseSpreadInfo(extra: JSONObject?): SpreadInfo? {
        if (extra == null) return null
        try {
            var jumpUrl: String? = null
            val enableJump = ServiceLocator.get(AdSession::class.java).key
            // An empty config means there are no rules, and null is returned.
            val jumpKey = if (enableJump.isEmpty()) null else enableJump
            Logger.d("SdSpreadHelper", "sd spread = $jumpKey")
            if (jumpKey != null) {
                val jsonArray = JSONArray(jumpKey)
                val stickerId = extra.optString("id", "")
                var key: String? = null
                var value: String? = null
                var found = false
                for (i in 0 until jsonArray.length()) {
                    val jsonObject: JSONObject? = jsonArray.getJSONObject(i)
                    if (jsonObject != null) {
                        try {
                            key = jsonObject.optString("key")
                            value = jsonObject.optString("value")
                            // optString gives an empty string for a missing field, so a rule whose
                            // value is empty also matches an extra that lacks the key. Example:
                            // rules [{key:type, value:a, url:page/{stickerId}}] with extra {id:42,
                            // type:a} give the url page/42.
                            if (extra.optString(key) == value) {
                                jumpUrl = jsonObject.getString("url")
                                if (!jumpUrl.isNullOrEmpty()) {
                                    jumpUrl = jumpUrl?.replace("{stickerId}", stickerId)
                                    found = true
                                    break
                                }
                            }
                        } catch (e: Exception) {
                            // A rule without a url makes getString throw; that rule is skipped and
                            // the next one is tried.
                            continue
                        }
                    }
                }
                // 没有命中带有效 url 的项时，不使用最后一项的 key/value
                if (!found) {
                    key = null
                    value = null
                }
                // A matched rule with an empty key still yields null.
                if (!jumpUrl.isNullOrEmpty() && !key.isNullOrEmpty()) {
                    return SpreadInfo(key!!, value!!, jumpUrl!!)
                }
            }
        } catch (e: Exception) {
            Logger.e("SdSpreadHelper", "setSdSpread: error = ", e)
        }
        return null
    }

    private fun parseSpreadDiy(): SpreadDiy? {
        return try {
            val extra = ServiceLocator.get(AdSession::class.java).description
            if (!StringUtils.isEmpty(extra)) {
                JSONObject(extra).run {
                    // Example: {"position":"3","percent":"0.2"} gives SpreadDiy(3, 0.2); a
                    // non-numeric value throws and is caught below, giving null.
                    val position = getString("position")
                    val percent = getString("percent")
                    if (!StringUtils.isEmpty(position) && !StringUtils.isEmpty(percent)) {
                        val pos = position.toInt()
                        val per = percent.toDouble()
                        SpreadDiy(position = pos, percent = per)
                    } else {
                        null
                    }
                }
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * @param spreadDiy spread diy
     * @param key 缓存结果的key
     * @return 是否命中diy概率
     */
    @JvmStatic
    fun isSpreadDiyHit(spreadDiy: SpreadDiy, key: String? = null): Boolean {
        // A Boolean stored via setDiyFlag overrides the random draw; a null key skips this cache.
        getDiyFlag(key)?.let { flag ->
            Logger.d("SdSpreadHelper", "spreadDiy 概率 缓存 : $flag")
            return flag
        }

        val probability = spreadDiy.percent
        val random = RandomProvider.nextDouble()
        Logger.d("SdSpreadHelper", "spreadDiy 概率 RC：$probability")
        Logger.d("SdSpreadHelper", "spreadDiy 概率 随机：$random")
        // The bound is inclusive: with percent 0.3, draws of 0.25 and 0.3 both hit and 0.31
        // misses.
        return random <= probability
    }

    /**
     * Passes no cache key, so each call makes a fresh random decision.
     */
    @JvmStatic
    fun shouldSpreadDiy(spreadDiy: SpreadDiy): Boolean = isSpreadDiyHit(spreadDiy)

    fun isSpreadEnabled(): Boolean = spreadEnabled

    @JvmStatic
    fun jumpToUrl(context: Activity?, url: String?) {
        if (context == null) return
        if (url.isNullOrEmpty()) return
        // Any exception, including the one startActivity throws when no app can view the url, ends
        // the call without effect.
        try {
            Logger.d("SdSpreadHelper", "jump url = $url")
            val uri: Uri = Uri.parse(url)
            val builder = uri.buildUpon()
            var utmValue = uri.getQueryParameter("utm_source")
            // Only missing or blank tracking parameters are added, and a non-blank value is kept.
            // A url that already carries utm_source gets only utm_medium appended.
            if (utmValue == null || utmValue.isBlank()) {
                builder.appendQueryParameter("utm_source", AppContext.getContext().resources.getString(R.string.utm_source))
            }
            utmValue = uri.getQueryParameter("utm_medium")
            if (utmValue == null || utmValue.isBlank()) {
                builder.appendQueryParameter("utm_medium", "SD2nd")
            }
            val finalUri = builder.build()
            val intent = Intent(Intent.ACTION_VIEW, finalUri)
            val randDim = ServiceLocator.get(AdSession::class.java).sortOrder
            // The event carrying AdSession.sortOrder is posted before the activity starts.
            EventBus.getDefault().post(MessageEvent(randDim, ""))
            Logger.d("SdSpreadHelper", "jump: $finalUri")
            context.startActivity(intent)
        } catch (e: Throwable) {
        }
    }

    /**
     * Returned by parseSpreadInfo, with {stickerId} already replaced in url.
     */
    data class SpreadInfo(
        var key: String,
        var value: String,
        var url: String
    )

    data class SpreadDiy(
        var position: Int,
        var percent: Double,
    )
}
