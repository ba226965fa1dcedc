package ad.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import ads.callback.AdBaseListener
import ads.callback.AdLoadException
import ads.loader.AdmobAdLoader
import ads.loader.EmptyAdLoader
import ads.loader.VungleLoader
import app.ad.AdInfo
import app.ad.AdProvider
import app.ad.AdWrapper
import com.google.android.gms.ads.MobileAds
import core.AdLoadResult
import core.AdLoader2
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The app's entry for ads. A placement (an AdInfo from AdConfig, a parent holding the provider
 * ad ids) is loaded child by child through the provider's loader on a worker thread until one
 * gives an ad, which is cached. Results, clicks, impressions and extra events reach the
 * listeners registered for the placement through AdCacheManager, on the main thread. When no
 * child gives an ad, or the placement has none, the listeners get the failure (onAdDisplayed),
 * so the caller goes on without the ad.
 */
class AdManager private constructor() {

    private val cacheManager = AdCacheManager()
    private val handler = Handler(Looper.getMainLooper())
    private val executor = Executors.newCachedThreadPool { r -> Thread(r, "ad-loader").apply { isDaemon = true } }

    /** Placements with a load running; a request meanwhile is answered by that load. */
    private val loading: MutableSet<AdInfo> = Collections.synchronizedSet(HashSet())

    /** Delayed loads and refreshes waiting on the handler, one per placement. */
    private val scheduled = ConcurrentHashMap<AdInfo, Runnable>()

    /** Refresh interval (ms) of placements loaded with one; a loaded ad is reloaded after it. */
    private val refreshIntervals = ConcurrentHashMap<AdInfo, Long>()

    /** Pid -> time a show was started (markShowing) and time of the last impression. */
    private val showing = ConcurrentHashMap<String, Long>()
    private val impressions = ConcurrentHashMap<String, Long>()

    // ---- loading ----

    @JvmOverloads
    fun loadAd(adInfo: AdInfo?, delay: Long = 0, refreshInterval: Long = 0) {
        startLoad(adInfo, delay, refreshInterval, false)
    }

    fun loadAd(adInfo: AdInfo?, listener: AdBaseListener?) {
        addListener(adInfo, listener)
        loadAd(adInfo)
    }

    @JvmOverloads
    fun load(adInfo: AdInfo?, delay: Long = 0, extra: Long = 0) = loadAd(adInfo, delay, extra)

    fun load(adInfo: AdInfo?, listener: AdBaseListener?) = loadAd(adInfo, listener)

    fun loadWithDelay(adInfo: AdInfo?, delay: Long, refreshInterval: Long) = loadAd(adInfo, delay, refreshInterval)

    fun loadAdWithTimeout(adInfo: AdInfo?, delay: Long, refreshInterval: Long) = loadAd(adInfo, delay, refreshInterval)

    fun loadAdWithListener(adInfo: AdInfo?, listener: AdBaseListener?) = loadAd(adInfo, listener)

    @JvmOverloads
    fun requestAd(adInfo: AdInfo?, listener: AdBaseListener? = null) = loadAd(adInfo, listener)

    fun showAd(adInfo: AdInfo?, listener: AdBaseListener?) = loadAd(adInfo, listener)

    fun prepare(adInfo: AdInfo?) = loadAd(adInfo)

    fun reload(adInfo: AdInfo?) = loadAd(adInfo)

    fun reloadAd(adInfo: AdInfo?) = loadAd(adInfo)

    fun refreshAd(adInfo: AdInfo?) = loadAd(adInfo)

    fun retry(adInfo: AdInfo?) = loadAd(adInfo)

    /** Fills the cache: a loaded ad is only reported to listeners as a preload. */
    fun preload(vararg adInfos: AdInfo?) {
        for (adInfo in adInfos) startLoad(adInfo, 0, 0, true)
    }

    fun preloadAds(vararg adInfos: AdInfo?) = preload(*adInfos)

    fun preloadAd(adInfo: AdInfo?) = preload(adInfo)

    fun loadBanner(vararg adInfos: AdInfo?) = preload(*adInfos)

    private fun startLoad(adInfo: AdInfo?, delay: Long, refreshInterval: Long, preload: Boolean) {
        if (adInfo == null) return
        if (refreshInterval > 0) refreshIntervals[adInfo] = refreshInterval
        cancelScheduled(adInfo)
        if (delay <= 0) {
            doLoad(adInfo, preload)
            return
        }
        val task = object : Runnable {
            override fun run() {
                scheduled.remove(adInfo, this)
                doLoad(adInfo, preload)
            }
        }
        scheduled[adInfo] = task
        handler.postDelayed(task, delay)
    }

    private fun doLoad(adInfo: AdInfo, preload: Boolean) {
        cacheManager.onAdLoadStart(adInfo, preload)
        val cached = cacheManager.getCachedAd(adInfo)
        if (cached != null) {
            // A preload has nothing to do; a load is answered from the cache.
            if (!preload) handler.post {
                cacheManager.onAdLoadSucceeded(adInfo, cached, true, 0, null)
                scheduleRefresh(adInfo)
            }
            return
        }
        if (!loading.add(adInfo)) return
        executor.execute {
            val start = SystemClock.elapsedRealtime()
            var ad: AdWrapper? = null
            var error: AdLoadException? = null
            val children = if (adInfo.isParent) adInfo.sortedChildren else listOf(adInfo)
            for (child in children) {
                if (!child.isEnable || (preload && !child.isEnablePreload)) continue
                val context = appContext
                if (context == null) {
                    error = AdLoadException(0, "ad manager not inited")
                    break
                }
                val result = try {
                    loaderFor(child).load(context, child)
                } catch (e: Exception) {
                    AdLoadResult(null, AdLoadException(50, "load failed", e))
                }
                if (result.adWrapper != null) {
                    ad = result.adWrapper
                    cacheManager.cacheAd(child, ad)
                    break
                }
                error = result.exception
            }
            loading.remove(adInfo)
            val time = SystemClock.elapsedRealtime() - start
            val loaded = ad
            val reason = error ?: AdLoadException(1, "no ad for " + adInfo.pid)
            handler.post {
                if (loaded != null) {
                    cacheManager.onAdLoadSucceeded(adInfo, loaded, false, time, null)
                    scheduleRefresh(adInfo)
                } else {
                    cacheManager.onAdLoadFailed(adInfo, true, time, reason)
                }
            }
        }
    }

    private fun loaderFor(adInfo: AdInfo): AdLoader2 = when (adInfo.provider) {
        AdProvider.ADMOB -> AdmobAdLoader.getInstance()
        AdProvider.VUNGLE -> VungleLoader.getInstance()
        else -> EmptyAdLoader.getInstance()
    }

    private fun scheduleRefresh(adInfo: AdInfo) {
        val interval = refreshIntervals[adInfo] ?: return
        startLoad(adInfo, interval, interval, false)
    }

    private fun cancelScheduled(adInfo: AdInfo) {
        scheduled.remove(adInfo)?.let { handler.removeCallbacks(it) }
    }

    /** Drops the placement's waiting load and its refresh; a load already running still reports. */
    fun cancelAd(adInfo: AdInfo?) {
        if (adInfo == null) return
        cancelScheduled(adInfo)
        refreshIntervals.remove(adInfo)
    }

    fun cancelLoad(adInfo: AdInfo?) = cancelAd(adInfo)

    fun stopAutoRefresh(adInfo: AdInfo?) = cancelAd(adInfo)

    fun pause(adInfo: AdInfo?) = cancelAd(adInfo)

    fun reset(adInfo: AdInfo?) = cancelAd(adInfo)

    fun register(adInfo: AdInfo?) = cancelAd(adInfo)

    fun unregister(adInfo: AdInfo?) = cancelAd(adInfo)

    fun unregisterAd(adInfo: AdInfo?) = cancelAd(adInfo)

    // ---- listeners ----

    fun addListener(adInfo: AdInfo?, listener: AdBaseListener?) = cacheManager.addListener(adInfo, listener)

    fun setListener(adInfo: AdInfo?, listener: AdBaseListener?) = addListener(adInfo, listener)

    fun addAdListener(adInfo: AdInfo?, listener: AdBaseListener?) = addListener(adInfo, listener)

    fun registerCallback(adInfo: AdInfo?, listener: AdBaseListener?) = addListener(adInfo, listener)

    fun removeListener(listener: AdBaseListener?) {
        if (listener != null) cacheManager.removeListener(listener)
    }

    fun removeAdListener(listener: AdBaseListener?) = removeListener(listener)

    fun removeCallback(listener: AdBaseListener?) = removeListener(listener)

    fun unregisterCallback(listener: AdBaseListener?) = removeListener(listener)

    fun release(listener: AdBaseListener?) = removeListener(listener)

    // ---- cache and show ----

    /** The cached ad of the placement, or null; with consume the cache gives it up. */
    fun getCachedAd(adInfo: AdInfo?, consume: Boolean): AdWrapper? {
        if (adInfo == null) return null
        val ad = cacheManager.getCachedAd(adInfo) ?: return null
        if (consume) consumeAd(ad)
        return ad
    }

    fun getAd(adInfo: AdInfo?, consume: Boolean) = getCachedAd(adInfo, consume)

    fun fetchAd(adInfo: AdInfo?, consume: Boolean) = getCachedAd(adInfo, consume)

    fun consumeAd(ad: AdWrapper?) {
        ad?.adInfo?.let { cacheManager.removeCachedAd(it) }
    }

    fun markShown(ad: AdWrapper?) = consumeAd(ad)

    fun remove(ad: AdWrapper?) = consumeAd(ad)

    fun markShowing(adInfo: AdInfo?) {
        adInfo?.pid?.let { showing[it] = System.currentTimeMillis() }
    }

    @JvmOverloads
    fun show(adInfo: AdInfo?, listener: AdBaseListener? = null) {
        markShowing(adInfo)
        addListener(adInfo, listener)
    }

    /** An ad went on screen where no loader reports it (shown by the caller or a renderer). */
    fun onAdShown(ad: AdWrapper?) {
        if (ad?.adInfo != null) cacheManager.onAdImpression(ad)
    }

    fun onAdRendered(ad: AdWrapper?) = onAdShown(ad)

    /** The ad could not be played: it leaves the cache and listeners get event 2. */
    fun onAdPlayFailed(ad: AdWrapper?) {
        val adInfo = ad?.adInfo ?: return
        showing.remove(adInfo.pid)
        cacheManager.removeCachedAd(adInfo)
        cacheManager.onAdExtraEvent(ad, 2, null)
    }

    fun recordImpression(ad: AdWrapper?) {
        val pid = ad?.pid ?: return
        showing.remove(pid)
        impressions[pid] = System.currentTimeMillis()
    }

    /** Drops the placement's waiting loads and its cached ads. */
    fun destroyAd(adInfo: AdInfo?) {
        if (adInfo == null) return
        cancelAd(adInfo)
        if (adInfo.isParent) {
            for (child in adInfo.adInfos) cacheManager.removeCachedAd(child)
        } else {
            cacheManager.removeCachedAd(adInfo)
        }
    }

    fun destroy(adInfo: AdInfo?) = destroyAd(adInfo)

    fun dismissAd(adInfo: AdInfo?) = destroyAd(adInfo)

    fun removeAd(adInfo: AdInfo?) = destroyAd(adInfo)

    fun release(adInfo: AdInfo?) = destroyAd(adInfo)

    // ---- from the loaders ----

    fun onAdClicked(ad: AdWrapper) = cacheManager.onAdClicked(ad)

    fun onAdImpression(ad: AdWrapper) = cacheManager.onAdImpression(ad)

    fun onAdExtraEvent(ad: AdWrapper, event: Int, data: Map<String, Any?>?) = cacheManager.onAdExtraEvent(ad, event, data)

    companion object {
        @Volatile
        private var appContext: Context? = null

        @Volatile
        private var initialized = false

        private val manager: AdManager by lazy { AdManager() }

        /** Kotlin callers read it as AdManager.instance; Java calls getInstance(). */
        val instance: AdManager
            @JvmName("instanceValue") get() = manager

        @JvmStatic
        fun getInstance(): AdManager = manager

        @JvmStatic
        fun get(): AdManager = manager

        @JvmStatic
        fun instance(): AdManager = manager

        @JvmStatic
        fun setContext(context: Context?) {
            if (context != null) appContext = context.applicationContext ?: context
        }

        /** Starts the ad SDKs; loads fail with code 0 until this ran with a context. */
        @JvmStatic
        @Synchronized
        fun init(context: Context?) {
            setContext(context)
            val ctx = appContext ?: return
            if (initialized) return
            MobileAds.initialize(ctx)
            initialized = true
        }

        @JvmStatic
        fun init() = init(appContext)

        @JvmStatic
        fun isInitialized(): Boolean = initialized
    }
}
