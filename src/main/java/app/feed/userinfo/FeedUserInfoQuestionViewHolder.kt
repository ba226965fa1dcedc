/*
 * A RecyclerView view holder that shows a Compose question card for the info type UserManager
 * reports as missing. bindItem sets the row's size from UserManager.missingInfoType and then
 * renders FeedUserInfoQuestion with the item's text. When no type is missing, the row collapses to
 * zero size instead of being removed from the list.
 */
package app.feed.userinfo

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import app.binding.ComposeBinding
import app.sticker.items.StringItem
import com.calrolin.usercenter.UserManager

class FeedUserInfoQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding: ComposeBinding = ComposeBinding.bind(itemView)

    init {
        // The composition is released when the view leaves the window or when the recycler pool
        // drops the holder.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
    }

    private fun setContentVisible(visible: Boolean) {
        val lp = itemView.layoutParams
        // If the params are not RecyclerView.LayoutParams, the method returns before changing
        // either the size or the visibility.
        val mlp = lp as? RecyclerView.LayoutParams ?: return
        if (visible) {
            mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            mlp.height = 0
            mlp.width = 0
        }
        // Assigning the params back makes the view request a new layout, so the new size takes
        // effect.
        itemView.layoutParams = mlp
    }

    fun bindItem(feedUserInfoQuestionItem: StringItem) {
        setContentVisible(UserManager.getInstance().missingInfoType != null)
        binding.composeView.setContent {
            FeedUserInfoQuestion(
                questionType = UserManager.getInstance().missingInfoType,
                asking = feedUserInfoQuestionItem.data,
                onDismiss = {
                }
            )
        }
    }

    /**
     * Releases the composition explicitly, without waiting for detach or pool release.
     */
    fun disposeComposition() {
        binding.composeView.disposeComposition()
    }
}
