/*
 * Hosts three child fragments in a ViewPager driven by a TabLayout, with each tab drawn from a
 * custom view whose title, icon and tag depend on that tab's key. onViewCreated calls setupTabs,
 * which sets the adapter and adds a selection listener. That listener recolours titles and swaps
 * the icon only on tagged titles. setupTabs then attaches a TabLayoutMediator that calls
 * configureTab for each position. resumeCount holds back click analytics until the first onResume,
 * and activity results are passed on to every child fragment.
 */
package app.mine2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.analytics.EventTracker
import app.binding.TalnoVanFragmentBinding
import mine.tab.MineTabData
import app.tabs.TabPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lokiai.facetoon.R
import logging.Logger

class TalnoVanFragment : Fragment() {

    private var _binding: TalnoVanFragmentBinding? = null

    /**
     * Throws while _binding is null, i.e. before onCreateView and after onDestroyView, so it is
     * only usable while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Kept as a field so the same instance serves as the third tab's fragment.
     */
    private val waTabSource = TalnoVanWAFragment()

    /**
     * Stays 0 until the first onResume, which lets the tab listener tell the initial selection
     * apart from user clicks.
     */
    private var resumeCount: Int = 0

    // 1. Centralized Tab Data Management
    private val tabs = listOf(
        MineTabData(tag = "Created", fragment = TalnoVanCreateFragment()),
        MineTabData(tag = "Download", fragment = TalnoVanDownloadFragment()),
        MineTabData(tag = "FromWA", fragment = waTabSource)
    )

    private fun setupTabs() {
        // Keep all tabs in memory
        binding.viewPager.offscreenPageLimit = tabs.size


        val adapter = TabPagerAdapter(this, tabs)
        binding.viewPager.adapter = adapter


        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    tab.customView?.findViewById<TextView>(R.id.tab_title)
                        ?.setTextColor(resources.getColor(R.color.tab_selected_color))

                    val textView = tab.customView?.findViewById<TextView>(R.id.tab_title)
                    // Only the FromWA title gets a tag, set to "has" in configureTab, so only that
                    // tab switches to the selected icon.
                    if (textView?.tag != null) {
                        textView?.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.from_gallery_wa_icon_select, 0, 0, 0
                        )
                    }
                    Logger.d("TalnoVanFR", "onTabSelected: MineStickers ${resumeCount}")
                    // Skipped while resumeCount is 0, as for the default selection made during the
                    // first onViewCreated. The portal value is the tab's normalized key, e.g.
                    // "Download", or "" if the tag is not a String.
                    if (resumeCount != 0) {
                        EventTracker.logEventWithParams(
                            "MineStickers_Tab_Click",
                            mapOf("portal" to (tab.tag as? String ?: ""))
                        )
                    }
                }
                Logger.d("TalnoVanFR", "onTabSelected tab = ${tab?.text}")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tab_title)
                    ?.setTextColor(resources.getColor(R.color.tab_un_selected_color))


                val textView = tab?.customView?.findViewById<TextView>(R.id.tab_title)
                // Same tag check as on selection, restoring the unselected icon on the FromWA tab
                // only.
                if (textView?.tag != null) {
                    textView?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.from_gallery_wa_icon_unselect, 0, 0, 0
                    )
                }
                Logger.d("TalnoVanFR", "onTabUnselected tab = ${tab?.text}")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // 5. Attach TabLayout with ViewPager
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            // Use custom layout for the tab
            configureTab(tab, position)
        }.attach()


        // 6. Set default tab
        binding.viewPager.setCurrentItem(0, false)

    }

    /**
     * Called by the mediator once per position on attach; each tab gets its own freshly inflated
     * view.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // 获取自定义 View
        val customView = layoutInflater.inflate(R.layout.view_mine_wa_tab, null)
        val tabTitle = customView.findViewById<TextView>(R.id.tab_title)


        // --- 动态设置 Tab Title 和 Icon ---
        val fragmentTag = normalizeKey(tabs[position].tag)



        when (fragmentTag) {

            "Created" -> {
                // Created 没有图标
                tabTitle?.text = resources.getString(R.string.created)
                tabTitle?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
                )
            }

            "Download" -> {
                // Download 没有图标
                tabTitle?.text = resources.getString(R.string.add_to_download)
                tabTitle?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
                )
            }

            "FromWA" -> {
                // FromWA 有图标和标签，并应用标题设置
                tabTitle?.text = resources.getString(R.string.from_wa)

                // 设置文本左侧的 Drawable (图标)
                tabTitle?.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.from_gallery_wa_icon_unselect,
                    0,
                    0,
                    0
                )
                // This tag is what the selection listener checks before changing the icon.
                tabTitle?.tag = "has"
            }

            else -> normalizeKey(tabs[position].tag)
        }

        // The tab tag carries the key later sent as the analytics portal.
        tab.setTag(normalizeKey(tabs[position].tag))
        tab.customView = customView
    }

    /**
     * Passes the three known keys through unchanged and turns any other into an empty string,
     * which falls to the else branch of configureTab.
     */
    private fun normalizeKey(key: String): String = when (key) {
        "Created" -> "Created"
        "Download" -> "Download"
        "FromWA" -> "FromWA"
        else -> ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Not attached to the container here because the fragment manager adds the returned root
        // itself.
        _binding = TalnoVanFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        resumeCount++
    }

    /**
     * Forwards the same request code, result code and data to all three tab fragments, whichever
     * one started the request.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 分发结果给所有子 Fragment
        tabs.forEach { tab ->
            tab.fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the binding, so it must run after onCreateView has inflated it.
        setupTabs()

    }


}
