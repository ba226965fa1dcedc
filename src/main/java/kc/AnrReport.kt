package kc

import java.io.File
import org.json.JSONObject

/**
 * One ANR report kept as a JSON file under AnrUtils' report folder: the reason (the process'
 * short message), the main thread stack and when it happened. Newer reports sort first.
 */
class AnrReport private constructor(
    private val file: File,
    val reason: String?,
    val stack: String?,
    val timestamp: Long?
) : Comparable<AnrReport> {

    fun isValid(): Boolean = stack != null && timestamp != null

    fun save() {
        if (!isValid()) return
        file.parentFile?.mkdirs()
        file.writeText(toString())
    }

    fun clear() {
        file.delete()
    }

    override fun compareTo(other: AnrReport): Int {
        val ts = timestamp ?: return -1
        val otherTs = other.timestamp ?: return 1
        return otherTs.compareTo(ts)
    }

    override fun toString(): String {
        val json = JSONObject()
        json.put("reason", reason)
        json.put("callstack", stack)
        json.put("timestamp", timestamp)
        return json.toString()
    }

    object Factory {
        @JvmStatic
        fun build(reason: String?, stack: String?): AnrReport {
            val timestamp = System.currentTimeMillis() / 1000
            return AnrReport(File(AnrUtils.reportDir(), "anr_log_$timestamp.json"), reason, stack, timestamp)
        }

        @JvmStatic
        fun load(file: File): AnrReport {
            return try {
                val json = JSONObject(file.readText())
                AnrReport(
                    file,
                    json.optString("reason").ifEmpty { null },
                    json.optString("callstack").ifEmpty { null },
                    if (json.has("timestamp")) json.getLong("timestamp") else null
                )
            } catch (e: Exception) {
                AnrReport(file, null, null, null)
            }
        }
    }
}
