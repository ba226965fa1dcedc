/*
 * Shows a bottom sheet that lists menu actions chosen by the caller, each paired with its own
 * click handler, and draws it with Compose. newInstance logs a show event tagged with the portal
 * and stores the action map in menuItems. onCreateView then draws a pill handle, the list through
 * MenuList and a bottom gap. menuItems is a plain field that is not kept in the arguments, so
 * after the fragment is recreated it is null and only the handle and the gap are drawn.
 */
package app.moremenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import app.analytics.EventTracker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R

class MoreMenuBottomSheetDialog: BottomSheetDialogFragment() {

    /**
     * The map's insertion order is the order the rows appear in, and null leaves the list out.
     */
    var menuItems: LinkedHashMap<MoreMenuAction, () -> Unit>? = null

    companion object {
        fun newInstance(config: LinkedHashMap<MoreMenuAction, () -> Unit>, portal: String): MoreMenuBottomSheetDialog {
            // The event is logged when the instance is built, so it counts even if show is never
            // called.
            EventTracker.logEventWithParams("More_Dlg_Show", mapOf("portal" to portal))
            return MoreMenuBottomSheetDialog().apply { menuItems = config }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set here, before the dialog is created, for it to apply to the sheet.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The composition is released when the view leaves the window rather than
                // following the fragment's view lifecycle.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

                Column(
                    modifier = Modifier
                ) {
                    Pill()

                    menuItems?.let {
                        MenuList(dialog = this@MoreMenuBottomSheetDialog, config = it)
                    }

                    Spacer(modifier = Modifier.height(26.dp))

                }
            }
        }
    }
}
