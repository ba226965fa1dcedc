/*
 * Shows the remote-config entries whose tab is "MEME" as a bottom sheet of swipeable pages, one
 * RalmeLixStickerChildFragment per entry keyed by its tag, with a strip of preview-image tabs.
 * onViewCreated builds the pages, then wires the pager, page-change analytics and tab mediator,
 * and resizes the tabs once laid out. Picking an item pushes it into the activity-scoped
 * MakerViewModel's memeEntities and dismisses the sheet. onStart resizes the sheet on every layout
 * pass of its coordinator.
 */
package app.ralmelix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.anim.entity.MakerEmojiMemeTab
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.RalmeLixEmojiDialogBinding
import app.config.RemoteConfigManager
import app.media.ViewUtils
import app.media.ImageLoader
import app.media.StringUtils
import app.ui.meme.MakerViewModel
import logging.Logger

class EmojiMemeSheet : BottomSheetDialogFragment() {

    private val viewModel: MakerViewModel by activityViewModels()
    /**
     * Read once, on first use, for the life of this sheet instance.
     */
    private val tabs by lazy { RemoteConfigManager.getInstance().makerEmojiMemeList }
    private var binding: RalmeLixEmojiDialogBinding? = null
    /**
     * Pager position to open on; stays 0 when no MEME entry is marked selected.
     */
    private var selectedTab = 0
    /**
     * Kept so a repeat onStart removes the old listener before adding a new one, rather than
     * stacking them.
     */
    private var layoutListener: View.OnLayoutChangeListener? = null

    private data class PagerItem(val title: String, val preview: String, val fragment: Fragment)

    /**
     * Example: entries [MEME, STICKER, MEME (selected)] give two pages, and selectedTab becomes 1
     * because items.size is 1 when the third entry is seen.
     */
    private fun buildTabs(): List<PagerItem> {
        val items = mutableListOf<PagerItem>()
        tabs.forEachIndexed { index, it ->
            if (it.isSelect && StringUtils.isEqual(it.tab, "MEME")) {
                // Indexes the filtered list of MEME items, matching the pager positions. If
                // several entries are marked selected, the last one wins.
                selectedTab = items.size
            }
            if (StringUtils.isEqual(it.tab, "MEME")) {
                // A missing title falls back to "Meme", a missing preview to an empty string.
                val item = PagerItem(
                    title = it.title ?: "Meme",
                    preview = it.preview ?: "",
                    fragment = RalmeLixStickerChildFragment().apply {
                        arguments = Bundle().apply {
                            Logger.d(logTag,"position = $index tag = ${it.tag}")
                            putString("meme_tag", it.tag)
                        }
                        // Inside this lambda, it is the clicked item, not the config entry.
                        itemClickListener = {
                            EventTracker.logEvent("DIYMaker_Sticker_Item_Click")
                            viewModel.memeEntities.update(it)
                            dismissAllowingStateLoss()
                        }
                    },
                )

                items.add(item)
            }
        }
        return items
    }

    /**
     * Hands the pager the fragment instances built in buildTabs, so positions match the items
     * list.
     */
    private class TabPagerAdapter(
        fragment: Fragment,
        private val items: List<PagerItem>,
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = items.size
        override fun createFragment(position: Int): Fragment = items[position].fragment
    }

    private fun setupViewPager() {
        val items = buildTabs()
        // Registered before the adapter is set; position indexes the same items list the adapter
        // uses.
        binding!!.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger.d(logTag,"onPageSelected position = $position")
                EventTracker.sendEvent("DIYMaker_EmojiEdit_Tab_Click", EventParams.factory.putPortal(items[position].title))
            }
        })
        binding!!.viewPager.adapter = TabPagerAdapter(this, items)
        // Each tab gets an inflated custom view showing that page's preview image.
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { tab, pos ->
            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.anim_maker_emoji_custom_tab, null)
            ImageLoader.loadUrlPlain(tabView.findViewById<ImageView>(R.id.image_view), items[pos].preview)
            tab.customView = tabView
        }.attach()

        val tabLayout = binding!!.tabLayout
        // Jumps straight to the selected page without a scroll animation, after attach so the tab
        // strip follows it.
        binding!!.viewPager.setCurrentItem(selectedTab, false)
        // Posted so it runs after layout, when the custom views have real heights.
        binding!!.tabLayout.post {
            adjustTabWidths(tabLayout)
        }
    }

    // Makes each tab's custom view as wide as it is high and widens the tab to fit it.
    private fun adjustTabWidths(tabLayout: TabLayout) {
        val tabCount = binding!!.tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue

            // 48dp is used only when a tab has no custom view. Example: a 48dp-high custom view
            // becomes 48dp wide, and the tab becomes 52dp wide.
            val tabHeightPx = tab.customView?.height ?: DensityUtils.dp2px(48f)
            val spacingPx = DensityUtils.dp2px(2f)

            tab.customView?.layoutParams = tab.customView?.layoutParams?.apply {
                width = tabHeightPx
            }

            val layoutParams = tab.view.layoutParams
            layoutParams.width = tabHeightPx + 2 * spacingPx
            tab.view.layoutParams = layoutParams

            tab.customView?.setPadding(0, 0, 0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so child fragments the manager restores from saved state also
        // get the click handler, since those never pass through buildTabs.
        childFragmentManager.addFragmentOnAttachListener { _, child ->
            if (child is RalmeLixStickerChildFragment) {
                child.itemClickListener = {
                    EventTracker.logEvent("DIYMaker_Sticker_Item_Click")
                    viewModel.memeEntities.update(it)
                    dismissAllowingStateLoss()
                }
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RalmeLixEmojiDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every later binding!! access relies on the view existing, so the binding is only usable
        // between onCreateView and onDestroyView.
        binding = null
    }


    override fun onStart() {
        super.onStart()
        // Returns without resizing if the dialog is not a BottomSheetDialog or either view is
        // missing.
        val dialog = requireDialog() as? BottomSheetDialog ?: return
        val coordinatorLayout = dialog.findViewById<ViewGroup>(R.id.coordinator) ?: return
        val bottomSheetView = dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return

        layoutListener?.let { coordinatorLayout.removeOnLayoutChangeListener(it) }
        // Example: a 900px-high coordinator makes the sheet 900px minus 80dp high, and 360dp is
        // passed to ViewUtils.setBehaviorHeight on every layout change.
        val listener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val height = bottom - top
            ViewUtils.setHeight(bottomSheetView, height - ViewUtils.dpToPx(80))
            val behavior: BottomSheetBehavior<FrameLayout> = dialog.behavior
            ViewUtils.setBehaviorHeight(behavior, ViewUtils.dpToPx(360))
        }
        layoutListener = listener
        coordinatorLayout.addOnLayoutChangeListener(listener)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    companion object {
        private val logTag = EmojiMemeSheet::class.java.name

        @JvmStatic
        fun containsMemeTab(tabs: List<MakerEmojiMemeTab>): Boolean{
            // True when at least one entry's tab is exactly "MEME"; an empty list gives false.
            return tabs.any { it.tab == "MEME" }
        }
    }

    override fun getTheme(): Int {
        // Applies the app's own bottom sheet dialog style instead of the default one.
        return R.style.AppBottomSheetDialogTheme
    }
}
