package appstate

/**
 * Whether the local sticker pack repository has finished its first load in this process.
 */
object PackRepositoryHolder {
    @Volatile
    private var loaded = false

    fun markLoaded() {
        loaded = true
    }

    fun isLoaded(): Boolean = loaded
}
