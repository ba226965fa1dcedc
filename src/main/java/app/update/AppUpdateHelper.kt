/*
 * Checks Google Play for a newer app build and, when the remotely fetched config allows it, starts
 * an immediate or a flexible in-app update flow. Construction loads the config and registers two
 * result launchers on the given caller, so the helper must be created while that caller can still
 * register for results. checkForUpdate builds a real or fake AppUpdateManager, fetches update
 * info, and tries the immediate flow first, falling back to the flexible one only when that
 * attempt returns false. A flexible start also attaches an install listener that completes the
 * install once downloaded and removes itself on a terminal status.
 */
package app.update

import android.app.Activity
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import app.analytics.EventTracker.logEventWithParams
import config.AppBuildConfig
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import com.bratelio.sticker.moudle.update.AppUpdateConfig
import com.bratelio.sticker.moudle.update.AppUpdateConfigJsonAdapter
import core.AppContext
import logging.Logger

class AppUpdateHelper(private val caller: ActivityResultCaller) {

    private val tag = "AppUpdateHelper"

    /**
     * Read once at construction, inside a try, so an empty, unparsable or failing remote value
     * yields a default AppUpdateConfig and later code never sees null.
     */
    private val config = loadConfig()

    /**
     * Both launchers are registered in field initializers because AndroidX requires registration
     * before the caller reaches the started state; calling registerForActivityResult later throws.
     */
    private val flexibleLauncher: ActivityResultLauncher<IntentSenderRequest> =
        caller.registerForActivityResult(
            StartIntentSenderForResult()
        ) { onFlexibleResult(it) }

    private val immediateLauncher: ActivityResultLauncher<IntentSenderRequest> =
        caller.registerForActivityResult(
            StartIntentSenderForResult()
        ) { onImmediateResult(it) }

    /**
     * Tạo AppUpdateManager thật hoặc giả (nếu có debug_app_update_version).
     */
    private fun createAppUpdateManager(): AppUpdateManager {
        val debugUpdateVersion = AppBuildConfig.getString("debug_app_update_version")
        val debugUpdateType = AppBuildConfig.getString("debug_app_update_type")
        // A non-empty debug_app_update_version swaps in a FakeAppUpdateManager that reports that
        // version code as available. The type key picks FLEXIBLE or IMMEDIATE, and any other value
        // sets no explicit type. A version that is not an integer makes toInt throw, which ends in
        // checkForUpdate's catch.
        if (!TextUtils.isEmpty(debugUpdateVersion)) {
            val fakeMgr = FakeAppUpdateManager(AppContext.get())
            if (TextUtils.equals(debugUpdateType, "FLEXIBLE")) {
                fakeMgr.setUpdateAvailable(debugUpdateVersion!!.toInt(), AppUpdateType.FLEXIBLE)
            } else if (TextUtils.equals(debugUpdateType, "IMMEDIATE")) {
                fakeMgr.setUpdateAvailable(debugUpdateVersion!!.toInt(), AppUpdateType.IMMEDIATE)
            } else {
                fakeMgr.setUpdateAvailable(debugUpdateVersion!!.toInt())
            }
            return fakeMgr
        }
        return AppUpdateManagerFactory.create(AppContext.get())
    }

    /**
     * Lấy config Immediate / Flexible từ Remote Config.
     */
    private fun loadConfig(): AppUpdateConfig {
        return try {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configJson = AppBuildConfig.getRemoteString(firebaseRemoteConfig, "app_update_config_V2")
            if (!TextUtils.isEmpty(configJson)) {
                val moshi = Moshi.Builder().build()
                val jsonAdapter = AppUpdateConfigJsonAdapter(moshi)
                jsonAdapter.fromJson(configJson) ?: AppUpdateConfig()
            } else {
                AppUpdateConfig()
            }
        } catch (t: Throwable) {
            AppUpdateConfig()
        }
    }

    /**
     * Callback khi user tương tác với Flexible Update (mở/đóng).
     */
    private fun onFlexibleResult(result: ActivityResult) {
        Logger.d(tag, "registerForFlexibleUpdateResult: ${result.resultCode}")
        // Only RESULT_OK, the user accepting the flexible prompt, is tracked as an event; other
        // result codes are just logged.
        if (result.resultCode == Activity.RESULT_OK) {
            logEventWithParams("AppUpdate_Flexible_Click")
        }
    }

    /**
     * Callback khi user tương tác với Immediate Update (mở/đóng).
     */
    private fun onImmediateResult(result: ActivityResult) {
        Logger.d(tag, "registerForImmediateUpdateResult: ${result.resultCode}")
    }

    /**
     * Bắt đầu flexible update nếu có bản mới và config cho phép hiển thị.
     */
    private fun tryStartFlexibleUpdate(
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo
    ): Boolean {
        // Flexible is attempted only for UPDATE_AVAILABLE; a developer-triggered update already in
        // progress is handled only by the immediate path.
        if (
            appUpdateInfo.updateAvailability()
            != UpdateAvailability.UPDATE_AVAILABLE
        ) {
            return false
        }
        if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            return false
        }
        logEventWithParams("AppUpdate_Flexible_Requested")
        Logger.d(tag, "FLEXIBLE : ${appUpdateInfo.availableVersionCode()}")
        // The Requested event is logged whenever Play allows a flexible update, but Show and
        // recordLastShown happen only when the config permits. recordLastShown runs before
        // startUpdateFlowForResult, so it counts even if the start then throws.
        if (config.showFlexible && config.shouldShow(AppUpdateType.FLEXIBLE)
        ) {
            config.recordLastShown(AppUpdateType.FLEXIBLE)
            logEventWithParams("AppUpdate_Flexible_Show")
            Logger.d(tag, "FLEXIBLE : ${appUpdateInfo.availableVersionCode()}")
            // Registered before the flow starts so no state update is missed. It unregisters
            // itself after INSTALLED, FAILED or CANCELED, and is removed at once if starting the
            // flow throws, in which case false is returned.
            val listener = object : InstallStateUpdatedListener {
                override fun onStateUpdate(state: InstallState) {
                    onFlexibleInstallState(appUpdateManager, state)
                    if (state.installStatus() == InstallStatus.INSTALLED
                        || state.installStatus() == InstallStatus.FAILED
                        || state.installStatus() == InstallStatus.CANCELED
                    ) {
                        appUpdateManager.unregisterListener(this)
                    }
                }
            }
            appUpdateManager.registerListener(listener)
            try {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    flexibleLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                )
                return true
            } catch (e: Exception) {
                appUpdateManager.unregisterListener(listener)
            }
        }
        return false
    }

    /**
     * Runs for each flexible install state. Apart from logging, only DOWNLOADED acts: it calls
     * completeUpdate straight away to install the downloaded build, and any exception from that
     * call is swallowed.
     */
    private fun onFlexibleInstallState(appUpdateManager: AppUpdateManager, state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADING) {
            val bytesDownloaded = state.bytesDownloaded()
            val totalBytesToDownload = state.totalBytesToDownload()
            Logger.d(tag, "FLEXIBLE - DOWNLOADING : $bytesDownloaded/$totalBytesToDownload")
        } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Logger.d(tag, "FLEXIBLE - DOWNLOADED !!!")
            logEventWithParams("AppUpdate_Flexible_Complete")
            try {
                appUpdateManager.completeUpdate()
            } catch (_: Exception) {
            }
        } else if (state.installStatus() == InstallStatus.FAILED) {
            Logger.d(tag, "FLEXIBLE - FAILED !!!")
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            Logger.d(tag, "FLEXIBLE - INSTALLED !!!")
        }
    }

    /**
     * Bắt đầu immediate update nếu có bản mới và config cho phép hiển thị.
     */
    private fun tryStartImmediateUpdate(
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo
    ): Boolean {
        // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS is accepted here so that an immediate update
        // already under way is resumed.
        if (
            appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        ) {
            if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                return false
            }
            logEventWithParams("AppUpdate_Immediate_Requested")
            Logger.d(tag, "IMMEDIATE : ${appUpdateInfo.availableVersionCode()}")
            // Returns false when the config forbids showing or when starting the flow throws,
            // which lets checkForUpdate fall through to the flexible attempt.
            if (config.showImmediate && config.shouldShow(AppUpdateType.IMMEDIATE)
            ) {
                config.recordLastShown(AppUpdateType.IMMEDIATE)
                logEventWithParams("AppUpdate_Immediate_Show")
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        immediateLauncher,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                    )
                    return true
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
        return false
    }

    /**
     * Kiểm tra xem app có phiên bản mới không. Nếu có -> Immediate/Flexible.
     */
    fun checkForUpdate() {
        try {
            Logger.d(tag, "checkAppUpdate : fetch info")
            // A new manager is created on every call and captured by the listeners. The
            // surrounding try covers only synchronous failures; errors while fetching info arrive
            // through addOnFailureListener.
            val appUpdateManager = createAppUpdateManager()
            val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
            appUpdateInfoTask
                .addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                    if (tryStartImmediateUpdate(appUpdateManager, appUpdateInfo)) {
                        return@addOnSuccessListener
                    }
                    tryStartFlexibleUpdate(appUpdateManager, appUpdateInfo)
                }
                .addOnFailureListener { exception: Exception ->
                    onUpdateInfoFailure(exception)
                }
        } catch (t: Throwable) {
            Logger.e(tag, "checkAppUpdate : ", t)
        }
    }

    private fun onUpdateInfoFailure(e: Exception) {
        Logger.d(tag, "FAILURE : ${e.message}")
    }
}
