/*
 * Supplies view-model creation extras: the optional producer's result when it returns non-null,
 * otherwise the host activity's default extras, which needs an attached fragment.
 */
package animate

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(private val extrasProducer: Function0<CreationExtras>?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras == null) {
            return fragment.requireActivity().defaultViewModelCreationExtras
        } else {
            return extras
        }
    }
}
