/*
 * Serves a prebuilt list of fragments to a ViewPager2 as pages, returning the instance stored at
 * each position and one page per list entry.
 */
package gallery

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class GalleryPagerAdapter(
    parent: Fragment,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(parent) {

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
