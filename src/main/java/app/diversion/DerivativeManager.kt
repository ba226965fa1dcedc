package app.diversion

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.EventTracker
import core.AppContext
import logging.Logger

/**
 * Sends the user on to the family's other apps and to store pages. A target is either a link
 * (http(s) or market) opened as it is, or a placement name whose app PackageDiversion picks; that
 * app opens when installed, unless forced to its store page, else its store page opens.
 */
object DerivativeManager {
    private const val TAG = "DerivativeManager"

    /** What a tap on a promotion carries: the app, where the tap came from and why. */
    class Options(
        val packageName: String?,
        val source: String?,
        val appKey: String?,
        val scene: String?,
        val ralreLin: String?,
        val ipName: String?,
    )

    class Builder {
        private var packageName: String? = null
        private var source: String? = null
        private var appKey: String? = null
        private var scene: String? = null
        private var ralreLin: String? = null
        private var ipName: String? = null

        fun setPackageName(value: String?) = apply { packageName = value }
        fun setPackage(value: String?) = setPackageName(value)
        fun app(value: String?) = setPackageName(value)
        fun setSource(value: String?) = apply { source = value }
        fun source(value: String?) = setSource(value)
        fun setFrom(value: String?) = setSource(value)
        fun setPortal(value: String?) = setSource(value)
        fun portal(value: String?) = setSource(value)
        fun setAppKey(value: String?) = apply { appKey = value }
        fun setScene(value: String?) = apply { scene = value }
        fun setChannel(value: String?) = setScene(value)
        fun setAction(value: String?) = setScene(value)
        fun ralreLin(value: String?) = apply { ralreLin = value }
        fun ipName(value: String?) = apply { ipName = value }
        fun build() = Options(packageName, source, appKey, scene, ralreLin, ipName)
    }

    @JvmStatic fun builder() = Builder()
    @JvmStatic fun newBuilder() = Builder()

    // The placements (PackageDiversion's source tags) that each entry point promotes.
    @JvmStatic fun getDefaultTarget() = "default"
    @JvmStatic fun getDefaultSource() = "default"
    @JvmStatic fun getDefaultUrl() = "GP-Link"
    @JvmStatic fun getUrl() = "GP-Link"
    @JvmStatic fun getLink() = "GP-Link"
    @JvmStatic fun getGpLink() = "GP-Link"
    @JvmStatic fun storeLink() = "GP-Link"
    @JvmStatic fun storeUrl() = "GP-Link"
    @JvmStatic fun getStoreUrl() = "GP-Link"
    @JvmStatic fun getStoreSource() = "GP-Link"
    @JvmStatic fun getStoreTarget() = "GP-Link"
    @JvmStatic fun groupLink() = "lb"
    @JvmStatic fun getData() = "sticker"
    @JvmStatic fun getDerivative() = "sticker"
    @JvmStatic fun source() = "pack"
    @JvmStatic fun getDiversionSource() = "SD2nd"
    @JvmStatic fun premiumSource() = "SD2nd"
    @JvmStatic fun getPortal() = "TopBar"

    @JvmStatic
    fun open(context: Context?, target: String?, force: Boolean) {
        val ctx = context ?: AppContext.getContext()
        if (target.isNullOrEmpty()) return
        val uri = Uri.parse(target)
        if (uri.scheme == "http" || uri.scheme == "https" || uri.scheme == "market") {
            view(ctx, uri)
            return
        }
        openPackage(ctx, PackageDiversion.resolveTarget(target).packageName, target, force)
    }

    @JvmStatic fun openStore(context: Context?, target: String?, force: Boolean) = open(context, target, force)
    @JvmStatic fun openUrl(context: Context?, target: String?, force: Boolean) = open(context, target, force)
    @JvmStatic fun openTarget(context: Context?, target: String?, force: Boolean) = open(context, target, force)
    @JvmStatic fun openGooglePlay(context: Context?, target: String?, force: Boolean) = open(context, target, force)
    @JvmStatic fun openPortal(context: Context?, target: String?, force: Boolean) = open(context, target, force)
    @JvmStatic fun openDerivative(context: Context?, target: String?, force: Boolean) = open(context, target, force)
    @JvmStatic fun openDiversion(context: Context?, target: String?, force: Boolean) = open(context, target, force)
    @JvmStatic fun openPremium(context: Context?, target: String?, force: Boolean) = open(context, target, force)
    @JvmStatic fun openGroupLink(context: Context?, target: String?, force: Boolean) = open(context, target, force)
    @JvmStatic fun launch(context: Context?, target: String?, force: Boolean) = open(context, target, force)

    /** WhatsApp too old for stickers: its store page. */
    @JvmStatic
    fun openVersionUpdate(context: Context?, whatsAppVersion: Any?) {
        Logger.d(TAG, "update WhatsApp from $whatsAppVersion")
        open(context, "https://play.google.com/store/apps/details?id=com.whatsapp", true)
    }

    @JvmStatic
    fun open(options: Options) {
        track(options)
        val pkg = options.packageName
            ?: PackageDiversion.resolveTarget(options.ipName ?: options.source ?: getDefaultTarget()).packageName
        openPackage(AppContext.getContext(), pkg, options.source ?: "", false)
    }

    /** A promotion opened from a screen: reported, then the promoted app (or its store page). */
    @JvmStatic
    fun open(context: Context?, options: Options, force: Boolean) {
        track(options)
        val pkg = options.packageName
            ?: PackageDiversion.resolveTarget(options.ipName ?: options.source ?: getDefaultTarget()).packageName
        openPackage(context ?: AppContext.getContext(), pkg, options.source ?: "", force)
    }

    @JvmStatic fun start(options: Options) = open(options)
    @JvmStatic fun launch(options: Options) = open(options)

    /** Reports a tap on a promotion. */
    @JvmStatic
    fun track(options: Options) {
        val params = HashMap<String, String>()
        options.packageName?.let { params["package"] = it }
        options.source?.let { params["portal"] = it }
        options.scene?.let { params["scene"] = it }
        options.ralreLin?.let { params["ralrelin"] = it }
        options.ipName?.let { params["ip"] = it }
        EventTracker.logEventWithParams("Derivative_Click", params)
    }

    @JvmStatic fun report(options: Options) = track(options)

    private fun openPackage(context: Context, pkg: String, source: String, force: Boolean) {
        val launch = context.packageManager.getLaunchIntentForPackage(pkg)
        if (launch != null && !force && pkg != context.packageName) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launch)
            return
        }
        val referrer = Uri.encode("utm_source=${context.packageName}&utm_medium=$source")
        view(context, Uri.parse("https://play.google.com/store/apps/details?id=$pkg&referrer=$referrer"))
    }

    private fun view(context: Context, uri: Uri) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Logger.w(TAG, "nothing opens $uri")
        }
    }
}
