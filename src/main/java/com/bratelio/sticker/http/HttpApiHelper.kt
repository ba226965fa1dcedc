/*
 * Sends HTTP calls to the configured API host through one shared OkHttp client and keeps a file
 * cache of GET bodies keyed by the full request URL. Public entry points turn parameter maps into
 * JSONObjects, fill path placeholders in buildUrl and wrap everything in a RequestTask. Callback
 * variants hand that task to HttpApiConfig's executor, while suspend variants run its executeSync
 * on HttpDispatcherHolder.dispatcher. The task appends query parameters, picks one of two retry
 * strategies through UserTypeChecker, adds auth and locale headers, and for a cacheable GET stores
 * the body with putCache, which getCached later reads back. The client is built lazily, shared by
 * every task and dropped after an IOException; setup and network errors come back as Result codes
 * rather than thrown exceptions.
 */
package com.bratelio.sticker.http

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.TextUtils
import app.analytics.EventParams
import app.analytics.EventTracker
import core.AppContext
import config.AppBuildConfig
import com.calrolin.common.utils.DensityUtils
import com.bratelio.sticker.data.config.HttpApisConf
import files.ByteArrayCodec
import files.FileBytesReader
import api.HttpApisConfType
import kotlinx.coroutines.withContext
import locator.ServiceLocator
import logging.Logger
import org.json.JSONObject
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import account.UserTypeChecker
import app.media.FileUtils
import app.media.StringUtils
import app.media.UuidUtils
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

object HttpApiHelper {

    /**
     * Counts calls in flight on the requestImmediateRetry path only. It is incremented just before
     * execute and decremented in a finally block. The incremented value is stored in
     * RequestMetrics and reported as concurrent_count.
     */
    private val requestCounter = AtomicLong(0)

    /**
     * Reads a cached body without touching the network. It rebuilds the URL key and passes
     * cacheExpired 0 to getCache. With cache true the age check is skipped, so any stored file is
     * returned however old it is. With cache false the file must be younger than the configured
     * expiry. Any throwable, a missing file or empty contents all give null.
     */
    @JvmStatic
    fun getCached(
        function: String,
        params: Map<String, Any?>?,
        pathParams: Map<String, String>? = null,
        cache: Boolean = true
    ): String? {
        try {
            val jsonParams = JSONObject()
            // Null or empty params give a URL with no query string. JSONObject.put with a null
            // value removes the key, so entries with null values never reach the query either.
            if (params != null && params.isNotEmpty()) {
                for (key in params.keys) {
                    jsonParams.put(key, params[key])
                }
            }
            val preUrl = buildUrl(function, pathParams)
            // Built the same way as executeSync builds it (buildUrl, then appendParams), so this key
            // matches the one putCache used after a live GET.
            val url = appendParams(preUrl, jsonParams)
            return getCache(url, 0, cache)
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * Cache files sit under cacheDir/AppApi and are named by the hashed URL. A null return means
     * the directory could not be created: getCache treats that as a miss and putCache skips the
     * write.
     */
    private fun obtainCachePath(key: String): String? {
        val cacheDir = AppContext.getContext().cacheDir.absolutePath + "/AppApi"
        val dir = File(cacheDir)
        if (!dir.exists() && !dir.mkdir()) {
            Logger.warn("Cloud.HttpApiHelper", "obtainCachePath: create cache dir failed")
            return null
        }

        return "$cacheDir/$key"
    }


    /**
     * Volatile, so the unlocked first read in getClient sees a client fully published by another
     * thread. It is null until the first getClient call and becomes null again after resetClient.
     */
    @Volatile
    private var client: OkHttpClient? = null

    /**
     * OkHttp's own HTTP cache, kept in cacheDir/HttpCache with a cap of 52428800 bytes (50 MiB).
     * It is separate from the AppApi file cache. Because it is lazy and held here, a client
     * rebuilt after resetClient reuses the same Cache instance.
     */
    private val httpCache: Cache by lazy {
        Cache(File(AppContext.getContext().cacheDir, "HttpCache"), 52428800L)
    }

    /**
     * Uses double-checked locking around the shared client. The timeout only matters when the
     * client is actually built. If a request has already built it with the configured timeout, a
     * later call such as getCacheSize with 20000 gets that existing client unchanged.
     */
    private fun getClient(timeout: Long): OkHttpClient? {
        val current = client
        if (current != null) {
            return current
        } else {
            synchronized(HttpApiHelper::class.java) {
                if (client == null) {
                    client = buildClient(timeout).build()
                }
                return client
            }
        }
    }

    /**
     * Empty URLs, empty bodies and the literal "[]" are never written, so an empty array can't
     * later be served as a cached answer. A write for a URL that already has a file replaces that
     * file.
     */
    private fun putCache(url: String, contents: String) {
        if (StringUtils.isEmpty(url)) {
            return
        }
        if (StringUtils.isEmpty(contents)) {
            return
        }
        if (StringUtils.isEqual(contents, "[]")) {
            return
        }

        // Writes and reads match only because both sides hash the URL string built the same way.
        // The order of the query parameters is therefore part of the key.
        val key = DensityUtils.hashKey(url)
        Logger.info("Cloud.HttpApiHelper", "putCache: key=$key; url=$url")

        // A null key from hashKey throws here. From cacheResponse that is swallowed; from a
        // request it ends in executeSync as code -1006.
        val cacheFile = obtainCachePath(key!!)
        if (StringUtils.isEmpty(cacheFile)) {
            return
        }
        FileUtils.writeBytesToPath(cacheFile!!, contents.toByteArray(Charsets.UTF_8))
    }

    /**
     * Lets callers store content obtained elsewhere under the same key that getCached reads. The
     * empty and "[]" filters in putCache still apply, and any error is swallowed.
     */
    @JvmStatic
    fun cacheResponse(
        function: String,
        params: Map<String, Any?>?,
        pathParams: Map<String, String>?,
        content: String
    ) {
        try {
            val jsonParams = JSONObject()
            if (params != null && params.isNotEmpty()) {
                for (key in params.keys) {
                    jsonParams.put(key, params[key])
                }
            }
            val preUrl = buildUrl(function, pathParams)
            // Same URL construction as getCached and executeSync, so a response stored here is found
            // by getCached with the same arguments.
            val url = appendParams(preUrl, jsonParams)
            putCache(url, content)
        } catch (e: Throwable) {
        }
    }

    /**
     * Shared by getAsync, postAsync, putAsync, deleteAsync and deleteWithPlaceholders. params
     * become the query string and jsonParams the JSON body. An absent or null jsonParams still
     * yields an empty JSONObject, which is sent as {} for POST, PUT and DELETE.
     */
    private fun enqueueRequest(
        function: String,
        params: Map<String, Any?>?,
        jsonParams: Map<String, Any?>?,
        pathParams: Map<String, String>?,
        method: Int,
        cache: Boolean,
        cacheExpired: Long, listener: ResultCallback<Result>
    ) {
        try {
            // Parameters
            val queryParams = JSONObject()
            if (params != null && params.isNotEmpty()) {
                for (key in params.keys) {
                    queryParams.put(key, params[key])
                }
            }
            val bodyParams = JSONObject()
            if (jsonParams != null && jsonParams.isNotEmpty()) {
                for (key in jsonParams.keys) {
                    bodyParams.put(key, jsonParams[key])
                }
            }

            val url = buildUrl(function, pathParams)

            // The 0 customTimeout leaves out the custom_timeout header. The 3 is the task's retry
            // field, which is read only by compareTo; the real attempt budget is the 2 that
            // executeSync passes to dispatchRequest.
            execRequest(function, url, method, 0, 3, queryParams, bodyParams, null, cache, cacheExpired, listener)
        } catch (e: Exception) {
            Logger.error("Cloud.HttpApiHelper", "request: ", e)
            val result = Result()
            result.setCode(-1002)
            result.setMsg(e.message)
            listener.onFailure(result)
        }
    }

    /**
     * Like enqueueRequest, but the caller supplies the RequestBody. The empty JSONObject passed as
     * jsonParams is never sent, because the builders prefer requestBody whenever it is non-null.
     */
    private fun enqueueWithBody(
        function: String,
        params: Map<String, Any?>?,
        body: RequestBody,
        pathParams: Map<String, String>?,
        method: Int,
        cache: Boolean,
        cacheExpired: Long,
        customTimeout: Long,
        listener: ResultCallback<Result>
    ) {
        try {
            // Parameters
            val queryParams = JSONObject()
            if (params != null && params.isNotEmpty()) {
                for (key in params.keys) {
                    queryParams.put(key, params[key])
                }
            }

            val url = buildUrl(function, pathParams)

            execRequest(function, url, method, customTimeout, 3, queryParams, JSONObject(), body, cache, cacheExpired, listener)
        } catch (e: Exception) {
            Logger.error("Cloud.HttpApiHelper", "request: ", e)
            val result = Result()
            result.setCode(-1002)
            result.setMsg(e.message)
            listener.onFailure(result)
        }
    }

    /**
     * Suspend counterpart of enqueueWithBody. jsonParams is null here, which is harmless because
     * body is always non-null. Setup errors are returned as a Result with code -1002 instead of
     * being thrown.
     */
    private suspend fun requestBodySuspend(
        function: String,
        params: Map<String, Any?>?,
        body: RequestBody,
        pathParams: Map<String, String>?,
        method: Int,
        cache: Boolean, cacheExpired: Long
    ): Result {
        try {
            val jsonParams = JSONObject()
            if (params != null && params.isNotEmpty()) {
                for (key in params.keys) {
                    jsonParams.put(key, params[key])
                }
            }

            val url = buildUrl(function, pathParams)
            return execSuspend(function, url, method, 0, 3, jsonParams, null, body, cache, cacheExpired)
        } catch (e: java.lang.Exception) {
            Logger.error("Cloud.HttpApiHelper", "requestSuspend: ", e)
            val result = Result()
            result.setCode(-1002)
            result.setMsg(e.message)
            return result
        }
    }

    /**
     * Suspend counterpart of enqueueRequest, used by getSuspend and postSuspend. The Result comes
     * back from execSuspend, and setup errors become code -1002.
     */
    private suspend fun requestSuspend(
        function: String,
        params: Map<String, Any?>?,
        jsonParams: Map<String, Any?>?,
        pathParams: Map<String, String>?,
        method: Int,
        cache: Boolean, cacheExpired: Long
    ): Result {
        try {
            // Parameters
            val queryParams = JSONObject()
            if (params != null && params.isNotEmpty()) {
                for (key in params.keys) {
                    queryParams.put(key, params[key])
                }
            }
            val bodyParams = JSONObject()
            if (jsonParams != null && jsonParams.isNotEmpty()) {
                for (key in jsonParams.keys) {
                    bodyParams.put(key, jsonParams[key])
                }
            }

            val url = buildUrl(function, pathParams)
            return execSuspend(function, url, method, 0, 3, queryParams, bodyParams, null, cache, cacheExpired)
        } catch (e: java.lang.Exception) {
            Logger.error("Cloud.HttpApiHelper", "requestSuspend: ", e)
            val result = Result()
            result.setCode(-1002)
            result.setMsg(e.message)
            return result
        }
    }

    /**
     * Public variant with the same steps as enqueueWithBody: query params plus a caller body, then
     * the executor. putWithBody uses it with cache false.
     */
    fun request(
        function: String,
        params: Map<String, Any?>?,
        body: RequestBody,
        pathParams: Map<String, String>?,
        method: Int,
        cache: Boolean, cacheExpired: Long, customTimeout: Long, listener: ResultCallback<Result>
    ) {

        try {
            // Parameters
            val queryParams = JSONObject()
            if (params != null && params.isNotEmpty()) {
                for (key in params.keys) {
                    queryParams.put(key, params[key])
                }
            }
            val url = buildUrl(function, pathParams)

            execRequest(function, url, method, customTimeout, 3, queryParams, JSONObject(), body, cache, cacheExpired, listener)
        } catch (e: Exception) {
            Logger.error("Cloud.HttpApiHelper", "request: ", e)
            val result = Result()
            result.setCode(-1002)
            result.setMsg(e.message)
            listener.onFailure(result)
        }
    }

    /**
     * Clears the shared client so the next getClient builds a new one. Calls already holding the
     * old instance keep using it. The unlocked null check only avoids taking the lock when there
     * is nothing to clear.
     */
    private fun resetClient() {
        if (client == null) {
            return
        }
        synchronized(HttpApiHelper::class.java) {
            client = null
        }
    }

    /**
     * Every caller passes retry 3, so tasks compare as equal in compareTo. The listener runs on
     * whichever executor thread picks up the task.
     */
    private fun execRequest(function: String, url: String, method: Int, customTimeout: Long, retry: Int, params: JSONObject, jsonParams: JSONObject?, body: RequestBody?, cache: Boolean, cacheExpired: Long, listener: ResultCallback<Result>?) {
        Logger.debug("Cloud.HttpApiHelper", "execRequest function=$function; url=$url; method=$method; params=$params")

        val task = RequestTask(function, url, method, customTimeout, retry, params, jsonParams, body, cache, cacheExpired, listener)

        HttpApiConfig.getExecutor().execute(task)
    }

    /**
     * Builds a task without a listener and returns executeSync's Result directly to the coroutine.
     */
    private suspend fun execSuspend(function: String, url: String,
                                    method: Int, customTimeout: Long, retry: Int,
                                    params: JSONObject, jsonParams: JSONObject?, body: RequestBody?, cache: Boolean, cacheExpired: Long): Result {
        Logger.debug("Cloud.HttpApiHelper", "execRequest function=$function; url=$url; method=$method; params=$params")

        val task = RequestTask(function, url, method, customTimeout, retry, params, jsonParams, body, cache, cacheExpired)

        // The blocking executeSync runs on HttpDispatcherHolder.dispatcher, not in the caller's
        // context.
        return withContext(HttpDispatcherHolder.dispatcher) {
            task.executeSync()
        }
    }

    /**
     * Joins host, "/", version and function with no separator between version and function, so
     * function carries its own leading slash. Each pathParams key replaces every ":key" and
     * "{key}" in the URL. For example, host H, version v1, function /items/:id and {id=7} give
     * H/v1/items/7.
     */
    private fun buildUrl(function: String, pathParams: Map<String, String>?): String {
        val conf: HttpApisConf = ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).getHttpApisConf()
        var url = TextUtils.concat(conf.host, "/", conf.version, function).toString()
        if (pathParams == null) {
            return url
        }
        for ((key, value) in pathParams) {
            if (StringUtils.contains(url, ":$key")) {
                url = url.replace(":$key", value, ignoreCase = false)
            }
            if (StringUtils.contains(url, "{$key}")) {
                url = url.replace("{$key}", value, ignoreCase = false)
            }
        }
        return url
    }

    /**
     * A cacheExpired of 0 means the configured getApiExpireTime is used, in the same milliseconds
     * as lastModified. The age check applies only when cache is false. With an expiry of 60000 and
     * a file written 90 s ago, that gives null. A file that decodes to empty contents is deleted
     * so it can't be served again.
     */
    private fun getCache(url: String, cacheExpired: Long, cache: Boolean): String? {
        if (StringUtils.isEmpty(url)) {
            return null
        }

        val key = DensityUtils.hashKey(url)
        Logger.info("Cloud.HttpApiHelper", "getCache: key=$key; url=$url")

        try {
            val cacheFile = obtainCachePath(key!!) ?: return null
            val file = File(cacheFile)
            if (!file.exists()) {
                return null
            }

            val expired: Long = if (cacheExpired == 0L) {
                ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).getApiExpireTime()
            } else {
                cacheExpired
            }

            if (!cache && (System.currentTimeMillis() - expired > file.lastModified())) {
                return null
            }

            val bytes = FileBytesReader.read(file)
            val contents = ByteArrayCodec.decode(bytes)
            if (StringUtils.isEmpty(contents)) {
                file.delete()
                return null
            }
            return contents
        } catch (e: Throwable) {
            Logger.error("Cloud.HttpApiHelper", "getCache: ", e)
        }

        return null
    }

    /**
     * Reports the size of OkHttp's HTTP cache, not the AppApi files, and builds the client if none
     * exists yet.
     */
    @JvmStatic
    fun getCacheSize(): Long {
        val client = getClient(20000L)
        val cache = client?.cache
        if (cache != null) {
            return cache.size()
        }

        return 0
    }

    /**
     * Returns a builder, so callers can add more before build. OkHttp runs application
     * interceptors in the order they are added, so logging sees the request after the header,
     * timeout and sign interceptors have changed it. Bodies are logged only in debug builds. Only
     * the connect timeout is set here, and each built client gets its own CookieJarImpl instance.
     */
    fun buildClient(timeout: Long = 10000L): OkHttpClient.Builder {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(if (AppBuildConfig.isDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        val cookieJar = CookieJarImpl()

        return OkHttpClient.Builder()
            .eventListenerFactory {
                createEventListener(it)
            }
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(CustomTimeoutInterceptor())
            .addInterceptor(SignInterceptor())
            .addInterceptor(logging)
            .cookieJar(cookieJar)
            .cache(httpCache)
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
    }

    private fun createEventListener(call: Call): EventListener {
        return HttpTimeRecorder()
    }

    /**
     * Every key becomes one encoded query parameter through optString, so 1 becomes "1" and true
     * becomes "true". Android's JSONObject keeps insertion order, so the parameter order follows
     * the iteration order of the source map, which in turn fixes the cache key.
     */
    fun appendParams(preUrl: String, params: JSONObject): String {
        val uriBuilder = Uri.parse(preUrl).buildUpon()
        val keys = params.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = params.optString(key) ?: continue
            uriBuilder.appendQueryParameter(key, value)
        }
        return uriBuilder.build().toString()
    }

    /**
     * Carries everything one call needs. run serves the callback path; executeSync serves both
     * paths and always returns a Result. The constructor's cache flag is narrowed to GET in init,
     * and the retry field is read only by compareTo.
     */
    class RequestTask(
        private val mFunction: String,
        private val mUrl: String,
        private val method: Int,
        private val customTimeout: Long,
        private var retry: Int,
        private val mParams: JSONObject,
        private val jsonParams: JSONObject? = null,
        private val requestBody: RequestBody? = null,
        cache: Boolean,
        private val cacheExpired: Long,
        private val listener: ResultCallback<Result>? = null
    ) : Runnable, Comparable<RequestTask> {

        /**
         * Assigned in init below, after all constructor properties are set.
         */
        private var cache: Boolean

        /**
         * Callbacks run on the executor thread. The suspend path leaves listener null and calls
         * executeSync directly.
         */
        override fun run() {
            val result = executeSync()
            // isSuccess alone decides which listener method runs. A null listener means nothing is
            // called.
            if (result.isSuccess) {
                listener?.onSuccess(result)
            } else {
                listener?.onFailure(result)
            }
        }

        /**
         * Returns true, so recordStart and recordTiming always send their events.
         */
        private fun isMetricsEnabled(): Boolean {
            return true
        }

        /**
         * Sends a start event, creates fresh metrics, then builds the real URL and dispatches with
         * an attempt budget of 2. An IOException gives -1008 and resets the shared client. Any
         * other Exception gives -1006, which includes an InterruptedException raised during the
         * backoff sleep. The timing event is sent in every case.
         */
        fun executeSync(): Result {
            val beginTime = System.currentTimeMillis()
            recordStart()

            // A new random UUID for each executeSync call, handed to RequestMetrics.
            val threadId = UuidUtils.randomUuid()
            val metrics = RequestMetrics(threadId)

            var result = Result()
            // Set before dispatching, so failure results also carry the URL and params.
            result.setInfo("$mUrl > $mParams")
            Logger.logFormat("Cloud.HttpApiHelper", "%s() Request body = %s", mUrl, mParams.toString())
            try {
                val realUrl = appendParams(mUrl, mParams)
                // The Result passed in is the one filled and returned on failure branches. A
                // successful response returns a new Result instead.
                result = dispatchRequest(metrics, realUrl, result, 2)
                Logger.debug("Cloud.HttpApiHelper", result.toString())
            } catch (cause: IOException) {
                Logger.exception("Cloud.HttpApiHelper", cause)
                result.setCode(-1008)
                result.setMsg(cause.message)
                result.setError(cause.javaClass.name)
                Logger.logFormat("Cloud.HttpApiHelper", "http *%s* error : params *IO* error; url : %s ; detail : %s", mUrl, mParams.toString(), cause.message)

                // The next getClient call builds a new client; httpCache carries over.
                HttpApiHelper.resetClient()
            } catch (e: Exception) {
                result.setCode(-1006)
                result.setMsg(e.message)
                result.setError(e.javaClass.name)
                Logger.logFormat("Cloud.HttpApiHelper", "http *%s* error : invoke *unknow* error; url : %s ; detail : %s", mUrl, mParams.toString(), e.message)

            }

            recordTiming(metrics, result, beginTime)

            return result
        }

        private fun recordStart() {
            if(!isMetricsEnabled()){
                return
            }
            Logger.debug("Cloud.HttpApiHelper", "RecordTime Start -> $mFunction")
            EventTracker.logEventWithParams(
                "HttpApi_Request_Start", hashMapOf(
                    "portal" to methodLabel()
                )
            )
        }

        /**
         * Duration goes out as a coarse bucket next to the per-phase metrics. Failures also add
         * the exception class name, the result code and the network type letter.
         */
        private fun recordTiming(hrm: RequestMetrics, result: Result, beginTime: Long) {
            if(!isMetricsEnabled()){
                return
            }
            val format = formatDuration(System.currentTimeMillis() - beginTime)
            val param = EventParams.createWithPortal(methodLabel())
                .putParam("time", format)
                .putParam("dns_time", hrm.getDnsDuration().toString())
                .putParam("connect_time", hrm.getConnectDuration().toString())
                .putParam("login_time", hrm.getLoginWaitTime().toString())
                .putParam("login_count", hrm.getLoginWaitCount().toString())
                .putParam("token_time", hrm.getTokenWaitTime().toString())
                .putParam("token_count", hrm.getTokenWaitCount().toString())
                .putParam("concurrent_count", hrm.getCallStart().toString())
                .putParam("request_h_time", hrm.getSecureDuration().toString())
                .putParam("request_b_time", hrm.getResponseDuration().toString())
                .putParam("response_h_time", hrm.getHeadersDuration().toString())
                .putParam("response_b_time", hrm.getRequestDuration().toString())
                .putParam("server_time", hrm.getSpanDuration().toString())
            if (result.isSuccess) {
                Logger.debug("Cloud.HttpApiHelper", "RecordTime Success -> $mFunction : $format")
                EventTracker.sendEvent("HttpApi_Request_Success", param)
            } else {
                Logger.debug("Cloud.HttpApiHelper", "RecordTime Failed  -> $mFunction : $format")

                val error = result.getError()
                param.putParam("error", error ?: "")
                param.putParam("code", result.getCode().toString())
                param.putParam("n_status", getNetworkType(AppContext.getContext()))

                EventTracker.sendEvent("HttpApi_Request_Fail", param)
            }
        }

        /**
         * The same codes choose the OkHttp method in both dispatch methods. For example, method
         * 101 with function /a gives "Post:/a", and any code outside 100 to 103 gives "Unknown:".
         */
        private fun methodLabel(): String {
            return when (method) {
                100 -> {
                    "Get:$mFunction"
                }
                101 -> {
                    "Post:$mFunction"
                }
                102 -> {
                    "Put:$mFunction"
                }
                103 -> {
                    "Delete:$mFunction"
                }
                else -> {
                    "Unknown:$mFunction"
                }
            }
        }

        /**
         * Gives N without an active network or capabilities, then W, M or E by transport, and U
         * otherwise. Wi-Fi is checked first, so a network that reports both Wi-Fi and cellular
         * counts as W.
         */
        private fun getNetworkType(context: Context): String {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager // 获取网络管理服务

            val activeNetwork = connectivityManager.activeNetwork ?: return "N" // 当前活跃链接
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return "N"

            return if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                "W"
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                "M"
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                "E"
            } else {
                "U"
            }

        }

        /**
         * Whole seconds plus one. 0 to 999 ms gives "=1s", 18500 gives "=19s", 19000 gives 20 and
         * so "<25s", and 49999 gives 50 and so ">>50s".
         */
        private fun formatDuration(duration: Long): String {
            val validDuration = (duration / 1000).toInt() + 1
            return if (validDuration < 20) {
                "=${validDuration}s"
            } else if (validDuration < 25) {
                "<25s"
            } else if (validDuration < 35) {
                "<35s"
            } else if (validDuration < 50) {
                "<50s"
            } else {
                ">>50s"
            }
        }

        /**
         * UserTypeChecker is asked on every entry. The backoff path re-enters here on each retry,
         * so one request can switch strategy between attempts.
         */
        @Throws(Exception::class)
        private fun dispatchRequest(hrm: RequestMetrics, realUrl: String, result: Result, retry: Int): Result {
            return if (UserTypeChecker.check()) {
                requestImmediateRetry(hrm, realUrl, result, retry)
            } else {
                requestWithBackoff(hrm, realUrl, result, retry)
            }
        }

        /**
         * Starting with 2, this allows up to three attempts. Each empty token or 401 answer uses
         * one, with no wait between them. The request builder is recreated on every recursion, and
         * fetchToken receives the metrics object.
         */
        @Throws(Exception::class)
        private fun requestImmediateRetry(hrm: RequestMetrics, realUrl: String, result: Result, retry: Int): Result {
            val builder = Request.Builder()
            // Body
            when (method) {
                100 -> {
                    builder.url(realUrl)
                }
                101 -> {
                    val conType = "application/json; charset=utf-8".toMediaType()
                    // A caller body wins. Otherwise jsonParams is sent as JSON, so an empty
                    // JSONObject goes out as {}.
                    val contBody = requestBody ?: jsonParams.toString().toRequestBody(conType)
                    builder.url(realUrl).post(contBody)
                }
                102 -> {
                    val conType = "application/json; charset=utf-8".toMediaType()
                    val contBody = requestBody ?: jsonParams.toString().toRequestBody(conType)
                    builder.url(realUrl).put(contBody)
                }
                103 -> {
                    val conType = "application/json; charset=utf-8".toMediaType()
                    val contBody = requestBody ?: jsonParams.toString().toRequestBody(conType)
                    builder.url(realUrl).delete(contBody)
                }
                else -> builder.url(realUrl)
            }

            val token = ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).fetchToken(hrm)

            // With a starting budget of 2, three empty tokens in a row end with -401 "auth empty",
            // and no request is sent.
            if (StringUtils.isEmpty(token)) {
                if (retry > 0) {
                    return requestImmediateRetry(hrm, realUrl, result, retry - 1)
                }
                result.setCode(-401)
                result.setMsg("auth empty")
                return result
            } else {
                builder.header("Authorization", "Bearer $token")
            }
            builder.header("OS", "android")
            // The Retry header carries the remaining count, so the server sees 2, 1, 0 across
            // token and 401 retries.
            builder.header("Retry", retry.toString())
            // The value comes from getFlavor on the configured HttpApisConfType.
            builder.header("x-sticker-app", ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).getFlavor())

            // With a default locale of en_US, country is "US" and lang is "en".
            val countryCode = Locale.getDefault().country
            builder.header("country", countryCode)

            val language = Locale.getDefault().language
            builder.header("lang", language)

            val abTestTag = ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).getXAbtest()
            // The header is omitted when the tag is null or empty.
            if (!TextUtils.isEmpty(abTestTag)) {
                builder.header("x-abtest", abTestTag!!)
            }

            // Only positive values are sent. The 0 used by most callers leaves the header out.
            if (customTimeout > 0) {
                builder.header("custom_timeout", customTimeout.toString())
            }

            // The init block makes cache false for every non-GET. Those requests therefore always
            // carry no-cache, so OkHttp won't use an unvalidated cached response. A GET with cache
            // true may be answered from httpCache according to the response headers.
            if (!cache) {
                val cc = CacheControl.Builder()
                    .noCache().build()
                builder.cacheControl(cc)
            }

            val httpReq: Request = builder.build()
            // Headers stay out of the log, they carry the bearer token
            Logger.info("Cloud.HttpApiHelper", "request: url=" + httpReq.url + "; params=" + mParams + "; retry=" + retry + "; with cache=" + cache)

            // Used only if this call is the one that builds the client.
            val connectTimeout = ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).getHttpApisConf().timeout
            // Create a call with response
            hrm.setCallStart(requestCounter.addAndGet(1))
            // Blocking execute below ties up the current thread, which is why both paths run on an
            // executor or a dispatcher.
            val client = getClient(connectTimeout)!!
            val requestCall = client.newCall(httpReq)
            HttpTimeRecorder.bind(requestCall, hrm)
            // If execute throws, control goes to executeSync's handlers, and an IOException there
            // resets the client.
            val response: Response = try {
                requestCall.execute()
            } finally {
                requestCounter.decrementAndGet()
            }

            if (response.isSuccessful) {
                // Response success
                val body = response.body!!
                val returnBody = body.string()
                Logger.info("Cloud.HttpApiHelper", "Response body = $returnBody")

                val result = Result()
                result.setInfo("$realUrl > $mParams")
                result.setCode(Result.CODE_SUCCESS)
                result.setMsg("success online")
                result.setContent(returnBody)

                // True only for GET. The body is stored under realUrl, the same string getCached
                // rebuilds, including bodies OkHttp served from its own HTTP cache.
                if (cache) {
                    putCache(realUrl, returnBody)
                }

                return result
            } else {
                // Response NOT success
                Logger.debug("Cloud.HttpApiHelper", "request failed: code=" + response.code)
                // Do not care response content
                response.close()
                // Any other status, or a 401 with no budget left, is returned as the negated code
                // with the reason phrase. For example, 404 becomes -404.
                if (response.code == 401 && retry > 0) {
                    hrm.incrementAttempts()
                    // Expire user & retry
                    ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).clearApiAuthorization()
                    // After expiring the user the count goes on with retry − 1.
                    // incrementAttempts records each such round in the metrics.
                    return requestImmediateRetry(hrm, realUrl, result, retry - 1)
                } else {
                    // Error
                    result.setCode(-response.code)
                    result.setMsg(response.message)
                }
            }

            return result
        }

        @Throws(Exception::class)
        private fun requestWithBackoff(hrm: RequestMetrics, realUrl: String, result: Result, retry: Int): Result {
            val builder = Request.Builder()
            // Body
            when (method) {
                100 -> {
                    builder.url(realUrl)
                }
                101 -> {
                    val conType = "application/json; charset=utf-8".toMediaType()
                    val contBody = requestBody ?: jsonParams.toString().toRequestBody(conType)
                    builder.url(realUrl).post(contBody)
                }
                102 -> {
                    val conType = "application/json; charset=utf-8".toMediaType()
                    val contBody = requestBody ?: jsonParams.toString().toRequestBody(conType)
                    builder.url(realUrl).put(contBody)
                }
                103 -> {
                    val conType = "application/json; charset=utf-8".toMediaType()
                    val contBody = requestBody ?: jsonParams.toString().toRequestBody(conType)
                    builder.url(realUrl).delete(contBody)
                }
                else -> {
                    builder.url(realUrl)
                }
            }

            val token = ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).getAuthToken()

            if (StringUtils.isEmpty(token)) {
                if (retry > 0) {
                    // This blocks the executor or dispatcher thread. With a starting budget of 2
                    // and no token, the caller waits about 20 s before getting -401.
                    Thread.sleep(10000)
                    return dispatchRequest(hrm, realUrl, result, retry - 1)
                }
                result.setCode(-401)
                result.setMsg("auth empty")
                return result
            } else {
                builder.header("Authorization", "Bearer $token")
            }
            builder.header("OS", "android")
            builder.header("Retry", retry.toString())
            builder.header("x-sticker-app", ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).getFlavor())

            val countryCode = Locale.getDefault().country
            builder.header("country", countryCode)

            val language = Locale.getDefault().language
            builder.header("lang", language)

            val abTestTag = ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).getXAbtest()
            if (!TextUtils.isEmpty(abTestTag)) {
                builder.header("x-abtest", abTestTag!!)
            }

            if (customTimeout > 0) {
                builder.header("custom_timeout", customTimeout.toString())
            }

            if (!cache) {
                val cc = CacheControl.Builder()
                    .noCache().build()
                builder.cacheControl(cc)
            }

            val httpReq: Request = builder.build()
            // Headers stay out of the log, they carry the bearer token
            Logger.info("Cloud.HttpApiHelper", "request: url=" + httpReq.url + "; params=" + mParams + "; retry=" + retry + "; with cache=" + cache)

            val connectTimeout = ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).getHttpApisConf().timeout
            // Create a call with response
            val client = getClient(connectTimeout)!!
            val requestCall = client.newCall(httpReq)
            HttpTimeRecorder.bind(requestCall, hrm)
            // No requestCounter bookkeeping here, so setCallStart is not called on this path.
            val response: Response = requestCall.execute()

            if (response.isSuccessful) {
                // Response success
                val body = response.body!!
                val returnBody = body.string()
                Logger.info("Cloud.HttpApiHelper", "Response body = $returnBody")

                val result = Result()
                result.setInfo("$realUrl > $mParams")
                result.setCode(Result.CODE_SUCCESS)
                result.setMsg("success online")
                result.setContent(returnBody)

                if (cache) {
                    putCache(realUrl, returnBody)
                }

                return result
            } else {
                // Response NOT success
                Logger.debug("Cloud.HttpApiHelper", "request failed: code=" + response.code)
                // Do not care response content
                response.close()
                if (response.code == 401 && retry > 0) {
                    // Expire user & retry
                    ServiceLocator.get<HttpApisConfType>(HttpApisConfType::class.java).clearApiAuthorization()
                    // Goes back through dispatchRequest with retry − 1, so the next round may take
                    // either path, depending on UserTypeChecker at that moment.
                    return dispatchRequest(hrm, realUrl, result, retry - 1)
                } else {
                    // Error
                    result.setCode(-response.code)
                    result.setMsg(response.message)
                }
            }

            return result
        }

        /**
         * Caching applies to GET only. For example, postAsync with cache true ends up with cache
         * false, so its response is never stored and it is sent with no-cache.
         */
        init {
            // Only GET responses are written to the local cache
            this.cache = cache && method == 100
        }

        /**
         * Orders tasks by ascending retry. Small counts can't overflow the subtraction.
         */
        override fun compareTo(other: RequestTask): Int {
            return this.retry - other.retry
        }
    }

    // 基础GET请求
    @JvmStatic
    fun getAsync(
        function: String,
        params: Map<String, Any?>? = null,
        pathParams: Map<String, String>? = null,
        cache: Boolean = false,
        cacheExpired: Long = 0L,
        callback: ResultCallback<Result>
    ) {
        // Method 100 is GET. cache true lets a 2xx body be stored for getCached, and the callback
        // runs on the executor thread.
        enqueueRequest(function, params, null, pathParams, 100, cache, cacheExpired, callback)
    }

    // 协程版本的get方法
    @JvmStatic
    suspend fun getSuspend(
        function: String = "",
        params: Map<String, Any?>? = null,
        pathParams: Map<String, String>? = null,
        cache: Boolean = false,
        cacheExpired: Long = 0L,
    ): Result {
        // The empty default for function targets host/version itself. All failures come back
        // inside the Result.
        return requestSuspend(function, params, null, pathParams, 100, cache, cacheExpired)
    }

    /**
     * 发送POST请求
     * @param function 请求路径
     * @param params URL查询参数
     * @param jsonParams 请求体参数(JSON格式)
     * @param pathParams 路径参数
     * @param cache 是否缓存
     * @param listener 结果回调
     */
    @JvmStatic
    fun postAsync(
        function: String,
        params: Map<String, Any?>? = null,
        jsonParams: Map<String, Any?>? = null,
        pathParams: Map<String, String>? = null,
        cache: Boolean = false,
        cacheExpired: Long = 0L,
        callback: ResultCallback<Result>
    ) {
        // A cache argument of true is dropped for POST by RequestTask's init.
        enqueueRequest(function, params, jsonParams, pathParams, 101, cache, cacheExpired, callback)
    }

    /**
     * A positive customTimeout adds the custom_timeout header; the body is sent as given.
     */
    @JvmStatic
    fun postWithBody(
        function: String,
        params: Map<String, Any?>?,
        body: RequestBody,
        pathParams: Map<String, String>?,
        cache: Boolean,
        cacheExpired: Long,
        customTimeout: Long,
        listener: ResultCallback<Result>
    ) {
        enqueueWithBody(function, params, body, pathParams, 101, cache, cacheExpired, customTimeout = customTimeout, listener)
    }

    // 协程版本：postBodySuspend — 处理带请求体的 POST 请求
    /**
     * 发送Body POST 请求
     * @param function 请求路径
     * @param params URL查询参数
     * @param body 请求体
     * @param pathParams 路径参数
     * @param cache 是否缓存
     */
    @JvmStatic
    suspend fun postBodySuspend(
        function: String = "",
        params: Map<String, Any?>? = null,
        body: RequestBody,
        pathParams: Map<String, String>? = null,
        cache: Boolean = false,
        cacheExpired: Long = 0L,
    ): Result {
        // The body is sent as given, and POST never caches, whatever cache says.
        return requestBodySuspend(function, params, body, pathParams, 101, cache, cacheExpired)
    }

    // 协程版本postSuspend
    @JvmStatic
    suspend fun postSuspend(
        function: String = "",
        params: Map<String, Any?>? = null,
        jsonParams: Map<String, Any?>? = null,
        pathParams: Map<String, String>? = null,
        cache: Boolean = false,
        cacheExpired: Long = 0L,
    ): Result {
        // Query params go in the URL and jsonParams in the JSON body, which is {} when null.
        return requestSuspend(function, params, jsonParams, pathParams, 101, cache, cacheExpired)
    }

    /**
     * 发送PUT请求
     * @param function 请求路径
     * @param params URL查询参数
     * @param jsonParams 请求体参数(JSON格式)
     * @param pathParams 路径参数
     * @param cache 是否缓存
     * @param listener 结果回调
     */
    @JvmStatic
    fun putAsync(
        function: String,
        params: Map<String, Any?>?,
        jsonParams: Map<String, Any?>?,
        pathParams: Map<String, String>?,
        cache: Boolean,
        cacheExpired: Long,
        listener: ResultCallback<Result>
    ) {
        // As with postAsync, a JSON body is built from jsonParams, and cache has no effect for
        // PUT.
        enqueueRequest(function, params, jsonParams, pathParams, 102, cache, cacheExpired, listener)
    }

    /**
     * Goes through the public request with cache false and cacheExpired 0.
     */
    @JvmStatic
    fun  putWithBody(
        function: String,
        params: Map<String, Any?>?,
        body: RequestBody,
        pathParams: Map<String, String>?,
        customTimeout: Long,
        listener: ResultCallback<Result>
    ) {
        request(function, params, body, pathParams, 102, false, 0L,customTimeout = customTimeout, listener)
    }

    /**
     * placeholders fill the path and params go into the query. The body is {} because no
     * jsonParams are given.
     */
    @JvmStatic
    fun deleteWithPlaceholders(
        function: String,
        params: Map<String, Any?>,
        placeholders: Map<String, String>,
        listener: ResultCallback<Result>
    ) {
        enqueueRequest(function, params, null, placeholders, 103,false, 0L, listener)
    }

    /**
     * 发送JSON格式的delete请求
     */
    @JvmStatic
    fun deleteAsync(
        function: String,
        params: Map<String, Any?>?,
        jsonParams: Map<String, Any?>?,
        pathParams: Map<String, String>?,
        cache: Boolean,
        cacheExpired: Long,
        listener: ResultCallback<Result>
    ) {
        // DELETE sends jsonParams as a JSON body, or {} when none are given.
        enqueueRequest(function, params, jsonParams, pathParams, 103, cache, cacheExpired, listener)
    }

    // delete请求
    @JvmStatic
    suspend fun deleteBodySuspend(
        function: String = "",
        params: Map<String, Any?>? = null,
        body: RequestBody,
        pathParams: Map<String, String>? = null,
        cache: Boolean = false,
        cacheExpired: Long = 0L
    ): Result {
        // The caller's body is sent with DELETE, and the Result is returned to the coroutine.
        return requestBodySuspend(function, params, body, pathParams, 103, cache, cacheExpired)
    }

    /**
     * Evicts only OkHttp's httpCache and may build the client to reach it. Files written by
     * putCache under AppApi stay, and errors are swallowed.
     */
    @JvmStatic
    fun clearCache() {
        try {
            val client = getClient(20000L)
            val cache = client?.cache
            cache?.evictAll()
        } catch (e: Throwable) {
        }
    }
}
