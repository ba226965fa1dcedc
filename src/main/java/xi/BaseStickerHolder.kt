package xi

/**
 * The answer after the user came back from the app's permission settings page.
 */
interface BaseStickerHolder {
    fun onGranted()

    fun onDenied() {
    }
}
