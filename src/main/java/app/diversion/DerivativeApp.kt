package app.diversion

/**
 * One of the family's other apps that a placement promotes: where the placement sends the user
 * (Android package, iOS id), its video portal and the style of its entry.
 */
data class DerivativeApp(
    val adSource: String,
    val packageName: String,
    val iosId: String,
    val videoPortal: Pair<String, Boolean>,
    val style: Int,
) {
    fun targetPackage(): String = packageName
}
