/*
 * Builds a five-column grid of recommended tags in one of two ways: the static bindRecommendList
 * fills a RecyclerView inside a view supplied by the caller, or buildHeader inflates a header and
 * adds it to this FrameLayout. Both paths give the TagConfig's tags to a TagRecommendAdapter, and
 * a null tag list becomes empty. On the instance path, tagConfig must be set before buildHeader,
 * because the tags are copied only then. setPortal may be called before or after buildHeader,
 * since both use the same lazy adapter.
 */
package app.tag.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.RecyclerViewBinding
import app.extensions.dpToPx
import app.media.StringUtils
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.tag.data.TagConfig

class RecommendTagsView(context: Context) : FrameLayout(context) {
    companion object {
        @JvmStatic
        fun bindRecommendList(root: View, portal: String, tagConfig: TagConfig) {
            val rv = root.findViewById<RecyclerView>(R.id.rv)
            rv.layoutManager = GridLayoutManager(root.context, 5)
            val adapter = TagRecommendAdapter()
            adapter.portal = portal
            adapter.tags = tagConfig.tags ?: listOf()
            rv.adapter = adapter

            val paddingTop = if (StringUtils.isEqual("Sticker", portal)) 10f.dpToPx()
            else 15f.dpToPx()

            rv.setPadding(
                15f.dpToPx(),
                paddingTop,
                15f.dpToPx(),
                20f.dpToPx()
            )
        }
    }

    /**
     * Read only inside buildHeader; setting it later does not refresh a grid that is already
     * built.
     */
    var tagConfig: TagConfig? = null

    fun buildHeader() {
        // Inflated without a parent, so the layout params are supplied explicitly when the view is
        // added below.
        val item =
            LayoutInflater.from(context).inflate(R.layout.header_recommend_list, null)

        val binding = RecyclerViewBinding.bind(item)

        val rv = binding.rv
        rv.layoutManager = GridLayoutManager(item.context, 5)
        val horizontalPadding = DensityUtils.dp2px(15f)
        rv.setPadding(
            horizontalPadding,
            DensityUtils.dp2px(10f),
            horizontalPadding,
            DensityUtils.dp2px(20f)
        )
        adapter.tags = tagConfig?.tags ?: listOf()
        binding.rv.adapter = adapter
        // Every call adds another child, so calling buildHeader twice stacks two grids.
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * A single adapter shared by buildHeader and setPortal, so the portal reaches the grid
     * whichever of the two runs first.
     */
    private val adapter: TagRecommendAdapter by lazy { TagRecommendAdapter() }

    fun reportTabShow(portal: String) {
        EventTracker.sendEventWithParams(
            "Tag_Tab_Show",
            EventParams.putPortal(portal)
        )
    }

    fun setPortal(portal: String) {
        adapter.portal = portal
    }
}
