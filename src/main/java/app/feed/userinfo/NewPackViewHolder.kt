/*
 * Binds the new pack tile in a sticker pack list: a tap, unless it comes too soon after the last
 * one, logs a click event and opens the pack maker.
 */
package app.feed.userinfo

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.lokiai.facetoon.R
import com.bratelio.sticker.pack.update.ui.MakePackActivity

import app.media.ViewUtils
import app.sticker.items.BaseViewHolder
import app.sticker.items.AddPackItem as PackItem
import app.analytics.EventTracker

class NewPackViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private var rootLayout: ConstraintLayout? = null

    init {
        // Stays null if the item view has no such id, and bind then attaches nothing.
        rootLayout = itemView.findViewById<ConstraintLayout>(R.id.rootStickPack)
    }

    private fun onNewPackClick(view: View?) {
        if (ViewUtils.isFastClick(view!!)) return
        EventTracker.logEventWithParams("PackList_NewPack_Click")
        // "PackList" is the portal handed to the pack maker.
        MakePackActivity.launch(itemView.context, "PackList")
    }

    /**
     * The item is unused; each bind replaces the previous click listener.
     */
    fun bind(item: PackItem) {
        rootLayout?.setOnClickListener { v ->
            onNewPackClick(v)
        }
    }
}
