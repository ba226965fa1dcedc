/*
 * Click callback that finishes the held activity, or does nothing when it is null.
 */
package app.pack.ui

import androidx.fragment.app.FragmentActivity

internal class FinishActivityAction(
    private val activity: FragmentActivity?,
) : () -> Unit {
    override fun invoke() {
        activity?.finish()
    }
}
