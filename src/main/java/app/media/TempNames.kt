package app.media

import java.util.concurrent.atomic.AtomicInteger

/** Unique names for temporary frame folders and files. */
object TempNames {
    private val counter = AtomicInteger()

    @JvmStatic
    fun nextDirName(): String = UuidUtils.randomUuidNoDash()

    @JvmStatic
    fun nextName(): String = "tmp" + System.currentTimeMillis() + "_" + counter.incrementAndGet()
}
