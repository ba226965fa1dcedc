/*
 * A vertical view that shows recommended stickers in a two-column staggered grid under a header.
 * Each time it is attached to a window, it sets up the list, inflates a new header and loads data
 * in the background from the view model. Results replace earlier online items in a lazily built
 * adapter. Item clicks log an event and open the sticker detail, and footer actions open a
 * derivative destination or log footer events.
 */
package detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.RecommendListBinding
import app.config.RemoteConfigManager
import app.diversion.DerivativeManager
import app.extensions.dp
import app.extensions.launchInLifecycle
import app.sticker.items.OnlineStickerItem
import app.sticker.items.StickerItem2
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.WASticker
import beldetro.BeldeTro
import app.media.GridSpacingDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import recommend.RecommendViewModel
import sticker.adapter.StickerAdapter
import tracking.EventBuilder

class StickerRecommendView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
  /**
   * Must be set before attach. If it is null the load yields nothing and the list is not updated.
   */
  var viewModel: RecommendViewModel? = null
  private val binding: RecommendListBinding
  /**
   * Built on first use, which is the header assignment in onAttachedToWindow.
   */
  private val recommendAdapter: StickerAdapter<StickerItem2<*>> by lazy {
    val adapter: StickerAdapter<StickerItem2<*>> =
      StickerAdapter(LayoutInflater.from(context), object : StickerAdapter.ItemClickListener<StickerItem2<*>> {

        override fun onItemClick(view: View?, feedItem: StickerItem2<*>?) {
          // With no view model the template gives "null_Item_Click".
          val key = "${viewModel?.stickerId}_Item_Click"
          val params = EventBuilder.create()
            .put("lang", "${RemoteConfigManager.getInstance().contentLang}")
            .build()
          EventTracker.logEventWithParams(key, params)
          // Local stickers open by file path with source "local_list", online ones by id with
          // "relateds". Other item types only log the event.
          when (val it = feedItem?.getData()) {
            is WASticker -> {
              BeldeTro.openStickerDetail(context, it.path, null, null, false, "local_list", null, -1, -1, null)
            }
            is OnlineSticker -> {
              BeldeTro.openStickerDetail(context, it.id, null, null, false, "relateds", null, -1, -1, null)
            }
          }
        }

        override fun onItemLongClick(view: View?, feedItem: StickerItem2<*>?) {
        }
      })
    adapter.setColumnCount(2)
    adapter.setListener(object : FeedViewHolder.Listener {
      override fun onLoadMore() {
      }

      override fun onFooterAction(action: Int) {
        // Only codes 1 and 3 are handled; any other footer action is ignored.
        when (action) {
          1 -> {
            DerivativeManager.open(context, DerivativeManager.getDefaultSource(), true)
            EventTracker.sendEvent("Footer_GP", EventParams.of("site", "Sticker_Preview"))
          }
          3 -> EventTracker.sendEvent("Footer_GP_Show", EventParams.of("site", "Sticker_Preview"))
        }
      }

    })
    return@lazy adapter
  }

  init {
    // Inflating with this view as root attaches the children, so the binding can find them.
    LayoutInflater.from(context).inflate(R.layout.view_recommend, this)
    binding = RecommendListBinding.bind(this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    binding.recommendList.apply {
      // A new layout manager replaces the old one on every attach.
      layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
      val h = dp(15f)

      // A later attach finds the spacing of the first one in place.
      if (itemDecorationCount == 0) addItemDecoration(GridSpacingDecoration(h, 2))
    }

    // A new header is inflated on each attach and replaces the previous one.
    val recommendHeaderView =
      LayoutInflater.from(context).inflate(R.layout.view_recommend_header, binding.recommendList, false)
    this.recommendAdapter.setHeaderView(recommendHeaderView)

    loadRecommendData()
  }

  private fun loadRecommendData() {
    Logger.d(TAG, "loadRecommendData start")
    context.launchInLifecycle(Dispatchers.Default) {
      // The sticker-based load runs only when the source-based load returns null. An empty list
      // still counts as a result.
      val recommendListItem = viewModel?.loadStickersForSource() ?: viewModel?.loadStickersForSticker()
      recommendListItem?.let { list ->
        Logger.d(TAG, "loadRecommendData apply data size = ${list.size}")
        // Adapter and view changes must happen on the main thread, so the result is switched off
        // the Default dispatcher.
        withContext(Dispatchers.Main) {
          binding.recommendList.visibility = View.VISIBLE
          // The adapter is set only once, so re-attaches reuse it.
          if (null == binding.recommendList.adapter) {
            Logger.d(TAG, "loadRecommendData adapter = null")
            binding.recommendList.adapter = this@StickerRecommendView.recommendAdapter
          }

          // Dropping the earlier OnlineStickerItem entries keeps repeated attaches from stacking
          // duplicates; other item types stay, and the new list is inserted at position 0 ahead of
          // them.
          val old = recommendAdapter.getItems()?.filterIsInstance<OnlineStickerItem>()?.apply {
            Logger.d(TAG, "loadRecommendData remove items size = $size")
          }
          recommendAdapter.removeItems(old)
          if (recommendAdapter.isItemsEmpty()) {
            Logger.d(TAG, "loadRecommendData adapter isEmpty")
          }
          recommendAdapter.addItems(0, list)
          Logger.d(TAG, "loadRecommendData insert size = ${list.size}")
          recommendAdapter.setFooterStatus(4)
          // A full refresh covers the removal, the insert and the footer change at once.
          recommendAdapter.notifyDataSetChanged()

        }
      }
    }
  }

  companion object {
    private const val TAG = "StickerRecommendView2"
  }
}
