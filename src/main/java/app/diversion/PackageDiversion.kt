/*
 * Chooses which companion app to promote for an ad slot, and reports which companion apps are
 * already installed. resolveTarget reads a JSON map from Firebase Remote Config and matches the ad
 * id to a slot entry. It then makes weighted random picks of an Android package and an iOS id,
 * usually after dropping packages that refreshPackages finds installed, and createTarget fills any
 * missing value with fallbacks. The scanned package list is cached in the object for all callers
 * and rebuilt under a lock at most about every 30 seconds while it is non-empty.
 * sendExistingPackages runs the install report once, on a background thread, guarded by an atomic
 * flag and a stored preference.
 */
package app.diversion

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.calrolin.common.utils.RandomUtils

import core.AppContext

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

import app.session.Prefs

import config.AppBuildConfig

object PackageDiversion {
    private var defaultId: String? = null
    /**
     * Time of the last successful package scan in System.currentTimeMillis milliseconds, compared
     * with the 30 second window in refreshPackages.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Replaced as a whole list by refreshPackages; while it is empty, packagesOrSelf substitutes
     * the running app's own package.
     */
    private var installedPackages: MutableList<kotlin.String> = mutableListOf()
    /**
     * Package names checked with getApplicationInfo on each scan and added when that app is
     * enabled, even if they handle neither link scheme.
     */
    private val extraPackages = mutableSetOf<kotlin.String>()
    /**
     * Set while a report thread runs, so overlapping sendExistingPackages calls start only one
     * thread.
     */
    private val reportRunning = AtomicBoolean(false)

    private var defaultPackageName: String? = null

    /**
     * Short labels for known packages, used as the portal value in install events and as keys in
     * getLabelToPackage; any package not listed gets "other".
     */
    private val packageLabels =
        mapOf(
            "com.dratetia.personal" to "PER",
            "com.dratetia.textsticker" to "Text",
            "com.style.sticker" to "HD",
            "com.stickerstudio.text" to "2023",
            "com.style.personal" to "Anim",
            "com.stickerstudio.sticktok" to "Sticktok",
            "com.stickermobi.avatarmaker" to "NeKu",
            "com.wastickerkit.stickerkit" to "StickerKit",
            "com.telegramsticker.tgsticker" to "TGSticker",
            "com.lokiai.facetoon" to "HD2023",
        )

    /**
     * Fixed list returned unchanged by getSourceTags and not read elsewhere in this object.
     */
    private val sourceTags =
        listOf(
            "GP-Link",
            "maker_choose",
            "lb",
            "sticker",
            "pack",
            "SD2nd",
            "Hover",
            "TopBar",
        )

    /**
     * Builds the result with fallbacks per value: a null or empty Android package becomes
     * defaultPackageName, then the running app's package; a null or empty iOS id becomes
     * defaultId, then a placeholder string. TextUtils.isEmpty treats null and "" alike, and each
     * !! runs only after that non-empty check.
     */
    private fun createTarget(
        adSource: String,
        androidPackage: String? = null,
        iosId: String? = null,
        videoPortal: Pair<String, Boolean> = Pair("", false),
        style: Int = 0,
    ): DerivativeApp {
        val finalPackage =
            when {
                !TextUtils.isEmpty(androidPackage) -> androidPackage!!
                !TextUtils.isEmpty(defaultPackageName) -> defaultPackageName!!
                else -> AppContext.getContext().packageName
            }
        val finalId =
            when {
                !TextUtils.isEmpty(iosId) -> iosId!!
                !TextUtils.isEmpty(defaultId) -> defaultId!!
                else -> "YOUR_IOS_APP_ID"
            }
        return DerivativeApp(
            adSource,
            finalPackage,
            finalId,
            videoPortal,
            style,
        )
    }

    /**
     * Never returns an empty list: with no scanned packages it yields the running app's own
     * package, so exclusion and reporting still see the current app.
     */
    private fun packagesOrSelf(): List<kotlin.String> = installedPackages.ifEmpty { mutableListOf(AppContext.getContext().packageName) }

    private fun refreshPackages() {
        // 结果缓存约 30 秒，避免频繁调用 queryIntentActivities。
        synchronized(this) {
            // The cache is reused only when it is non-empty, so a scan that found nothing is
            // repeated on every call.
            if (installedPackages.isNotEmpty() && System.currentTimeMillis() - lastRefreshTime < 30_000) return
            try {
                // Collects every package with an activity that handles either link scheme; the
                // contains check skips packages already found by the first query.
                val tempPackages = mutableListOf<kotlin.String>()
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("meme://links.example"))
                val list =
                    AppContext.getContext().packageManager.queryIntentActivities(
                        intent,
                        PackageManager.GET_META_DATA,
                    )
                for (resolveInfo in list) {
                    val activityInfo = resolveInfo?.activityInfo ?: continue
                    if (!TextUtils.isEmpty(activityInfo.packageName) && !tempPackages.contains(activityInfo.packageName)) {
                        tempPackages.add(activityInfo.packageName)
                    }
                }
                intent.setData(Uri.parse("avatar://avatar.example"))
                for (resolveInfo in AppContext.getContext().packageManager.queryIntentActivities(
                    intent,
                    PackageManager.GET_META_DATA,
                )) {
                    val activityInfo = resolveInfo?.activityInfo ?: continue
                    if (!TextUtils.isEmpty(activityInfo.packageName) && !tempPackages.contains(activityInfo.packageName)) {
                        tempPackages.add(activityInfo.packageName)
                    }
                }
                for (pkg in extraPackages) {
                    // getApplicationInfo throws when the package is not installed, and that
                    // package is then simply left out.
                    try {
                        val applicationInfo = AppContext.getContext().packageManager.getApplicationInfo(pkg, 0) ?: continue
                        if (applicationInfo.enabled) {
                            tempPackages.add(pkg)
                        }
                    } catch (e: Exception) {
                    }
                }
                // The timestamp and list change only after every query succeeds; if a query
                // throws, the previous cache stays as it was.
                lastRefreshTime = System.currentTimeMillis()
                installedPackages = tempPackages
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends one Install event per installed companion package other than this app, then a Count
     * event whose value counts this app too: two other packages give "3". If no other package is
     * found, nothing is sent and the preference stays unset, so a later sendExistingPackages call
     * tries again.
     */
    private fun reportInstalledPackages(eventSender: (eventName: kotlin.String, kv: Map<kotlin.String, kotlin.String?>?, fromScroll: kotlin.String?, eventAlias: kotlin.String?) -> Unit) {
        refreshPackages()
        val filterPackages = mutableListOf<kotlin.String>()
        val packages = packagesOrSelf()
        for (pkg in packages) {
            if (TextUtils.equals(AppContext.getContext().packageName, pkg)) continue
            filterPackages.add(pkg)
        }
        if (filterPackages.isEmpty()) return
        for (pkg in filterPackages) {
            eventSender(
                "Install",
                mapOf("portal" to (packageLabels[pkg] ?: "other")),
                "Package",
                "Report",
            )
        }
        eventSender(
            "Install",
            mapOf("portal" to (filterPackages.size + 1).toString()),
            "Count",
            "Report",
        )
        Prefs.getInstance().put("lib_diversion:send_exist_pkg", true)
    }

    fun resolveTarget(adId: String?): DerivativeApp {
        // A null ad id becomes "", which no key can match because empty keys are skipped, so only
        // the "default" entry can apply.
        val finalAdId = adId ?: ""
        val jsonMapStr =
            try {
                // getRemoteString is tried first; if it throws, the value is read directly from
                // Remote Config, and if that throws too the all-fallback target is returned.
                AppBuildConfig.getRemoteString(FirebaseRemoteConfig.getInstance(), "app_derivative_v4")
            } catch (e: Throwable) {
                try {
                    FirebaseRemoteConfig.getInstance().getString("app_derivative_v4")
                } catch (e2: Throwable) {
                    e2.printStackTrace()
                    return createTarget(finalAdId)
                }
            }
        try {
            if (TextUtils.isEmpty(jsonMapStr)) {
                // 远程配置为空，直接用默认配置
                return createTarget(finalAdId)
            }
            val map = JSONObject(jsonMapStr)
            var portalConfig: JSONObject? = null
            val keys = map.keys()
            while (keys.hasNext()) {
                val next = keys.next()
                if (!TextUtils.isEmpty(next)) {
                    // Keys are compared case-insensitively, and the first match in the JSON key
                    // iteration order is used.
                    if (TextUtils.equals(next.lowercase(Locale.getDefault()), finalAdId.lowercase(Locale.getDefault()))) {
                        portalConfig = map.getJSONObject(next)
                        break
                    }
                }
            }
            if (portalConfig == null && map.has("default")) portalConfig = map.getJSONObject("default")
            // 未命中广告位且无 default 配置：使用默认配置
            if (portalConfig == null) return createTarget(finalAdId)
            val androidPortal = portalConfig.optJSONObject("android")
            val videoPortal = portalConfig.optJSONObject("action")
            val iosPortal = portalConfig.optJSONObject("ios")
            // 是否剔除已安装的包：默认 true
            val skipInstallApp = portalConfig.optBoolean("skip_install_app", true)
            val style = portalConfig.optInt("style", 0)
            // 按权重随机安卓：androidPortal 为 null 时结果为 null，走 createTarget 默认
            var androidPackage: String? = null
            // Weights are 0 when a value is not an integer. A zero-weight package never becomes
            // the pick, because it adds nothing to the running sum.
            val androidMap = HashMap<kotlin.String, Int>()
            var androidTotalWeight = 0
            androidPortal?.keys()?.forEach { key ->
                val value = androidPortal.optInt(key, 0)
                androidMap[key] = value
                androidTotalWeight += value
            }
            // Installed packages, including this app through packagesOrSelf, are removed together
            // with their weight: {a:3, b:5} with b installed leaves only a, with total 3. If every
            // candidate is installed, the map is empty and createTarget falls back.
            if (androidPortal != null && skipInstallApp) {
                refreshPackages()
                val installedPackages = packagesOrSelf()
                for (pkg in installedPackages) {
                    val value = androidMap.remove(pkg)
                    if (value != null) {
                        androidTotalWeight -= value
                    }
                }
            }
            if (androidMap.isNotEmpty()) {
                // Walks keys in HashMap order, adding weights, and takes the first key whose
                // running sum exceeds the draw. With {a:3, b:5} visited as a then b, a draw of 2
                // gives a (3 > 2), and a draw of 4 gives b (3, then 8 > 4). The isEmpty check at
                // the top stops the loop once a key is chosen.
                val randomNumber = RandomUtils.nextInt(0, androidTotalWeight)
                var currentWeight = 0
                for (pkg in androidMap.keys) {
                    if (!TextUtils.isEmpty(androidPackage)) break
                    currentWeight += androidMap[pkg]!!
                    if (currentWeight > randomNumber) {
                        androidPackage = pkg
                    }
                }
            }
            // iOS ids use the same weighted pick but are not filtered against installed packages.
            var iosId: String? = null
            val iosMap = HashMap<kotlin.String, Int>()
            var iosTotalWeight = 0
            iosPortal?.keys()?.forEach { key ->
                val value = iosPortal.optInt(key, 0)
                iosMap[key] = value
                iosTotalWeight += value
            }
            if (iosMap.isNotEmpty()) {
                val randomNumber = RandomUtils.nextInt(0, iosTotalWeight)
                var currentWeight = 0
                for (id in iosMap.keys) {
                    if (!TextUtils.isEmpty(iosId)) break
                    currentWeight += iosMap[id]!!
                    if (currentWeight > randomNumber) {
                        iosId = id
                    }
                }
            }
            // The action entry supplies a URL and whether to open it in an in-app web view;
            // without that entry the pair is an empty URL and false.
            val videoPortalPair =
                videoPortal?.let {
                    Pair(it.optString("url"), it.optBoolean("in_app_webview", false))
                } ?: Pair("", false)
            return createTarget(finalAdId, androidPackage, iosId, videoPortalPair, style)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Reached only after an exception inside the parsing block, which is printed and otherwise
        // ignored.
        return createTarget(finalAdId)
    }

    /**
     * 返回已安装的衍生应用 标签 -> 包名 的映射；forInstall 为 false 时排除当前应用。
     */
    fun getLabelToPackage(forInstall: Boolean): Map<String, String> {
        refreshPackages()
        val packages = mutableListOf<kotlin.String>()
        for (pkg in packagesOrSelf()) {
            // With forInstall true the running app is kept, and when the scan found nothing it is
            // the only entry.
            if (forInstall || !TextUtils.equals(AppContext.getContext().packageName, pkg)) {
                packages.add(pkg)
            }
        }
        // Labels are not unique: every unlisted package maps to "other", and a later package with
        // the same label replaces the earlier one, so the map can hold fewer entries than there
        // are packages.
        val result = LinkedHashMap<String, String>()
        for (pkg in packages) {
            val label = packageLabels[pkg] ?: "other"
            result[label] = pkg
        }
        return result
    }

    /**
     * 从远程配置 JSON 中按权重选出一个下发的 android 包名；安卓清单为空则返回 null。
     *
     * 与 resolveTarget 内的 android 选择逻辑一致：遍历候选包名累加权重，
     * 用 RandomUtils.nextInt(0, total) 随机数落入的区间返回；可按配置剔除已安装的包。
     */
    fun pickAndroidKey(reward: JSONObject?): kotlin.String? {
        if (reward == null) return null
        // Unlike resolveTarget, this reads android and skip_install_app straight from the given
        // object, and a missing or fully installed android list returns null rather than a
        // fallback package.
        val androidPortal = reward.optJSONObject("android")
        val skipInstallApp = reward.optBoolean("skip_install_app", true)
        var androidPackage: String? = null
        val androidMap = HashMap<kotlin.String, Int>()
        var androidTotalWeight = 0
        androidPortal?.keys()?.forEach { key ->
            val value = androidPortal.optInt(key, 0)
            androidMap[key] = value
            androidTotalWeight += value
        }
        if (androidPortal != null && skipInstallApp) {
            refreshPackages()
            for (pkg in packagesOrSelf()) {
                androidMap.remove(pkg)?.let { androidTotalWeight -= it }
            }
        }
        if (androidMap.isNotEmpty()) {
            val randomNumber = RandomUtils.nextInt(0, androidTotalWeight)
            var currentWeight = 0
            for (pkg in androidMap.keys) {
                if (!TextUtils.isEmpty(androidPackage)) break
                currentWeight += androidMap[pkg]!!
                if (currentWeight > randomNumber) {
                    androidPackage = pkg
                }
            }
        }
        return androidPackage
    }

    fun sendExistingPackages(
        eventSender: (
            eventName: kotlin.String,
            kv: Map<kotlin.String, kotlin.String?>?,
            fromScroll: kotlin.String?,
            eventAlias: kotlin.String?,
        ) -> Unit,
    ) {
        // The preference is checked here and again inside the thread, because a report that
        // finishes between this check and the thread start would otherwise be sent twice.
        if (Prefs.getInstance().getBoolean("lib_diversion:send_exist_pkg", false)) return
        // compareAndSet lets only one caller start a thread at a time, and the finally block
        // clears the flag even when reporting throws.
        if (!reportRunning.compareAndSet(false, true)) return
        // Package queries and event sending run off the calling thread, so eventSender is invoked
        // from this new thread.
        Thread {
            try {
                if (!Prefs.getInstance().getBoolean("lib_diversion:send_exist_pkg", false)) reportInstalledPackages(eventSender)
            } finally {
                reportRunning.set(false)
            }
        }.start()
    }

    fun getSourceTags() = sourceTags
}
