/*
 * Shows a clickable entry that points the user to a second app, resolved under the key
 * "maker_choose", and hides itself when that app is the one already running. The constructor
 * inflates the layout into this view and resolves the target once. It only wires the click and the
 * icon when the package names differ. A click reports a derivative request through
 * DerivativeManager and logs an analytics event that uses the view's tag as its portal.
 */
package com.bratelio.sticker.moudle.maker

import app.analytics.EventTracker
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lokiai.facetoon.R
import app.binding.MakeChooseBinding
import app.diversion.DerivativeApp
import app.diversion.DerivativeManager
import app.diversion.PackageDiversion
import logging.Logger
import app.media.ImageLoader
import tracking.EventBuilder

class ToolDerivativeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved once per view instance; the visibility check and the click report both read the
     * target package from this one value.
     */
    private val channel: DerivativeApp = PackageDiversion.resolveTarget("maker_choose")

    private lateinit var binding: MakeChooseBinding

    init {
        // Inflating with this view as the parent and attaching it makes the layout's children
        // direct content of this ConstraintLayout before the binding looks them up.
        val rootView = LayoutInflater.from(context).inflate(R.layout.make_choose, this, true)
        binding = MakeChooseBinding.bind(rootView)

        // Hidden when the derivative target is this app itself
        if (context.packageName != channel.targetPackage()) {
            Logger.log("ToolDerivativeView", "Android Id : $channel")

            // The whole content area takes the click, not only the icon.
            binding.makeChooseContentArea.setOnClickListener {
                onExtendClick(context, it)
            }
            ImageLoader.loadResource(binding.makeChoosePaintImage, R.drawable.edit_draw_black)

        } else {
            visibility = GONE
        }
    }

    companion object {
        /**
         * Declared as an extension inside the companion so it can read the private channel field
         * of the view it is called on.
         */
        private fun ToolDerivativeView.onExtendClick(context: Context, view: View) {
            // The tag names the entry point and is set by whoever hosts the view; an untagged view
            // reports "default".
            val portal = this.tag ?: "default"
            val params = DerivativeManager.builder()
                .setPackage(channel.targetPackage())
                .setFrom("maker_choose")
                .setAppKey(context.getString(R.string.app_key))
                .setAction("maker_extend")
                .build()
            DerivativeManager.report(params)
            val eventParams = EventBuilder.newBuilder()
                .put("portal", portal.toString())
                .build()
            EventTracker.logEventWithParams("StickerChoose_Extend_Click", eventParams)
        }
    }
}
