/*
 * Runs the User Messaging Platform consent flow for an activity. It decides whether consent must
 * be asked, refreshes consent information, loads a form and shows it. It then maps the stored
 * IABTCF_PurposeConsents string onto Firebase Analytics consent and analytics events. A request
 * must first load a form through requestConsentUpdate; while consentForm is null, show only
 * reports (false, false). Companion state (the cached consentStatus, the consentShown flag and a
 * main-thread Handler) is shared by every instance, and each new CMPHelper overwrites
 * consentStatus in init. A posted timeout races the SDK callbacks, and ListenerWrapper lets only
 * the first result reach the caller.
 */
package app.consent

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.TextUtils
import app.analytics.EventTracker
import app.config.RemoteConfigManager
import core.AppContext
import ui.ProgressHelper
import config.AppBuildConfig
import logging.Logger
import app.media.ToastUtils
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.lokiai.facetoon.R
import com.squareup.moshi.Moshi
import com.bratelio.sticker.ads.cmp.CMPConfig
import com.bratelio.sticker.ads.cmp.CMPConfigJsonAdapter
import java.util.EnumMap
import java.util.Locale

class CMPHelper(private val activity: Activity) {
    companion object {
        private const val TAG = "CMPHelper"

        /**
         * Uppercase country codes compared with the default locale's country; a locale not listed
         * here makes isCmpActive return false unless the debug flag forces it on.
         */
        private val euCountries = listOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"
        )

        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Set only when a form is shown for FirstOpen, ColdOpen or HotOpen; showType uses it to
         * tell HotOpen from ColdOpen, and retry_mode 1 in shouldRequestConsent uses it to ask at
         * most once per process.
         */
        private var consentShown = false

        /**
         * Starts as REQUIRED until an instance's init copies the SDK value; later refreshed after
         * updates, update failures and form dismissal, and forced to UNKNOWN when a form fails to
         * load.
         */
        private var consentStatus: Int = ConsentInformation.ConsentStatus.REQUIRED

        /**
         * An empty stored purpose string means nothing has been recorded yet, giving FirstOpen;
         * otherwise HotOpen if a form was already shown in this process, else ColdOpen.
         */
        @JvmStatic
        val showType
            get() = if (TextUtils.isEmpty(getPurposeConsents())) {
                ShowType.FirstOpen
            } else {
                if (consentShown) ShowType.HotOpen else ShowType.ColdOpen
            }

        /**
         * Maps the purpose string to a level: 0 for empty or exactly "0", 3 for exactly eleven
         * '1's, 2 for any other string containing a '1', and 1 for the rest. Example:
         * "10100000000" gives 2 and "00000000000" gives 1.
         */
        private fun computePurposeLevel(): Int {
            val purposeConsents = getPurposeConsents()
            Logger.d(TAG, "IABTCF_PurposeConsents : $purposeConsents")
            return if (TextUtils.isEmpty(purposeConsents)) {
                0
            } else if (TextUtils.equals("11111111111", purposeConsents)) {
                3
            } else if (TextUtils.equals("0", purposeConsents)) {
                0
            } else if (purposeConsents.contains("1")) {
                2
            } else {
                1
            }
        }

        /**
         * A missing key or a stored null both come back as "", which the callers treat as no
         * consent recorded.
         */
        private fun getPurposeConsents(): String {
            return PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .getString("IABTCF_PurposeConsents", "") ?: ""
        }

        /**
         * Parses the remote config's cmp JSON on every call; a null parse result falls back to a
         * default CMPConfig.
         */
        private fun loadConfig(): CMPConfig {
            val moshi = Moshi.Builder().build()
            val config = CMPConfigJsonAdapter(moshi)
                .fromJson(RemoteConfigManager.getInstance().cmp)
            return config ?: CMPConfig()
        }

        /**
         * Runs on the main handler after update_timeout ms. If no SDK callback has completed the
         * wrapper yet, it logs the timeout and reports false, and the wrapper then drops any later
         * SDK result.
         */
        private fun onConsentTimeout(listenerWrapper: ListenerWrapper) {
            if (!listenerWrapper.isCompleted()) {
                EventTracker.logEvent("CMP_Update_OutTime")
                listenerWrapper.onUpdateResult(false)
            }
        }

        @JvmStatic
        fun resetConsent(activity: Activity) {
            // Clears the SDK's stored consent; the cached companion consentStatus is left as it
            // was.
            UserMessagingPlatform.getConsentInformation(activity).reset()
        }

        /**
         * 完整的 CMP 流程：请求更新 → 弹出表单。
         */
        fun startConsentFlow(activity: Activity) {
            // Stays visible until the forced update reports. With forceUpdate, success only comes
            // from a loaded form, so show(Setting) then has a form, and Setting always passes
            // show's need check.
            ProgressHelper.show(activity)
            val helper = CMPHelper(activity)
            helper.requestConsentUpdate(true, object :
                UpdateResultListener {
                override fun onUpdateResult(success: Boolean) {
                    ProgressHelper.dismiss()
                    if (success) {
                        helper.show(ShowType.Setting)
                    } else {
                        ToastUtils.showShortRes(activity, R.string.try_again)
                    }
                }
            })
        }

        //已完成
        @JvmStatic
        fun isConsentSatisfied(): Boolean {
            // Outside the CMP scope consent counts as satisfied; inside it only a cached OBTAINED
            // status does.
            if (!isCmpActive()) {
                return true
            }
            return consentStatus == ConsentInformation.ConsentStatus.OBTAINED
        }

        // 是否开启 CMP
        fun isCmpActive(): Boolean {
            // The debug flag overrides both the country check and the enable-time check.
            if (AppBuildConfig.getValue("debug_cmp_force_enable") == true) {
                return true
            }
            return if (!euCountries.contains(Locale.getDefault().country.uppercase(Locale.ROOT))) {
                Logger.d(TAG, "isOpenCMP (not in country): false")
                false
            } else {
                val config = loadConfig()
                // enable_time is compared with epoch milliseconds; CMP turns on only strictly
                // after that moment.
                if (System.currentTimeMillis() > config.enable_time) {
                    Logger.d(TAG, "isOpenCMP (> time): true")
                    true
                } else {
                    Logger.d(TAG, "isOpenCMP (< time): false")
                    false
                }
            }
        }

        //是否需要更新
        fun shouldRequestConsent(): Boolean {
            if (!isCmpActive()) {
                return false
            }
            // NOT_REQUIRED, REQUIRED and UNKNOWN all return here, so the purpose-level and retry
            // checks below only see the remaining status, OBTAINED.
            if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                return false
            }
            if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED || consentStatus == ConsentInformation.ConsentStatus.UNKNOWN) {
                return true
            }
            // For OBTAINED, levels 2 and 3 count as accepted and need no new request; levels 0 and
            // 1 fall through to the retry mode.
            if (computePurposeLevel() != 0 && computePurposeLevel() != 1) {
                return false
            }
            // retry_mode 0 never asks again, 1 asks only if no form was shown yet in this process,
            // and any other value always asks again.
            return when (loadConfig().retry_mode) {
                0 -> false
                1 -> !consentShown
                else -> true
            }
        }
    }

    private val consentInfo: ConsentInformation
    /**
     * Set only by onFormLoaded and kept across later updates.
     */
    private var consentForm: ConsentForm? = null

    /**
     * Fills all four Firebase consent types from single characters of the purpose string.
     * Analytics and ad storage follow index 0; ad user data and ad personalization follow index 3.
     * Example: "0001…" grants only the last two, and "" denies all four.
     */
    private fun updateFirebaseConsent() {
        val purposeConsents: String? = getPurposeConsents()
        val consentSettings: MutableMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> =
            EnumMap(
                FirebaseAnalytics.ConsentType::class.java
            )
        putConsent(purposeConsents, consentSettings, FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, 0)
        putConsent(purposeConsents, consentSettings, FirebaseAnalytics.ConsentType.AD_STORAGE, 0)
        putConsent(purposeConsents, consentSettings, FirebaseAnalytics.ConsentType.AD_USER_DATA, 3)
        putConsent(purposeConsents, consentSettings, FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, 3)
        Logger.d(TAG, "Firebase Analysis Info : ")
        FirebaseAnalytics.getInstance(AppContext.get()).setConsent(consentSettings)
    }

    /**
     * allowLoadAd is true when the purpose level after dismissal is 2 or 3; hasInstalledAlready is
     * true when the form was shown and false when show skipped it.
     */
    interface ShowResultListener {
        fun onShowResult(allowLoadAd: Boolean, hasInstalledAlready: Boolean)
    }

    /**
     * success is true when the update needed no form or a form loaded, and false on a skipped
     * request, an SDK failure or the timeout.
     */
    interface UpdateResultListener {
        fun onUpdateResult(success: Boolean)
    }

    /**
     * 包装 UpdateResultListener，确保并发只会回调一次。
     * 竞态来源：SDK 回调与超时保底。
     */
    private class ListenerWrapper(private val listener: UpdateResultListener?) :
        UpdateResultListener {
        /**
         * Guarded by the wrapper's monitor through both synchronized methods; once true, every
         * later result is dropped.
         */
        private var completed = false

        @Synchronized
        override fun onUpdateResult(success: Boolean) {

            if (completed) {
                return
            }
            completed = true
            listener?.onUpdateResult(success)
        }

        @Synchronized
        fun isCompleted() = completed
    }

    init {
        // 优先初始化consentInfo才能获取弹窗状态
        consentInfo = UserMessagingPlatform.getConsentInformation(activity)
        // Overwrites the shared companion status, so companion checks follow the most recently
        // constructed helper.
        consentStatus = consentInfo.consentStatus
    }

    /**
     * Grants only when the character at index is '1'; a null string or one too short to reach
     * index yields DENIED.
     */
    private fun putConsent(
        purposeConsents: String?,
        consentSettings: MutableMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>,
        storage: FirebaseAnalytics.ConsentType,
        index: Int,
    ) {
        val isGranted = purposeConsents?.let {
            it.length > index && it[index] == '1'
        } ?: false
        consentSettings.put(
            storage,
            if (isGranted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        )
    }

    /**
     * Presents the loaded form when the Setting type is used, the status is REQUIRED, or it is
     * OBTAINED with purpose level 0 or 1; this matches the condition onConsentInfoUpdated uses to
     * decide whether to load a form.
     */
    fun show(showType: ShowType, listener: ShowResultListener? = null) {
        val form = consentForm
        val isNeedShow = showType.isSettings || consentInfo.consentStatus == ConsentInformation.ConsentStatus.REQUIRED || (consentInfo.consentStatus == ConsentInformation.ConsentStatus.OBTAINED && (computePurposeLevel() == 0 || computePurposeLevel() == 1))
        if (form != null && isNeedShow) {
            val startTime = System.currentTimeMillis()
            EventTracker.logEventWithParams(
                "CMP_Show_Consent",
                mapOf("portal" to showType.label)
            )
            // Setting is left out so opening the form from settings changes neither showType's
            // HotOpen/ColdOpen choice nor retry_mode 1.
            if (showType ==  ShowType.FirstOpen || showType == ShowType.ColdOpen || showType == ShowType.HotOpen) {
                consentShown = true
            }
            // The dismissal callback gets a FormError or null; result handling below runs in both
            // cases, after the cached status is refreshed.
            form.show(activity) {
                consentStatus = consentInfo.consentStatus
                if (it != null) {
                    EventTracker.logEventWithParams(
                        "CMP_Show_Consent_Fail",
                        mapOf("portal" to showType.label)
                    )
                }
                // Measures the time from the show call to dismissal.
                EventTracker.logEventWithParams(
                    "CMP_Dismissed",
                    mapOf("portal" to getTimeBucket(startTime))
                )
                Logger.d(TAG, "ConsentForm Dismissed -> " + consentInfo.consentStatus)
                //region 设置Firebase的AdId是否允许用户上传
                val prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                // Read after dismissal, so the level reflects the choices just made in the form.
                when (computePurposeLevel()) {
                    0 -> {
                        EventTracker.logEventWithParams(
                            "CMP_Result_RefuseAll",
                            mapOf("portal" to showType.label)
                        )
                    }
                    1 -> {
                        EventTracker.logEventWithParams(
                            "CMP_Result_RefuseImportant",
                            mapOf("portal" to showType.label)
                        )
                    }
                    2 -> {
                        EventTracker.logEventWithParams(
                            "CMP_Result_AgreeImportant",
                            mapOf("portal" to showType.label)
                        )
                    }
                    3 -> {
                        EventTracker.logEventWithParams(
                            "CMP_Result_AgreeAll",
                            mapOf("portal" to showType.label)
                        )
                    }
                }
                updateFirebaseConsent()
                // Levels 0 and 1 store gad_has_consent_for_cookies = 0; levels 2 and 3 remove the
                // key only when it holds 0 and leave other values alone.
                if (computePurposeLevel() != 3 && computePurposeLevel() != 2) {
                    prefs.edit().putInt("gad_has_consent_for_cookies", 0).apply()
                } else if (prefs.contains("gad_has_consent_for_cookies") && prefs.getInt(
                        "gad_has_consent_for_cookies",
                        0
                    ) == 0
                ) {
                    prefs.edit().remove("gad_has_consent_for_cookies").apply()
                }
                // hasInstalledAlready is true because this path showed the form.
                listener?.onShowResult(computePurposeLevel() == 3 || computePurposeLevel() == 2, true)
            }
        } else {
            Logger.d(TAG, "ConsentForm NotNeed -> " + consentInfo.consentStatus)
            listener?.onShowResult(false, false)
        }
    }

    /**
     * Non-forced, so shouldRequestConsent can end the call with false before the SDK is contacted.
     */
    fun requestConsentSilently(listener: UpdateResultListener?) {
        requestConsentUpdate(false, listener)
    }

    /**
     * Any request that passes the check asks the SDK for fresh consent info. The timeout is posted
     * before the request so a slow SDK still produces one result. Every callback path removes the
     * same runnable.
     */
    private fun requestConsentUpdate(forceUpdate: Boolean, listener: UpdateResultListener?) {
        // 使用 ListenerWrapper 确保并发只会有一次 onUpdateResult 回调
        val wrapper = ListenerWrapper(listener)

        // 非强制更新且不需要请求时，直接返回 false
        if (!forceUpdate && !shouldRequestConsent()) {
            wrapper.onUpdateResult(false)
            return
        }

        val startTime = System.currentTimeMillis()
        val paramsBuilder = ConsentRequestParameters.Builder()
        // Debug builds force EEA geography and test mode for the listed test devices.
        if (AppBuildConfig.instance.isDebug) {    // DEBUG 模式
            val debugSettings = ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("3A47DC13AB9D2867994E9F810BF451C2")
                .addTestDeviceHashedId("65CA110B89AC3E2AD912AAF38148EB36")
                .addTestDeviceHashedId("D92AC8E0CBAB2A6C5260303E178FF09A")
                .addTestDeviceHashedId("DAF0B9A4BF040C27C2DFA10238C1129E")
                .setForceTesting(true) // DEBUG 模式强制测试
                .build()
            paramsBuilder.setConsentDebugSettings(
                debugSettings
            )
        }
        // Requests are always sent as not under the age of consent.
        val params = paramsBuilder.setTagForUnderAgeOfConsent(false).build()
        EventTracker.logEvent("CMP_Update")
        val config = loadConfig()
        // update_timeout is taken as milliseconds, as postDelayed expects.
        val timeoutRunnable = Runnable { onConsentTimeout(wrapper) }
        // 超时保底
        mainHandler.postDelayed(timeoutRunnable, config.update_timeout.toLong())

        consentInfo.requestConsentInfoUpdate(
            activity,
            params,
            // 请求成功
            {
                onConsentInfoUpdated(startTime, forceUpdate, timeoutRunnable, wrapper)
            },
            // 请求失败
            {
                onConsentUpdateFailed(startTime, timeoutRunnable, wrapper, it)
            }
        )
    }

    /**
     * Reports true at once, without loading a form, when the update is not forced and the status
     * is NOT_REQUIRED, UNKNOWN, or OBTAINED with level 2 or 3. Otherwise it loads a form, and the
     * timeout stays pending until the load finishes.
     */
    private fun onConsentInfoUpdated(
        startTime: Long,
        forceUpdate: Boolean,
        timeoutRunnable: Runnable,
        wrapper: ListenerWrapper,
    ) {
        EventTracker.logEventWithParams(
            "CMP_Update_Success",
            mapOf("portal" to getTimeBucket(startTime))
        )
        consentStatus = consentInfo.consentStatus
        Logger.d(TAG, "UpdateSuccess -> $consentStatus")

        if (forceUpdate || consentStatus == ConsentInformation.ConsentStatus.REQUIRED || (consentStatus == ConsentInformation.ConsentStatus.OBTAINED && (computePurposeLevel() == 0 || computePurposeLevel() == 1))) {
            EventTracker.logEvent("CMP_Needed_Show")
        } else {
            mainHandler.removeCallbacks(timeoutRunnable)
            wrapper.onUpdateResult(true)
            return
        }
        EventTracker.logEvent("CMP_Load_Consent")
        UserMessagingPlatform.loadConsentForm(
            activity,  //成功
            {
                this@CMPHelper.onFormLoaded(startTime, timeoutRunnable, wrapper, it)
            },  // 失败
            {
                this@CMPHelper.onFormLoadFailed(startTime, timeoutRunnable, wrapper, it)
            }
        )
    }

    private fun onFormLoaded(
        startTime: Long,
        timeoutRunnable: Runnable,
        wrapper: ListenerWrapper,
        consentFormLoaded: ConsentForm,
    ) {
        // Stored before success is reported, so a show call made from the listener finds the form.
        consentForm = consentFormLoaded
        EventTracker.logEventWithParams(
            "CMP_Load_Consent_Success",
            mapOf("portal" to getTimeBucket(startTime))
        )
        mainHandler.removeCallbacks(timeoutRunnable)
        wrapper.onUpdateResult(true)
    }

    private fun onFormLoadFailed(
        startTime: Long,
        timeoutRunnable: Runnable,
        wrapper: ListenerWrapper,
        it: FormError,
    ) {
        // Forcing UNKNOWN makes shouldRequestConsent ask again next time; the logged SDK status
        // may still differ.
        consentStatus = ConsentInformation.ConsentStatus.UNKNOWN
        EventTracker.logEventWithParams(
            "CMP_Load_Consent_Fail",
            mapOf("portal" to getTimeBucket(startTime))
        )
        mainHandler.removeCallbacks(timeoutRunnable)
        Logger.d(TAG, "ConsentForm Error -> " + consentInfo.consentStatus)
        wrapper.onUpdateResult(false)
    }

    private fun onConsentUpdateFailed(
        startTime: Long,
        timeoutRunnable: Runnable,
        wrapper: ListenerWrapper,
        requestConsentError: FormError,
    ) {
        EventTracker.logEventWithParams(
            "CMP_Update_Fail",
            mapOf("portal" to getTimeBucket(startTime))
        )
        mainHandler.removeCallbacks(timeoutRunnable)
        // Takes the SDK's status even after a failure; a REQUIRED status is counted as needing
        // display although no form loads here.
        consentStatus = consentInfo.consentStatus
        Logger.d(
            TAG, "UpdateFailure -> " + consentStatus + " : " + requestConsentError.message
        )
        if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            EventTracker.logEvent("CMP_Needed_Show")
        }
        wrapper.onUpdateResult(false)
    }

    /**
     * Buckets elapsed milliseconds with inclusive lower bounds. For example, 750 gives "0.5-1s",
     * exactly 1000 gives "1-2s", and 60000 or more gives ">1min".
     */
    private fun getTimeBucket(prev: Long): String {
        val cost = System.currentTimeMillis() - prev
        return if (cost < 300L) "0-0.3s"
        else if (cost < 500L) "0.3-0.5s"
        else if (cost < 1000L) "0.5-1s"
        else if (cost < 2000L) "1-2s"
        else if (cost < 3000L) "2-3s"
        else if (cost < 4000L) "3-4s"
        else if (cost < 5000L) "4-5s"
        else if (cost < 8000L) "5-8s"
        else if (cost < 10000L) "8-10s"
        else if (cost < 20000L) "10-20s"
        else if (cost < 30000L) "20-30s"
        else if (cost < 40000L) "30-40s"
        else if (cost < 50000L) "40-50s"
        else if (cost < 60000L) "50-60s" else ">1min"
    }
}
