package adconfig

import app.ad.AdInfo
import app.config.RemoteConfigManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Ad settings from remote config key "ad_conf", a JSON object:
 * "pids" maps a placement id to its ad ids (entries of AdInfo.parseWithChildren: id, timeout,
 * delay, preload, enable, w); the other fields are the timing and switch values below. With no
 * remote value the built-in placements below serve (Google's published sample ad units), and
 * feed placements have none, so feeds show no ad items.
 */
object AdConfig {
    private const val KEY = "ad_conf"

    private const val OPEN = "A:O:ca-app-pub-3940256099942544/9257395921"
    private const val INTERSTITIAL = "A:I:ca-app-pub-3940256099942544/1033173712"
    private const val BANNER = "A:B_B:ca-app-pub-3940256099942544/6300978111"
    private const val REWARD = "A:R:ca-app-pub-3940256099942544/5224354917"
    private const val NATIVE = "A:N_I:ca-app-pub-3940256099942544/2247696110"

    private val DEFAULT_PIDS = mapOf(
        OPEN to listOf("fn1"),
        INTERSTITIAL to listOf("csi1", "pdd1", "sdd1", "edd1", "psd1", "spac1", "sac1", "pac1"),
        BANNER to listOf("pdb1", "sdb1", "sgb1", "spb1", "stb1", "sb1", "tmb1", "ssdb1", "meb1", "bdb1"),
        REWARD to listOf("pdr1", "pdhr1", "sdhr1", "spdhr1"),
        NATIVE to listOf("mi1", "qdlg", "pdn2"),
    )

    private var cachedRaw: String? = null
    private var cachedConf: JSONObject? = null
    private var usingDefault = true

    private fun defaultConf(): JSONObject {
        val pids = JSONObject()
        for ((id, names) in DEFAULT_PIDS) {
            for (name in names) pids.put(name, JSONArray().put(JSONObject().put("id", id)))
        }
        return JSONObject().put("pids", pids)
    }

    @Synchronized
    private fun conf(): JSONObject {
        val raw = RemoteConfigManager.getInstance().getBundleString(KEY)
        val cached = cachedConf
        if (cached != null && raw == cachedRaw) return cached
        val parsed = if (raw.isNullOrBlank()) null else runCatching { JSONObject(raw) }.getOrNull()
        usingDefault = parsed == null
        return (parsed ?: defaultConf()).also {
            cachedRaw = raw
            cachedConf = it
        }
    }

    /**
     * The placement's AdInfo, a parent holding its ad ids; invalid when the placement has none. A
     * pid "code#n" (one feed slot) takes the ad ids of "code" and keeps its own pid.
     */
    @JvmStatic
    fun getAdInfo(pid: String?): AdInfo {
        val pids = conf().optJSONObject("pids")
        val ids = pids?.optJSONArray(pid) ?: pids?.optJSONArray(pid?.substringBefore('#'))
        return AdInfo.parseWithChildren(pid, ids)
    }

    @JvmStatic fun of(pid: String?) = getAdInfo(pid)
    @JvmStatic fun create(pid: String?) = getAdInfo(pid)
    @JvmStatic fun createAdInfo(pid: String?) = getAdInfo(pid)
    @JvmStatic fun forPlacement(pid: String?) = getAdInfo(pid)
    @JvmStatic fun get(pid: String?) = getAdInfo(pid)
    @JvmStatic fun getAd(pid: String?) = getAdInfo(pid)
    @JvmStatic fun infoFor(pid: String?) = getAdInfo(pid)

    /** Load timeout (ms) of an ad id that sets none. */
    @JvmStatic fun getDefaultTimeout(): Long = conf().optLong("timeout", 10_000L)

    /** How long (ms) a loaded ad stays usable in the cache. */
    @JvmStatic fun getCacheTimeout(): Long = conf().optLong("cache_timeout", 3_600_000L)

    /** Delay (ms) before a page's first banner load. */
    @JvmStatic fun getReloadDelay(): Long = conf().optLong("load_delay", 0L)
    @JvmStatic fun getLoadTimeout(): Long = getReloadDelay()

    /** Refresh interval (ms) of a shown banner; 0 = no refresh. */
    @JvmStatic fun getLoadConfig(): Long = conf().optLong("banner_refresh", 0L)
    @JvmStatic fun getDefaultConfig(): Long = getLoadConfig()
    @JvmStatic fun defaultConfig(): Long = getLoadConfig()
    @JvmStatic fun defaultOptions(): Long = getLoadConfig()
    @JvmStatic fun loadOptions(): Long = getLoadConfig()
    @JvmStatic fun loadParams(): Long = getLoadConfig()
    @JvmStatic fun loadExtras(): Long = getLoadConfig()

    /** True while the built-in placements serve, that is no remote ad config was had. */
    @JvmStatic
    @Synchronized
    fun getDefaultInfo(): Boolean {
        conf()
        return usingDefault
    }

    private fun switchOf(key: String): Pair<Boolean, Int> {
        val v = conf().optJSONArray(key)
        return Pair(v?.optBoolean(0, true) ?: true, v?.optInt(1, 0) ?: 0)
    }

    /** [on, value] switches: the download interstitial, the download dialog, the share dialog ad. */
    @JvmStatic fun getInterstitialConfig(): android.util.Pair<Boolean, Int> =
        switchOf("interstitial").let { android.util.Pair(it.first, it.second) }

    @JvmStatic fun getDownloadDialogSwitch(): android.util.Pair<Boolean, Int> =
        switchOf("download_dialog").let { android.util.Pair(it.first, it.second) }

    @JvmStatic fun getAdFlags(): Pair<Boolean, Int> = switchOf("share_ad")

    /** AdShowLimiter: actions before the first ad, and actions between two ads. */
    @JvmStatic fun stickerDownloadMinCount(): Int = conf().optInt("sticker_download_min", 1)
    @JvmStatic fun stickerDownloadInterval(): Int = conf().optInt("sticker_download_interval", 2)
    @JvmStatic fun packPreviewMinCount(): Int = conf().optInt("pack_preview_min", 1)
    @JvmStatic fun packPreviewInterval(): Int = conf().optInt("pack_preview_interval", 2)
}
