package kc

import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import java.io.File
import org.json.JSONArray

/**
 * Helpers of the ANR reporter: stacks as JSON, the report folder, and the upload. The upload
 * goes to the Facebook Graph API, which this machine cannot reach: the stand-in answers with an
 * error, so the reports stay on disk.
 */
object AnrUtils {
    private const val SDK_PREFIX = "com.facebook"
    private val REPORT_NAME = Regex("anr_log_\\d+\\.json")

    @JvmStatic
    fun getStackTrace(thread: Thread): String {
        val frames = JSONArray()
        for (element in thread.stackTrace) {
            frames.put(element.toString())
        }
        return frames.toString()
    }

    /** True when a frame of the SDK (not its app-event code) is on the thread's stack. */
    @JvmStatic
    fun isSdkRelatedThread(thread: Thread): Boolean {
        return thread.stackTrace.any {
            it.className.startsWith(SDK_PREFIX) && !it.className.startsWith("$SDK_PREFIX.appevents")
        }
    }

    @JvmStatic
    fun reportDir(): File = File(FacebookSdk.getApplicationContext().cacheDir, "instrument")

    @JvmStatic
    fun listAnrReportFiles(): List<File> {
        return reportDir().listFiles { file -> REPORT_NAME.matches(file.name) }?.toList() ?: emptyList()
    }

    @JvmStatic
    fun sendReports(key: String, reports: JSONArray, callback: (GraphResponse) -> Unit) {
        if (reports.length() == 0) return
        callback(GraphResponse.unreachable("$key: Graph API not reachable"))
    }
}
