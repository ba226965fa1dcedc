/*
 * Pairs a tag string with the fragment shown for it.
 */
package mine.tab

import androidx.fragment.app.Fragment

data class MineTabData(
    val tag: String,
    val fragment: Fragment
)
