/*
 * Shows the blocked-user dialog layout as a bottom sheet in the app bottom-sheet theme, with an
 * optional callback set through setOnDismissAction. The callback runs when the dialog is dismissed
 * and also when the root view is tapped. A tap only invokes the callback and does not itself close
 * the sheet.
 */
package app.sticker.online

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import app.binding.DialogUserBlockedBinding

class CollectionsBottomSheet : BottomSheetDialogFragment() {
  private var binding: DialogUserBlockedBinding? = null
  private var onDismissAction: (() -> Unit)? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DialogUserBlockedBinding.inflate(inflater, container, false)
    return binding!!.root}

  override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme
  override fun onDestroyView() {
    super.onDestroyView()
    // The binding is valid only between onCreateView and onDestroyView; clearing it here drops the
    // old view hierarchy.
    binding = null}

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    onDismissAction?.invoke()}

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.setOnClickListener { onDismissClicked(this, it) }
  }

  fun setOnDismissAction(onDismissAction: (() -> Unit)?) {
    this.onDismissAction = onDismissAction
  }

  companion object {
    private fun onDismissClicked(collectionsBottomSheet: CollectionsBottomSheet, view: View?) {
      collectionsBottomSheet.onDismissAction?.invoke()
    }
  }
}
