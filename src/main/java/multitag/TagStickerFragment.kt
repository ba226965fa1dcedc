package multitag

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventParams
import app.analytics.EventTracker
import app.media.GridSpacingDecoration2
import beldetro.BeldeTro
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager
import core.AppContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The sticker grid of one tag inside TagStickerActivity: the arguments hold its intent extras
 * (portal, title, tag); the stickers page in from the tag's tab (/r/t/tabs/stickers).
 */
class TagStickerFragment : Fragment() {
    private val viewModel: MultiTagStickerViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tag = arguments?.getString("tag") ?: return
        val portal = arguments?.getString("portal") ?: "Other"
        val adapter = TagStickerAdapter().apply {
            setOnStickerSelectedListener {
                val source = if (TextUtils.equals("Other", portal)) "online" else portal
                BeldeTro.openStickerDetail(
                    AppContext.get(), this.id, null, null, false, source, null, this.isHD, this.anim, null
                )
                EventTracker.logEventWithParams("STag_List_Item_Click", EventParams.ofPortal(portal))
            }
        }
        (view as RecyclerView).run {
            layoutManager = SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(GridSpacingDecoration2(8, 8, 16, 20, 2))
            this.adapter = adapter.withLoadStateFooter(TagFooterAdapter())
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getTabsStickerPagingData(tag).collectLatest { adapter.submitData(it) }
        }
    }
}
