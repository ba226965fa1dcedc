/*
 * Downloads on-demand font feature modules for the device locale, then loads the fonts they
 * declare into TextStyle. loadFont picks the Config entries whose country or language matches the
 * system locale and requests their modules through the Play split install manager. It follows the
 * session through a state listener. When the session reaches INSTALLED, or the modules were
 * already present, each matching Config reflectively creates its DynamicFont class and passes the
 * fonts that resolve to TextStyle. The loadingFont flag is shared by loadFont and the async
 * callbacks, and it keeps one load in flight.
 */
package com.bratelio.sticker.feature

import app.analytics.EventTracker
import android.content.Context
import android.content.res.Resources
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import core.AppContext
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.bratelio.sticker.moudle.maker.TextStyle
import logging.Logger
import java.util.Locale
import kotlin.reflect.full.createInstance

@Keep
object FontManager {
    private const val TAG = "FontFeatureDelivery"
    /**
     * Guards against overlapping loads. It is cleared when no config matches, when startInstall
     * fails or reports the modules already installed, and on FAILED, CANCELED or INSTALLED for
     * this session.
     */
    private var loadingFont: Boolean = false


    @JvmStatic
    @Synchronized
    fun loadFont() {
        // A call made while a session is still pending returns at once, because only the callbacks
        // clear the flag; such calls are dropped, not queued.
        if (loadingFont) {
            Logger.debug(TAG, "in loading Font, skip")
            return
        }
        loadingFont = true
        Logger.debug(TAG, "start load Font")
        // Reads the locale from the system Resources, so it follows the device setting rather than
        // this app's own configuration.
        val appLocale: Locale = Resources.getSystem().configuration.locale ?: return
        val appCountry = appLocale.country
        val appLanguage = appLocale.language
        val manager = SplitInstallManagerFactory.create(AppContext.getContext())

        manager.installedModules.forEach {
            Logger.debug(TAG, "install module -> $it")
        }

        val request = SplitInstallRequest.newBuilder()

        var added = false
        // Matching is case-insensitive on country or language. For example, ko_JP matches JP by
        // country and KR by language, so both modules are requested.
        val filterLanguage = configs.filter {
            val country = it.country2.lowercase() == appCountry.lowercase()
            val language = it.language2.lowercase() == appLanguage.lowercase()
            country || language
        }
            .onEach {
                added = true
                request.addModule(it.moduleName2)
            }
        val moduleNames = filterLanguage.map { it.moduleName2 }
        // True only when at least one matched module is not installed yet, so the analytics events
        // below fire on real downloads and not on launches where the fonts are already present.
        val firstInstall = moduleNames.isNotEmpty() && moduleNames.any { name -> !manager.installedModules.contains(name) }
        // No config matches this locale, so nothing is requested.
        if (!added) {
            Logger.debug(TAG, "end loadFont : filter empty")
            loadingFont = false
            return
        }

        // Set by the success callback; until then, only updates carrying session id 0 pass the
        // check in the listener.
        var mySessionId = 0
        // lateinit lets the lambda refer to itself so that it can unregister when the session
        // ends.
        lateinit var listener: SplitInstallStateUpdatedListener
        listener = SplitInstallStateUpdatedListener { state ->
            if (state.sessionId() == mySessionId) {
                when (state.status()) {
                    // Download failed.
                    SplitInstallSessionStatus.FAILED -> {
                        Logger.debug(TAG, "Update : FAILED")
                        if (firstInstall) {
                            EventTracker.logEvent("Text_Load_Fail")
                        }
                        manager.unregisterListener(listener)
                        // Clearing the flag lets a later loadFont call retry.
                        loadingFont = false
                    }
                    // Download canceled.
                    SplitInstallSessionStatus.CANCELED -> {
                        Logger.debug(TAG, "Update : CANCELED")
                        manager.unregisterListener(listener)
                        loadingFont = false
                    }
                    // Download requires user confirmation
                    SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                        // Only logged: the flag stays set and the listener stays registered.
                        Logger.debug(TAG, "Update : REQUIRES_USER_CONFIRMATION")
                    }
                    // Unknown state
                    SplitInstallSessionStatus.UNKNOWN -> {
                        Logger.debug(TAG, "Update : UNKNOWN")
                    }
                    // Download started, but not complete yet.
                    SplitInstallSessionStatus.DOWNLOADING -> {
                        Logger.debug(TAG, "Update : DOWNLOADING")
                    }
                    // Download downloaded, continue with the install.
                    SplitInstallSessionStatus.DOWNLOADED -> {
                        Logger.debug(TAG, "Update : DOWNLOADED")
                    }
                    SplitInstallSessionStatus.INSTALLING -> {
                        Logger.debug(TAG, "Update : INSTALLING")
                    }
                    SplitInstallSessionStatus.INSTALLED -> {
                        Logger.debug(TAG, "Update : INSTALLED")
                        if (firstInstall) {
                            EventTracker.logEvent("Text_Load_Succ")
                        }
                        // Fonts are loaded only here, once the modules' classes and resources are
                        // installed.
                        logAssets(filterLanguage)
                        manager.unregisterListener(listener)
                        loadingFont = false
                    }
                    SplitInstallSessionStatus.CANCELING -> {
                        Logger.debug(TAG, "Update : CANCELING")
                    }
                    SplitInstallSessionStatus.PENDING -> {
                        Logger.debug(TAG, "Update : PENDING")
                    }
                }
            }
        }
        // Registered before startInstall so that no early state update is missed.
        manager.registerListener(listener)

        if (firstInstall) {
            EventTracker.logEvent("Text_Load_Start")
        }

        // Runs asynchronously. Success here means a session was created, or session 0 when the
        // modules are already installed; progress arrives through the listener above.
        manager.startInstall(request.build())
            .addOnSuccessListener { sessionId ->
                mySessionId = sessionId
                Logger.debug(TAG, "startInstall onSuccess : $sessionId")
                // Session id 0 means the modules are already installed, so no state updates
                // follow; fonts are loaded at once and the listener is dropped.
                if (sessionId == 0) {
                    manager.unregisterListener(listener)
                    logAssets(filterLanguage)
                    loadingFont = false
                }
            }
            .addOnFailureListener { e ->
                Logger.debug(TAG, "startInstall OnFailure : ${e.message}")
                manager.unregisterListener(listener)
                loadingFont = false
            }
    }

    /**
     * Adds each matched config's fonts to TextStyle; configs already added return at once, so
     * repeated loads add nothing twice.
     */
    @Synchronized
    private fun logAssets(filterLanguage: List<Config>) {
        filterLanguage.forEach {
            it.addToTextStyle()
        }
    }


    /**
     * Implemented by classes inside the font modules and found by name. The map's keys are font
     * resource ids, and the entries are passed on to TextStyle.
     */
    @Keep
    interface DynamicFont {
        fun getDynamicResource(): Map<Int, Pair<String, String>>
    }

    /**
     * One locale-to-module mapping. added is its only mutable field and is part of equals and
     * hashCode, so equality changes after a successful load.
     */
    private class Config(
        private val country: String,
        private val language: String,
        private val moduleName: String,
        private val dynamicClassName: String,
        private var added: Boolean = false
    ) {
        val country2: String get() = country
        val language2: String get() = language
        val moduleName2: String get() = moduleName

        fun addToTextStyle() {
            if (added) return
            try {
                val fontMap = mutableMapOf<Int, Pair<String, String>>()
                // Throws if the module's classes can't be reached in this process; the outer catch
                // logs the error and leaves added false, so a later load retries.
                val kClass = Class.forName(dynamicClassName).kotlin
                Logger.debug(TAG, "Class.forName(dynamicClassName) : $kClass")
                // Uses the singleton when the class is a Kotlin object; otherwise createInstance
                // needs a constructor with no required arguments.
                val o = kClass.objectInstance ?: kClass.createInstance().also {
                    Logger.debug(TAG, "kClass. createInstance : $it")
                }
                val font = (o as DynamicFont).getDynamicResource()
                font.forEach { (id, _) ->
                    try {
                        // getFont serves as a probe, and the typeface is only logged. An id that
                        // throws is left out of fontMap: with ids a and b where b fails, only a is
                        // added.
                        val typeface = ResourcesCompat.getFont(AppContext.getContext(), id)
                        val pairFont = font[id]
                        if (pairFont != null) {
                            fontMap[id] = pairFont
                        }
                        Logger.debug(TAG, "addToStyleText SUCCE -> getFont $id : $typeface")
                    } catch (e: Throwable) {
                        Logger.debug(TAG, "addToStyleText ERROR -> getFont $id : $e")
                    }
                }
                // added becomes true only if at least one font resolved; otherwise the next load
                // tries again.
                if (fontMap.isNotEmpty()) {
                    TextStyle.addFontMap(fontMap)
                    added = true
                }
            } catch (e: Throwable) {
                Logger.debug(TAG, "addToStyleText Exception : $e")
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Config) return false

            if (country != other.country) return false
            if (language != other.language) return false
            if (moduleName != other.moduleName) return false
            if (dynamicClassName != other.dynamicClassName) return false
            if (added != other.added) return false

            return true
        }

        /**
         * Combines the same fields as equals, including added, with the usual multiplier of 31.
         */
        override fun hashCode(): Int {
            var result = country.hashCode()
            result = 31 * result + language.hashCode()
            result = 31 * result + moduleName.hashCode()
            result = 31 * result + dynamicClassName.hashCode()
            result = 31 * result + (if (added) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Config(country=$country, language=$language, moduleName=$moduleName, dynamicClassName=$dynamicClassName, added=$added)"
        }
    }

    /**
     * The fixed locale-to-module table. Its order sets the order of addModule calls and of font
     * loading.
     */
    private val configs = listOf(
        Config("JP", "ja", "font_jp", "com.bratelio.sticker.font.dynamic.JPFontImpl"),
        Config("KR", "ko", "font_kr", "com.bratelio.sticker.font.dynamic.KRFontImpl"),
    )

    @JvmStatic
    fun installOnApplicationOnAttachBaseContext(context: Context) {
        // Makes the code and resources of installed splits available to this context, which
        // addToTextStyle's reflective lookup depends on.
        SplitCompat.install(context)
    }

}
