/*
 * A search-suggestion screen pairs a three-page sticker pager with styled tabs and shows
 * suggestion keywords from a shared view model. onViewCreated builds the pager first, then the tab
 * styling, and only then starts collecting suggestions and asks the view model to load them. Each
 * tab styles itself when selected or unselected, and each selection sends an analytics event. A
 * tapped suggestion's text goes to a host-supplied callback together with the tag "topword".
 */
package app.search.topwords

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.EventTracker
import app.binding.FragmentStyleSearchSuggestBinding
import app.feed.sheet.StickerListFragment
import com.google.android.material.tabs.TabLayout
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.SearchSuggest
import com.bratelio.sticker.widgets.StickerPagerAdapter
import logging.Logger
import kotlinx.coroutines.launch
import sticker.packlist.OnlinePackListFragment
import java.util.LinkedList

class StyleSearchSuggestFragment : Fragment() {
    private var _binding: FragmentStyleSearchSuggestBinding? = null
    private val viewModel by activityViewModels<TopWordsViewModel>()

    /**
     * Set from outside through setOnSuggestClickListener; while it is null, taps on suggestions do
     * nothing.
     */
    private var suggestClickListener: ((String, String) -> Unit)? = null

    private fun showSuggestions(searchSuggests: List<SearchSuggest?>) {
        // The index counts null entries too, so for [null, a, b, c] the items a and b show the top
        // flag (indexes 1 and 2) and c at index 3 does not.
        for ((index, searchSuggest) in searchSuggests.withIndex()) {
            if (searchSuggest == null) continue
            val view = LayoutInflater.from(context).inflate(R.layout.search_style_suggest_item_view, null)
            val textView = view.findViewById<TextView>(R.id.text)
            textView.text = searchSuggest.key
            textView.setOnClickListener { v ->
                onSuggestClicked(textView, v)
            }
            val topFlag = view.findViewById<ImageView>(R.id.top_flag)
            topFlag.visibility = if (index < 3) View.VISIBLE else View.GONE
        }
    }

    private fun setupTabs() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab's label is reached through reflection so its paint, font and size can be
                // changed directly.
                val tabView = tab.view.findTabTextView()
                // 选中状态 - 18sp
                tabView.textSize = 18f
                val boldTypeface: Typeface?
                if (isFirstTab(tab)) {
                    // Animate 选中状态：使用渐变色
                    applyGradientText(tabView)
                    boldTypeface = ResourcesCompat.getFont(tabView.context, R.font.opensans_extrabold)
                } else {
                    // Tab 2 & 3 选中状态：#333333 + 半粗体
                    tabView.setTextColor(Color.parseColor("#333333"))
                    boldTypeface = ResourcesCompat.getFont(tabView.context, R.font.opensans_semibold)
                }
                tabView.typeface = boldTypeface
                // Analytics
                getTabName(tab)?.let {
                    // Positions with no name, 3 and above, send no event; for example position 1
                    // sends "Search_Tab_Static_Click".
                    EventTracker.sendEvent("Search_Tab_${it}_Click")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabView = tab.view.findTabTextView()
                // 未选中状态 - 16sp
                tabView.textSize = 16f
                val mediumTypeface: Typeface?
                if (isFirstTab(tab)) {
                    // Animate 未选中状态：去掉渐变，特粗体 #CCCCCC
                    tabView.paint.shader = null
                    mediumTypeface = ResourcesCompat.getFont(tabView.context, R.font.opensans_extrabold)
                } else {
                    // Tab 2 & 3 未选中状态：半粗体 #CCCCCC
                    mediumTypeface = ResourcesCompat.getFont(tabView.context, R.font.opensans_semibold)
                }
                tabView.typeface = mediumTypeface
                tabView.setTextColor(Color.parseColor("#CCCCCC"))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Initialize default selection (Animate tab)
        binding.tabLayout.getTabAt(0)?.let { defaultTab ->
            val tabText = defaultTab.view.findTabTextView()
            // The listener is attached only after setupWithViewPager has already selected tab 0,
            // so onTabSelected never ran for it and its selected look is applied here by hand.
            applyGradientText(tabText)
            // Selected tab: b_bold typeface
            val boldTypeface = ResourcesCompat.getFont(tabText.context, R.font.opensans_b_bold)
            tabText.typeface = boldTypeface
        }
    }

    fun TabLayout.TabView.findTabTextView(): TextView {
        // Use reflection to access the private textView property that contains the actual text
        val textViewField = TabLayout.TabView::class.java.getDeclaredField("textView")
        textViewField.isAccessible = true
        return textViewField.get(this) as TextView
    }

    private fun applyGradientText(textView: TextView) {
        // The gradient runs from x = 0 to the measured width of the current text and from y = 0 to
        // the text size, so the text must already be set; CLAMP repeats the end colours past those
        // bounds.
        val gradient = LinearGradient(
            0f, 0f,
            textView.paint.measureText(textView.text.toString()), textView.textSize,
            intArrayOf(0xFFFF5024.toInt(), 0xFFFFA843.toInt()), // 红色到橙色渐变
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        textView.paint.shader = gradient
    }

    private fun initData() {
        // update the flag
        viewModel.firstLoad = false

        // Collection is tied to the view lifecycle: it pauses below STARTED and stops when the
        // view is destroyed, so showSuggestions does not run once the binding has been cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.suggestFlow.collect {
                        showSuggestions(it)
                    }
                }
            }
        }

        viewModel.loadSuggest()
    }

    private fun onSuggestClicked(textView: TextView, view: View?) {
        // The text shown on the tapped item is what gets passed on, so the callback receives
        // exactly the displayed keyword.
        val list = textView.text.toString()
        suggestClickListener?.invoke(list, "topword")
    }

    private fun getTabName(tab: TabLayout.Tab): String? {
        // These positions match the order in which setupViewPager adds its pages.
        return when (tab.position) {
            0 -> "Animate"
            1 -> "Static"
            2 -> "Pack"
            else -> null
        }
    }

    private fun isFirstTab(tab: TabLayout.Tab): Boolean {
        return tab.position == 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.log("StyleSearchSuggestFragment", "fragment lifecycle = onCreateView")
        // _binding lives only from here until onDestroyView, and the binding getter throws outside
        // that window.
        _binding = FragmentStyleSearchSuggestBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager and tabs must exist before data loading starts.
        setupContent()
        initData()
    }

    fun setOnSuggestClickListener(listener: ((String, String) -> Unit)?) {
        this.suggestClickListener = listener
    }

    private fun setupContent() {
        setupViewPager()
    }

    private val binding: FragmentStyleSearchSuggestBinding
        get() = checkNotNull(_binding)

    private fun setupViewPager() {
        // The order in which pages are added here sets the tab order that getTabName and
        // isFirstTab depend on: Animate, Static, then Pack.
        val fragmentList = LinkedList<Fragment>()
        val animateFragment = StickerListFragment().apply {
            title = this@StyleSearchSuggestFragment.getString(R.string.main_pack_online_anim)
            setSource("animate")
            mode = 1
            setAnimate(true)
            setPortal("portal_search_recommend")
        }
        fragmentList += animateFragment
        val staticFragment = StickerListFragment().apply {
            title = "Static"
            setSource("daily_top")
            mode = 3
            setPortal("portal_search_recommend")
        }
        fragmentList += staticFragment
        val packFragment = OnlinePackListFragment().apply {
            title = "Pack"
            sourceName = "daily_top"
            setTabIndex(107)
            setPortal("portal_search_recommend")
        }
        fragmentList += packFragment
        // childFragmentManager scopes the page fragments to this fragment rather than to the
        // activity.
        val adapter = StickerPagerAdapter(childFragmentManager, fragmentList)
        binding.viewPager.adapter = adapter
        // With three pages the limit is 2, so every page stays alive while the user switches tabs.
        binding.viewPager.offscreenPageLimit = fragmentList.size - 1
        // Creates the tabs from the pager's adapter, so setupTabs has to run after this line to
        // find tab 0.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        setupTabs()
    }

    companion object
}
