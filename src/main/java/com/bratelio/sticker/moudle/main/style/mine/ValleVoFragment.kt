/*
 * Hosts a pager of the user's own sticker content, with a slide-in download panel kept as a child
 * fragment. onCreateView inflates the binding and onViewCreated runs setupTabs. setupTabs wires
 * the pager, the tab strip and the panel, and leaves the panel hidden. With AppConfig.styleFlag
 * enabled, the pager has two pages, and each tab gets a custom icon that bounces when selected.
 * With the flag off, only page 0 exists and the tab strip is hidden. The add button and
 * showDownloadFragment open the panel. Its refresh callback or a back press closes it.
 */
package com.bratelio.sticker.moudle.main.style.mine

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.analytics.EventTracker
import app.binding.ValleVoFragmentBinding
import app.binding.ValleVoTabShowCustomViewBinding
import app.binding.TabPackIconBinding
import app.extensions.dp
import app.extensions.hide
import app.media.ScreenUtils
import app.media.AppConfig
import app.vallevo.MineLocalPacksFragment
import config.AppBuildConfig
import base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.lokiai.facetoon.R
import com.bratelio.sticker.base.SuperManActivity

class ValleVoFragment : BaseFragment() {

  private var binding: ValleVoFragmentBinding? = null

  private var downloadFragment: ValleVoDownloadFragment? = null

  /**
   * Animators are keyed by icon so a new selection can cancel that icon's running bounce;
   * onDestroyView cancels them all so none keeps writing to a detached view.
   */
  private val tabAnimators = mutableMapOf<ImageView, ValueAnimator>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = ValleVoFragmentBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Animators are cancelled before binding is dropped, while their target views are still
    // attached.
    tabAnimators.values.forEach { it.cancel() }
    tabAnimators.clear()
    binding = null
  }

  override fun onResume() {
    super.onResume()
    // The `!!` relies on onResume running while the view exists, because binding is non-null only
    // between onCreateView and onDestroyView.
    ScreenUtils.fitTopInset(requireActivity(), binding!!.mySuperBtn)
    binding?.supermanBtn?.run {
      visibility =
        if (AppBuildConfig.isDebugBuild()) View.VISIBLE else View.GONE
      setOnClickListener {
        openSuperMan(it)
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupTabs()
  }

  private fun setupTabs() {
    downloadFragment =
      childFragmentManager.findFragmentById(R.id.download_fragment) as ValleVoDownloadFragment?
    binding?.viewPager?.let { pager ->
      pager.adapter = ValleVoPagerAdapter(childFragmentManager)
      pager.addOnPageChangeListener(ValleVoPageChangeListener())
    }

    binding?.tabLayout?.let { tab ->
      val styleFeatureFlag = AppConfig.styleFlag
      // The strip is hidden when the flag is off, which matches the adapter's single page in that
      // case.
      tab.hide(!styleFeatureFlag.isEnabled())
      tab.setupWithViewPager(binding?.viewPager)
      if (styleFeatureFlag.isEnabled()) {
        val tabPackIconBinding = TabPackIconBinding.inflate(layoutInflater)
        val valleVoTabShowCustomBinding =
          ValleVoTabShowCustomViewBinding.inflate(layoutInflater)
        tab.getTabAt(0)?.apply {
          customView = tabPackIconBinding.root
          customView!!.layoutParams =
            TableLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        tab.getTabAt(1)?.apply {
          customView = valleVoTabShowCustomBinding.root
          customView!!.layoutParams =
            TableLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The shadows are set once from the current selection, because the listener below only
        // fires on later changes.
        valleVoTabShowCustomBinding.tabShowShadow.hide(tab.selectedTabPosition != 1)
        tabPackIconBinding.tabPackShadow.hide(tab.selectedTabPosition != 0)
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
          override fun onTabSelected(tab: TabLayout.Tab?) {
            updateTabState(
              tabPackIconBinding.tabPackIcon,
              tabPackIconBinding.tabPackShadow,
              tab?.position == 0
            )
            updateTabState(
              valleVoTabShowCustomBinding.tabShowIcon,
              valleVoTabShowCustomBinding.tabShowShadow,
              tab?.position == 1
            )
          }

          override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

          override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
      }
    }
    binding?.mineAddedBtn?.setOnClickListener {
      onShowButtonClick(it)
    }
    downloadFragment?.run {
      setRefreshCallback {
        onDownloadAddedCallback()
      }
    }
    // The download panel always starts hidden; the `!!` requires the layout to hold a
    // ValleVoDownloadFragment under R.id.download_fragment.
    hideFragment(downloadFragment!!)
  }

  private fun updateTabState(tabIcon: ImageView, shadowIcon: ImageView, isSelect: Boolean) {
    shadowIcon.hide(!isSelect)
    // Any previous bounce is cancelled and the offset reset, so two animators never write
    // translationY to the same icon.
    tabAnimators.remove(tabIcon)?.cancel()
    tabIcon.translationY = 0f
    if (isSelect) {
      // Bounce the selected tab icon upwards
      tabAnimators[tabIcon] = ValueAnimator.ofFloat(0f, 1.4f, 0.4f, 1f).apply {
        addUpdateListener {
          tabIcon.translationY = -(it.animatedValue as Float) * 6f.dp()
        }
        duration = 1000
        start()
      }
    }
  }

  private fun onShowButtonClick(it: View) {
    EventTracker.logEvent("Style_Mine_Added_Show")
    showFragment(downloadFragment!!)
  }

  /**
   * The download fragment calls this through its refresh callback, which closes the panel and logs
   * the hide event.
   */
  private fun onDownloadAddedCallback() {
    EventTracker.logEvent("Style_Mine_Added_Hide")
    hideFragment(downloadFragment!!)
  }

  private fun showFragment(it: Fragment) {
    // Showing adds the transaction to the back stack with a slide-in enter animation, and the
    // container is made visible so the panel can be seen.
    childFragmentManager.beginTransaction()
      .setCustomAnimations(R.anim.slide_right_in, 0)
      .show(it)
      .addToBackStack(null)
      .commit()
    binding?.downloadFragmentContainer?.visibility = View.VISIBLE
  }

  private fun hideFragment(it: Fragment) {
    // Hiding uses only an exit animation. The container becomes INVISIBLE rather than GONE, so it
    // keeps its layout space.
    childFragmentManager.beginTransaction()
      .setCustomAnimations(0, R.anim.slide_right_out)
      .hide(it)
      .commit()
    binding?.downloadFragmentContainer?.visibility = View.INVISIBLE
  }

  private fun openSuperMan(it: View) {
    requireActivity().startActivity(Intent(requireActivity(), SuperManActivity::class.java))
  }

  /**
   * Returns true when the back press was used to close an open panel. Returns false when the panel
   * is already hidden, so the caller handles the press.
   */
  override fun onBackPressed(): Boolean {
    if (downloadFragment!!.isHidden) {
      return false
    }
    EventTracker.logEvent("Style_Mine_Added_Hide")
    hideFragment(downloadFragment!!)
    return true
  }

  fun selectPage(index: Int) {
    // Does nothing before the view is created, after it is destroyed, or when the layout has no
    // tab strip.
    binding?.let {
      if (it.tabLayout == null) {
        return
      }
      it.viewPager?.currentItem = index
    }
  }

  fun showDownloadFragment() {
    showFragment(downloadFragment!!)
  }

  /**
   * Only the visible page is moved to RESUMED. Position 0 builds the local packs page, and any
   * other position builds the show page.
   */
  class ValleVoPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): BaseFragment {
      if (position == 0) {
        return MineLocalPacksFragment()
      }
      return ValleVoMyShowFragment.newInstance()
    }

    override fun getCount(): Int {
      // Returns 2 pages when the style flag is on and 1 when it is off, so with the flag off the
      // show page is never created.
      return if (AppConfig.styleFlag.isEnabled()) {
        2
      } else {
        1
      }
    }
  }

  class ValleVoPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
      // Position 0 logs "Style_Mine_pack_Tab", and every other position logs
      // "Style_Mine_show_Tab".
      EventTracker.logEvent("Style_Mine_" + (if (position == 0) "pack" else "show") + "_Tab")
    }

  }

  companion object
}
