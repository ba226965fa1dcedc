package app.media

/**
 * Makes the WebP codec ready before libwebp is called: loads the native library once where the
 * build packs it; otherwise libwebp's Java code does the work.
 */
object App {
    @Volatile
    private var prepared = false

    @JvmStatic
    fun prepare() {
        if (prepared) return
        prepared = true
        try {
            System.loadLibrary("webp")
        } catch (e: UnsatisfiedLinkError) {
        }
    }
}
