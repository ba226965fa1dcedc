/*
 * Hosts three sticker-pack tabs, for created packs, downloaded packs and a photo picker, in a
 * ViewPager joined to a TabLayout. Each tab gets a custom view whose title and tag come from
 * mapping its name, so "FromWA" is shown and reported as "FromGallery". Selecting a tab recolors
 * its title and logs an analytics event, but only after the fragment has resumed once. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package app.mine.packdownload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.binding.MinePackFragmentBinding
import app.pack.ui.PhotoPickerFragment
import app.analytics.EventTracker
import app.tabs.TabPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lokiai.facetoon.R
import logging.Logger
import mine.tab.MineTabData

class MinePacksFragment : Fragment() {

    /**
     * Zero until the first onResume; tabs are built in onViewCreated before that, so the selection
     * made while attaching is not logged as a click.
     */
    private var resumeCount = 0

    private var binding: MinePackFragmentBinding? = null

    /**
     * Returns at once if there is no view binding.
     */
    private fun setupTabs() { with(binding ?: return) {
        val tabs = listOf(
            MineTabData(
            tag = "Created",
            fragment = MinePackCreateFragment()
        ),
             MineTabData(
                 tag = "Download",
                 fragment = MinePackDownloadFragment()
             ),
             MineTabData(
                 tag = "FromWA",
                 fragment = PhotoPickerFragment()
             ),
        )

        val adapter = TabPagerAdapter(this@MinePacksFragment, tabs)
        viewPager.adapter = adapter
        // The listener is added before the mediator attaches, so the tab selected during attach
        // also gets the selected color.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.customView?.findViewById<TextView>(R.id.tab_title)
                        ?.setTextColor(resources.getColor(R.color.tab_selected_color))
                    if (resumeCount != 0){
                        EventTracker.logEventWithParams("MinePacks_Tab_Click",
                            hashMapOf("portal" to (tab.tag as? String ?: ""))
                        )
                    }
                }
                Logger.log("MinePackFra", "onTabSelected tab = ${tab?.text}")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.customView?.findViewById<TextView>(R.id.tab_title)
                        ?.setTextColor(resources.getColor(R.color.tab_un_selected_color))
                }
                Logger.log("MinePackFra", "onTabUnselected tab = ${tab?.text}")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        TabLayoutMediator(tabLayout, viewPager) { tab, pos ->
            configureTab(tabs, tab, pos)
        }.attach()

        // Jumps to the first tab without a scroll animation.
        viewPager.setCurrentItem(0, false)

    } }

    /**
     * Example: tabs[2] has tag "FromWA", which maps to "FromGallery", so the title is
     * R.string.from_gallery and tab.tag becomes "FromGallery". A name that mapTabKey does not know
     * maps to "", which gives an empty title and an empty tag.
     */
    private fun configureTab(
        tabs: List<MineTabData>,
        tab: TabLayout.Tab,
        pos: Int,
    ) {
        // No parent is given, so the tab sizes the inflated view itself.
        val tv = layoutInflater.inflate(
            R.layout.view_mine_tab,
            null
        )
        tv.findViewById<TextView>(R.id.tab_title)?.apply {
            text = when(mapTabKey(tabs[pos].tag)){
                "FromGallery" -> this@MinePacksFragment.resources.getString(R.string.from_gallery)
                "Download" -> this@MinePacksFragment.resources.getString(R.string.add_to_download)
                "Created" -> this@MinePacksFragment.resources.getString(R.string.created)
                else ->  {
                    mapTabKey(tabs[pos].tag)
                }
            }
        }
        tab.tag = mapTabKey(tabs[pos].tag)
        tab.customView = tv
    }

    // Maps a tab name to the key used for its title and analytics tag
    private fun mapTabKey(key: String): String {
        return when (key) {
            "Download" -> "Download"
            "FromWA" -> "FromGallery"
            "Created" -> "Created"
            else -> ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MinePackFragmentBinding.inflate(inflater,container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment holds no views after they are destroyed; setupTabs
        // returns early while it is null.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume adds one, including returns to this screen; only the first change from zero
        // affects tab logging.
        resumeCount++
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTabs()
        afterTabsSetup()
    }

    private fun afterTabsSetup() {

    }
}
