/*
 * Polls every 500 ms on one background thread for an ANR in this app and saves a report for it.
 * start() schedules checkTask. Each run goes through checkAnr(), which gets the ActivityManager
 * from the SDK's application context, and then reportAnr(). reportAnr() looks at the processes in
 * error state, keeps only this uid's NOT_RESPONDING entries, and captures the main thread's stack
 * trace. It saves that trace only when it differs from lastReport and AnrUtils.isSdkRelatedThread
 * accepts the thread. Each entry point first asks CrashGuard whether to run and passes throwables
 * to it.
 */
package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.facebook.FacebookSdk
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kc.AnrReport
import kc.AnrUtils
import nc.CrashGuard

object AnrDetector {
    /**
     * Compared with ProcessErrorStateInfo.uid so entries of other apps are ignored.
     */
    private val uid = Process.myUid()
    /**
     * One thread means polls never overlap, so lastReport is not written by two polls at once.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the main-thread trace of the last saved report, so repeated polls during the same hang
     * save it once.
     */
    private var lastReport = ""

    private const val INITIAL_DELAY_MS = 0L
    private const val POLL_FREQUENCY_MS = 500

    @JvmStatic
    fun start() {
        if (CrashGuard.isCrashing(AnrDetector::class.java)) {
            return
        }
        try {
            // Fixed delay counts from the end of each run: the first poll runs at once, and if it
            // takes 100 ms the next starts at 600 ms.
            executor.scheduleWithFixedDelay(
                checkTask,
                INITIAL_DELAY_MS,
                POLL_FREQUENCY_MS.toLong(),
                TimeUnit.MILLISECONDS
            )
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrDetector::class.java)
        }
    }

    private val checkTask = Runnable { checkAnr() }

    @JvmStatic
    private fun checkAnr() {
        if (CrashGuard.isCrashing(AnrDetector::class.java)) {
            return
        }
        try {
            val manager = FacebookSdk.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            reportAnr(manager)
        } catch (e: Exception) {
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrDetector::class.java)
        }
    }

    @JvmStatic
    fun reportAnr(manager: ActivityManager?) {
        if (CrashGuard.isCrashing(AnrDetector::class.java)) {
            return
        }
        try {
            if (manager == null) {
                return
            }
            // ActivityManager returns null rather than an empty list when no process is in error,
            // hence the check below.
            val processes = manager.processesInErrorState
            if (processes != null) {
                for (process in processes) {
                    // only our own process, when it is not responding
                    if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == uid) {
                        val mainThread = Looper.getMainLooper().thread
                        val mainStackTrace = AnrUtils.getStackTrace(mainThread)
                        // report each main thread stack trace only once
                        if (mainStackTrace != lastReport &&
                            AnrUtils.isSdkRelatedThread(mainThread)
                        ) {
                            // Set before building and saving, so a trace whose save throws is not
                            // tried again on later polls.
                            lastReport = mainStackTrace
                            AnrReport.Factory
                                .build(process.shortMsg, mainStackTrace)
                                .save()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrDetector::class.java)
        }
    }
}
