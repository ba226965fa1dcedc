package app.diversion

import com.lokiai.facetoon.R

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
    /** The entry's icon; the family apps share the default promotion icon. */
    val iconRes: Int = R.drawable._lib_derivative_ic_to_default,
) {
    fun targetPackage(): String = packageName
}
