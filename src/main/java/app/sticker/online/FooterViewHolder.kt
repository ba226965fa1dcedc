/*
 * Uses a new ComposeView, built from the parent's context, as the item view; the adapter sets its
 * content when it binds.
 */
package app.sticker.online

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

/**
 *
 * Describe :底部的viewHolder
 *
 */
class FooterViewHolder(parent: ViewGroup) :
  RecyclerView.ViewHolder(ComposeView(parent.context)) {
  private val composeView = ComposeView(parent.context)}
