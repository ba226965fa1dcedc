/*
 * Shows a confirmation card after a sticker pack update, using a DialogFragment that hosts Compose
 * content. Callers go through Companion.show, which displays the dialog only while a stored
 * preference flag is still true and WhatsAppPackageCheck reports the pack's identifier as
 * whitelisted. The PackHasUpdated composable draws the card. Its OK button can clear that flag
 * through disableAutoShow, after which show does nothing. The fragment logs an event when the
 * dialog is shown (tagged with the portal) and another when it closes, then runs the caller's
 * onDismiss callback.
 */
package lannolin

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.EventParams
import app.analytics.EventTracker
import app.session.Prefs
import app.theme.StickerAppTheme
import com.bratelio.sticker.pojo.StickerPack
import helper.WhatsAppPackageCheck
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lokiai.facetoon.R

class PackHasUpdatedDialog : DialogFragment() {
    /**
     * Companion.show assigns both fields right after construction; they are not stored in the
     * fragment's arguments.
     */
    var onDismiss: (() -> Unit)? = null
    var portal: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The show event is sent on each view creation and uses the portal that show has already
        // set.
        EventTracker.sendEvent("AddWA_Update_Succ_Dlg_Show", EventParams.factory.putPortal(portal))
        // Removing the title and making the window background transparent leaves the rounded white
        // card from PackHasUpdated as the only visible surface.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return ComposeView(requireContext()).apply {
            setContent {
                StickerAppTheme {
                    // This callback only dismisses the dialog. The preference update happens
                    // inside the composable, and the caller's onDismiss runs afterwards through
                    // onDismiss(DialogInterface).
                    PackHasUpdated {
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Runs on every dismissal, whether from the OK button's dismiss() or from a back press or
     * outside touch while the dialog stays cancelable, so the close event and callback fire each
     * time.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventTracker.logEvent("AddWA_Update_Succ_Dlg_Close")
        onDismiss?.invoke()
    }

    /**
     * Layout attributes are applied in onResume, once the dialog window exists. The window spans
     * the full width and fits the card's height, and the card's 30.dp horizontal padding keeps it
     * off the screen edges.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.run {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            attributes = lp
        }
    }

    companion object Companion {
        fun show(
            context: Context,
            pack: StickerPack,
            fragmentManager: FragmentManager,
            portalPar: String,
            onDismiss: () -> Unit
        ) {
            // Both conditions must hold. If either fails, nothing is shown and onDismiss is never
            // invoked, so a caller that waits for the callback to continue will not get it.
            if (shouldShow() && WhatsAppPackageCheck.isStickerPackWhitelisted(context, pack.identifier)) {

                // The fields are set before show, so they are already in place when onCreateView
                // runs.
                PackHasUpdatedDialog().apply {
                    this.onDismiss = onDismiss
                    this.portal = portalPar
                }.show(fragmentManager, "PackHasUpdatedDialog")

            }
        }

        /**
         * Defaults to true, so the dialog keeps appearing until disableAutoShow writes false under
         * the same key.
         */
        private fun shouldShow(): Boolean {
            return Prefs.getInstance().getBoolean("KEY_NEED_SHOW_PACK_HAS_UPDATED", true)
        }

        fun disableAutoShow() {
            Prefs.getInstance().put("KEY_NEED_SHOW_PACK_HAS_UPDATED", false)
        }
    }
}

@Composable
internal fun PackHasUpdated(
    onDismiss: () -> Unit = {},
) {
    // Starts checked, so tapping OK without touching the box turns off future dialogs.
    // rememberSaveable keeps the choice across configuration changes.
    var checked by rememberSaveable { mutableStateOf(true) }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp)
            .wrapContentHeight()
            .background(Color.White, shape = RoundedCornerShape(16.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tinted with the same orange used as the OK button's background.
        Image(
            painterResource(id = R.drawable.icon_pack_has_updated),
            contentDescription = "",
            Modifier
                .padding(top = 28.dp)
                .wrapContentSize(),
            colorFilter = ColorFilter.tint(Color(0xFFFF5024))
        )
        Text(
            text = stringResource(id = R.string.add_success),
            Modifier
                .padding(top = 16.dp)
                .wrapContentWidth()
                .wrapContentHeight(),
            color = Color(0xFF322F37),
            fontSize = 16.sp,
            fontFamily = FontFamily(
                Font(R.font.opensans_semibold)
            ),
            textAlign = TextAlign.Center

        )
        Text(
            text = stringResource(id = R.string.stickers_are_successfully_synced_to_WhatsApp),
            Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            color = Color(0xFF938F99),
            fontSize = 12.sp,
            textAlign = TextAlign.Center

        )
        Button(
            onClick = {
                if (checked) {
                    // The preference is written only when the box is checked; the dialog is
                    // dismissed either way.
                    PackHasUpdatedDialog.disableAutoShow()
                }
                onDismiss()
            }, Modifier
                .padding(start = 24.dp, top = 24.dp, end = 24.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(50.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(0xFFFF5024),
            )
        ) {
            // Reuses the shared OK label lambda as this Column's content.
            Column(content = PackHasUpdatedComposables.okButtonContent)
        }
        Row(
            Modifier
                .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 28.dp),

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only this 12.dp icon toggles the box; tapping the label beside it does nothing.
            // Color.Unspecified leaves the checked and unchecked drawables in their own colors.
            Icon(
                painterResource(id = if (checked) R.drawable.icon_pack_has_updated_checked else R.drawable.icon_pack_has_updated_unchecked),
                contentDescription = "",
                Modifier
                    .size(12.dp)
                    .clickable(onClick = {
                        checked = !checked
                    }),
                tint = Color.Unspecified

            )
            // The label has no click handler of its own, so the icon stays the only toggle target.
            Text(
                text = stringResource(id = R.string.do_not_remind_again),
                Modifier.padding(start = 8.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                color = Color(0xFF605D66),
                fontSize = 12.sp,

                textAlign = TextAlign.Center

            )
        }
    }
}
