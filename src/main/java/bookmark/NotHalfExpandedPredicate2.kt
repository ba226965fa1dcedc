/*
 * Returns true for each ModalBottomSheetValue except HalfExpanded, as a shared singleton
 * predicate.
 */
package bookmark

import androidx.compose.material.ModalBottomSheetValue

object NotHalfExpandedPredicate2 : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue): Boolean {
        return it != ModalBottomSheetValue.HalfExpanded
    }
}
