package xi

/**
 * The answer to a runtime permission request: the permissions granted (all = every one asked
 * for), and those denied (never = the user chose not to be asked again).
 */
interface RequestListener {
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    fun onDenied(permissions: MutableList<String>, never: Boolean) {
    }
}
