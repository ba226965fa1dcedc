package anr

import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import java.util.concurrent.atomic.AtomicBoolean
import kc.AnrReport
import kc.AnrUtils
import kotlin.math.min
import nc.CrashGuard
import com.facebook.GraphResponse
import org.json.JSONArray
import org.json.JSONException

/**
 * Starts ANR detection and uploads the ANR reports stored on disk.
 */
object AnrReporter {
    private val started = AtomicBoolean(false)

    /**
     * Starts ANR detection and, when automatic event logging is enabled, uploads the stored
     * reports. Only the first call has an effect; it can be called on any thread.
     */
    @Synchronized
    @JvmStatic
    fun init() {
        if (CrashGuard.isCrashing(AnrReporter::class.java)) {
            return
        }
        try {
            // The flag is set before anything else runs, so later calls return even if this first
            // attempt throws.
            if (started.getAndSet(true)) {
                return
            }
            // Stored reports are uploaded before detection starts.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                uploadReports()
            }
            AnrDetector.start()
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrReporter::class.java)
        }
    }

    /**
     * Uploads at most 5 of the valid ANR reports stored on disk
     */
    @JvmStatic
    fun uploadReports() {
        if (CrashGuard.isCrashing(AnrReporter::class.java)) {
            return
        }
        try {
            // When this is true nothing is sent and the reports stay on disk.
            if (Utility.isDataProcessingRestricted()) {
                return
            }

            val reports = AnrUtils.listAnrReportFiles()
                .map { file -> AnrReport.Factory.load(file) }.filter { it.isValid() }
            // If CrashGuard flags this class, the comparator returns 0 and the reports keep their
            // listed order.
            val sortedReports = reports.sortedWith(
                Comparator { o1, o2 -> compareReports(o1, o2) })
            val reportsToUpload = JSONArray()
            for (i in 0 until min(sortedReports.size, 5)) {
                reportsToUpload.put(sortedReports[i])
            }

            // Only the first 5 sorted reports are sent, but a successful response clears every
            // sorted report. With 8 valid reports, 5 are sent and all 8 are cleared.
            AnrUtils.sendReports(
                "anr_reports",
                reportsToUpload
            ) { response -> onUploadResponse(sortedReports, response) }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrReporter::class.java)
        }
    }

    @JvmStatic
    private fun onUploadResponse(
        sortedReports: List<AnrReport>,
        response: GraphResponse
    ) {
        if (CrashGuard.isCrashing(AnrReporter::class.java)) {
            return
        }
        try {
            try {
                // if the upload failed or the response from the server was bad, fail silently
                if (response.error == null) {
                    val result = response.jsonObject
                    // getBoolean throws JSONException when "success" is missing or not a boolean.
                    // That exception is caught below and the reports are kept. A null body also
                    // keeps them.
                    if (result?.getBoolean("success") == true) {
                        // only clear the reports if the upload was successful
                        for (report in sortedReports) {
                            report.clear()
                        }
                    }
                }
            } catch (e: JSONException) {
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrReporter::class.java)
        }
    }

    @JvmStatic
    private fun compareReports(
        one: AnrReport,
        two: AnrReport
    ): Int {
        if (CrashGuard.isCrashing(AnrReporter::class.java)) {
            return 0
        }
        return try {
            one.compareTo(two)
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrReporter::class.java)
            0
        }
    }
}
