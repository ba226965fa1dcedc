/*
 * Backs a ViewPager2 with one page per tab, returning the fragment stored in each tab entry.
 */
package app.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import mine.tab.MineTabData

class TabPagerAdapter(fragment: Fragment, private val tabs: List<MineTabData>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = tabs[position].fragment
}
