/*
 * Matches analytics events against a remotely configured JSON rule set and, when one matches,
 * posts a user behaviour record to the server. reportEvent screens out an empty config or event
 * key and then moves the work to a background thread. On that thread, checkAndReport parses the
 * rules and tests each rule's parameters against the event's values. For each hit it calls
 * reportIfUnderLimit and then updateCounter. Those two share a count and a window start time
 * stored in Prefs, so hits from different app runs count toward the same one-day cap.
 */
package analytics.operation

import android.text.TextUtils
import app.ads.feed.AdSession
import app.ads.feed.RemoteConfigReader
import app.session.Prefs
import api.HttpApisConfType
import com.calrolin.common.utils.ThreadUtils
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import logging.Logger
import org.json.JSONObject
import locator.ServiceLocator

/**
 * 根据rc配置匹配事件及其参数，命中时上报用户行为
 */
object OperationReporter {

    private val rcConfigLazy = lazy {
        // The config is read once, on first use, and null becomes an empty string. Later config
        // changes are not seen until the process restarts.
        RemoteConfigReader.eventOperationConfig.orEmpty()
    }

    private const val ONE_MINUTE = 60 * 1000L
    private const val ONE_HOUR = 60 * ONE_MINUTE
    /**
     * 86,400,000 ms, which is the length of the counter window used by updateCounter.
     */
    private const val ONE_DAY_MILLS = 24 * ONE_HOUR
    /**
     * Used when api_action_times is absent or is not an integer.
     */
    const val DEFAULT_LIMIT = 8

    private fun reportOperation(name : String){
        // url可变路径参数
        val params = HashMap<String, String>()
        params["userId"] = UserManager.getInstance().getUserOrFake().getId()
        // 请求参数
        val values = HashMap<String, String>()
        values["operation"] = name
        values["app"] = ServiceLocator.get(HttpApisConfType::class.java).getFlavor()
        // A missing or empty device_id is sent as "NaN".
        val token = Prefs.getInstance().getString("device_id", "")
        // token为空时填NaN
        values["token"] = if(TextUtils.isEmpty(token)) "NaN" else token
        // 扩展字段
        val headers = HashMap<String, String>()
        headers["client_ver"] = ServiceLocator.get(AdSession::class.java).getCreateTime().toString()
        // The result is only logged. A failure is not retried and does not undo the counter
        // update.
        HttpApiHelper.postAsync("/r/u/users/{userId}/behaviour", headers, values, params,false,0L,object : ResultCallback<Result> {
            override fun onFailure(result: Result) {
                Logger.debug("AnaOperation", "上报接口请求 返回失败 ")
            }

            override fun onSuccess(result: Result) {
                Logger.debug("AnaOperation", "上报接口请求 返回成功 ")
            }
        })
    }

    @JvmStatic
    public fun reportEvent(evtKey : String?, values : HashMap<String, String>?){
        val rcConfig = getRcConfig()
        if(rcConfig.isNullOrEmpty()){
            Logger.debug("AnaOperation", "rc没有开")
            return
        }
        if(evtKey.isNullOrEmpty()){
            Logger.debug("AnaOperation", "事件id为空")
            return
        }
        // The config and key are checked on the calling thread. Matching and the network call run
        // on ThreadUtils' executor.
        ThreadUtils.execute { checkAndReport(evtKey, values) }
    }

    private fun checkAndReport(evtKey : String?, values : HashMap<String, String>?){
        try {
            // The config is parsed anew for each event, so removing api_action_name below never
            // changes the cached string. Malformed JSON lands in the catch, and nothing is
            // reported.
            val rcConfigJson =  JSONObject(getRcConfig())
            val rcActionArray = rcConfigJson?.optJSONArray(evtKey)
            val maxLimit = rcConfigJson?.optString("api_action_times")
            // A missing key gives an empty string, so maxTimes falls back to 8. A value of "-1"
            // turns the limit off.
            val maxTimes = maxLimit?.toIntOrNull() ?: DEFAULT_LIMIT
            if(null == rcActionArray || rcActionArray.length() == 0){
                Logger.debug("TAG", "key = $evtKey 未配置有效数组")
                return
            }

            val arrayLength = rcActionArray.length()
            Logger.debug("AnaOperation", "key = $evtKey array length = $arrayLength")
            for (position in 0 until arrayLength){
                val childObj = rcActionArray.optJSONObject(position)
                if(null == childObj){
                    Logger.debug("AnaOperation", "key = $evtKey 节点为空 position = $position")
                    continue
                }
                val actionName = childObj.optString("api_action_name")
                if(actionName.isNullOrEmpty()){
                    Logger.debug("AnaOperation", "key = $evtKey 没有配置action 无效配置")
                    continue
                }
                // What remains are the parameter conditions. An object that holds only the action
                // reports on every occurrence of this event.
                childObj.remove("api_action_name")
                if(childObj.length() == 0){
                    // 此条只配置了action
                    reportIfUnderLimit(actionName, maxTimes)
                    Logger.debug("AnaOperation", "key = $evtKey 需要上报 原因：节点只配置了action = $actionName")
                    updateCounter()
                    continue
                }
                // 一个key下面可能配置了多个中间参数，进行逐个判定能否匹配上
                val itemKeys = childObj.keys()
                // 本次事件没有传参而rc上配置了中间参数，不符合逻辑；这部分miss不需要录
                if(null == values || values.isEmpty()) {
                    Logger.debug("AnaOperation", "key = $evtKey 不上报 原因：rc有配置参数而本次事件没有传参")
                    continue
                }
                // A rule matches when each of its keys is in values with an equal string, and
                // extra caller keys are ignored. For example, rule
                // {"api_action_name":"buy","page":"home"} matches values
                // {"page":"home","src":"a"}, and a numeric 1 in the rule is compared as "1".
                var isAllMatch = true
                while (itemKeys.hasNext()){
                    val curKey = itemKeys.next()
                    if(!values.containsKey(curKey)){
                        isAllMatch = false
                        Logger.debug("AnaOperation", "key = $evtKey 不上报 原因：rc配置参数中，有与本次事件传参不匹配的key")
                        break
                    }

                    val curKeyValue = childObj.optString(curKey)
                    val otherKeyValue = values.getOrDefault(curKey, null)
                    if(curKeyValue != otherKeyValue){
                        isAllMatch = false
                        Logger.debug("AnaOperation", "key = $evtKey 不上报 原因：rc配置参数中，有与本次事件传参不匹配的value")
                        break
                    }
                }

                if(isAllMatch){
                    // 需要上报
                    reportIfUnderLimit(actionName,  maxTimes)
                    Logger.debug("AnaOperation", "key = $evtKey 需要上报 原因：rc key匹配事件key action = $actionName")
                    updateCounter()
                }
            }
        }catch (t : Throwable){
            // Any error ends this event's processing, with only the stack trace printed.
            t.printStackTrace()
        }
    }

    /**
     * The stored count is only read here. updateCounter advances it after each match, even when
     * this method returns early.
     */
    private fun reportIfUnderLimit(actionName : String, maxTimes : Int){
        var counter = Prefs.getInstance().getInt("EVENT_OPERATION_COUNT_KEY", 0)
        // With maxTimes 8, counts 0 to 7 report, 8 per window.
        if(maxTimes != -1 && counter >= maxTimes){
            Logger.debug("AnaOperation", "上报次数受限 name = $actionName maxTimes = $maxTimes")
            return
        }
        reportOperation(actionName)
    }

    private fun updateCounter(){
        val record = Prefs.getInstance().getLong("EVENT_OPERATION_TIME_KEY", -1L)
        val curTime = System.currentTimeMillis()
        // On first use, a window starts now with a zero count.
        if(record == -1L){
            Prefs.getInstance().put("EVENT_OPERATION_TIME_KEY", curTime)
            Prefs.getInstance().put("EVENT_OPERATION_COUNT_KEY", 0)
        }else if(curTime - record > 1 * ONE_DAY_MILLS){
            Prefs.getInstance().put("EVENT_OPERATION_TIME_KEY", curTime)
            Prefs.getInstance().put("EVENT_OPERATION_COUNT_KEY", 0)
        }
        // This runs in every case, after any reset, on the shared count key.
        Prefs.getInstance().increase("EVENT_OPERATION_COUNT_KEY", 0L)
    }

    private fun getRcConfig(): String{
        return rcConfigLazy.value
    }
}
