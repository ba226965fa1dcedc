/*
 * Shows the gallery picker as a full-height bottom sheet holding an image editor page and, when
 * remote config allows, an animated-sticker page. onViewCreated reads the portal and a
 * ToolsMakerProcess from the arguments, then builds the pages and hands both values to the
 * GalleryEditorFragment. The sheet is sized to the screen height minus 30 dp when the dialog is
 * first shown and again on each start. When the process has flag 8, dismissing the sheet also
 * finishes the host activity.
 */
package gallery

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.GalleryTabsBinding
import app.config.RemoteConfigManager
import app.media.ViewUtils
import logging.Logger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import gallery.reopen.ReopenNGalleryData
import dralelin.TabDraleLinFragment

class GalleryContentFragment: BottomSheetDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the view does not
     * exist; setupTabs does nothing while it is null.
     */
    private var binding: GalleryTabsBinding? = null

    init {
        Logger.log("TAG", "GalleryContentFragment has been created code = " + hashCode())
    }

    /**
     * Passed to the editor as its cut-complete callback, so finishing a cut closes the sheet and,
     * with flag 8, the activity too.
     */
    private val dismissAction by lazy {
        {
            dismissAllowingStateLoss()
            if( process.hasFlag(8) ) {
                activity?.finish()
            }
        }
    }
    /**
     * These defaults hold until onViewCreated reads the arguments; the events and the editor use
     * whatever value is current at that point.
     */
    private var portal: String = "Unknown"
    private var process : ToolsMakerProcess = ToolsMakerProcess.create()

    /**
     * Read from remote config once per fragment instance, the first time setupTabs needs it.
     */
    private val allowAnimated by lazy {
        RemoteConfigManager.getInstance().isTenorGalleryEnabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Its editor and tabs come back after recreation without their callbacks, so a restored
        // sheet closes itself.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    @NonNull
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
        // The bottom sheet container is looked up only once the dialog is shown, so sizing waits
        // for the show callback.
        setOnShowListener { setupBottomSheet(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = GalleryTabsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface) {
        // If the dialog has no design_bottom_sheet view, nothing is resized.
        val bottomSheet = (dialogInterface as BottomSheetDialog)
            .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        bottomSheet.setBackgroundColor(Color.TRANSPARENT)

        // For example, on a screen 2400 pixels tall where dpToPx(30f) gives 90, the sheet and its
        // peek height are both 2310 pixels.
        val peekHeight = getPeekHeight()
        bottomSheet.layoutParams.height = peekHeight

        BottomSheetBehavior.from(bottomSheet).apply {
            // Opening fully expanded, with the peek height equal to the full height, makes the
            // sheet show whole rather than partly collapsed.
            state = BottomSheetBehavior.STATE_EXPANDED
            this.peekHeight = peekHeight

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Swiping the sheet down to the hidden state dismisses the dialog, which then
                    // runs onDismiss.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }

        view?.requestLayout()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissals through the close button, the hidden state and dismissAction all reach this
        // check.
        if( process.hasFlag(8)  ) {
            activity?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reapplies the transparent background and the height each time the fragment starts, which
        // the show listener does only once; unlike setupBottomSheet, it leaves the expanded state
        // alone.
        dialog?.let { dlg ->
            val bs = dlg.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bs.setBackgroundResource(android.R.color.transparent)
            val peekHeight = getPeekHeight()
            bs.layoutParams.height = peekHeight
            BottomSheetBehavior.from(bs).apply {
                this.peekHeight = peekHeight
                view?.requestLayout()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // meme_tag is only logged here, but the whole arguments bundle is also handed to the
        // editor fragment in setupTabs.
        val tag = arguments?.getString("meme_tag")
        Logger.log("GetMemeTag", "tag = " + tag)

        // portal and process must be read before setupTabs, because setupTabs copies them into the
        // editor fragment.
        portal = arguments?.getString("portal") ?: "Unknown"
        process = arguments?.getParcelable<ToolsMakerProcess>("process")
            ?: ToolsMakerProcess.create()
        setupTabs()

        EventTracker.logEventWithParams("NGallery_Open", mapOf("portal" to portal))
        EventTracker.logEventWithParams("NGallery_Dlg_Show", mapOf("portal" to portal))
    }

    private fun getPeekHeight(): Int {
        val designHeight = resources.displayMetrics.heightPixels
        return designHeight - ViewUtils.dpToPx(30f)
    }

    private fun setupTabs(){
        binding?.run {
            // Setting even a null listener marks the root as clickable, so taps inside the content
            // are consumed rather than passed through to the views behind it.
            contentRoot.setOnClickListener(null)

            galleryClose.setOnClickListener{
                dismissAllowingStateLoss()
            }

            val fragmentList = mutableListOf<Fragment>()
            // The editor is always the first page, which is why tab position 0 is labelled
            // Gallery.
            fragmentList.add(GalleryEditorFragment().apply {
                 sourceName = portal
                 // GalleryAdapter calls this when the camera cell is tapped, right after the
                 // camera is requested.
                 onFinishCallback = ({
                     EventTracker.logEvent("NGallery_Dlg_Camera_Click")
                 })
                 onCameraResultCallback = ({
                     EventTracker.logEventWithParams("NGallery_Cut_Open", mapOf("portal" to "NGalleryCamera"))
                 })
                 // The editor receives the same arguments bundle as this sheet, so it sees the
                 // same keys.
                 arguments = this@GalleryContentFragment.arguments
                 onCutCompleteCallback = dismissAction
                 tabType = -1
                 makerProcess = this@GalleryContentFragment.process
            })

            if (allowAnimated) {
                fragmentList.add(TabDraleLinFragment().apply {
                    setOnItemSelected { url, item, categoryId ->
                        this.context?.let {
                            EventTracker.sendEvent("NGallery_Dlg_Item_Click", EventParams.factory.putPortal("Animated"))
                            // Animated picks start a fresh ToolsMakerProcess instead of this
                            // sheet's process, so flag 8 and its other settings do not carry over;
                            // nothing happens if the page has no context.
                            ToolsMakerProcess.create().openVirtualSticker(
                                context = it,
                                fragment = null,
                                path = url,
                                classification = "tenor",
                                portal = "Animated",
                                tags = arrayListOf()
                            )
                        }
                    }
                })
            }

            // With only the editor, it is added straight into content_layout and the pager and tab
            // strip are not set up; with two pages, the pager and tabs are used.
            when (fragmentList.size) {
                1 -> {
                    childFragmentManager.beginTransaction().apply {
                        add(R.id.content_layout, fragmentList[0])
                        // commitNow attaches the editor synchronously, before setupTabs returns.
                        commitNow()
                    }
                }

                else -> {
                    binding?.run {
                        galleryText.setText(R.string.image_picker)
                        viewPager.adapter = GalleryPagerAdapter(this@GalleryContentFragment, fragmentList)
                        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab?) {
                                tab?.let {
                                    it.customView?.findViewById<TextView>(R.id.title)?.setTextColor(
                                        resources.getColor(
                                            R.color.colorAccent
                                        )
                                    )

                                    // The tag set by the mediator becomes the event portal, and an
                                    // untagged tab is reported as Others.
                                    val portalTag = tab?.tag?.toString() ?: "Others"

                                    EventTracker.logEventWithParams("NGallery_Tab_Click", mapOf("portal" to portalTag))
                                }
                            }

                            override fun onTabUnselected(tab: TabLayout.Tab?) {
                                tab?.customView?.findViewById<TextView>(R.id.title)
                                    ?.setTextColor(resources.getColor(R.color.design_title))
                            }

                            override fun onTabReselected(tab: TabLayout.Tab?) {

                            }
                        })



                        // Position 0 gets the Gallery title and tag, and every later position gets
                        // Animated; only position 1 shows the icon. For example, with two pages,
                        // tab 1 is labelled animated, tagged Animated and shows its icon.
                        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                            val tabView =
                                layoutInflater.inflate(R.layout.view_tab_gallery_editor, null)
                            tabView.findViewById<TextView>(R.id.title)
                                ?.let {
                                    it.text = when (position) {
                                        0 -> {
                                            tab.tag = "Gallery"
                                            resources.getString(R.string.Gallery)
                                        }
                                        else -> {
                                            tab.tag = "Animated"
                                            resources.getString(R.string.animated)
                                        }
                                    }
                                }

                            tabView.findViewById<ImageView>(R.id.icon)
                                .let {
                                    if (position == 1) {
                                        it.visibility = View.VISIBLE
                                    } else {
                                        it.visibility = View.GONE
                                    }
                                }

                            tab.customView = tabView

                        }.attach()

                        // Jumps straight to the editor page without a scrolling animation.
                        viewPager.setCurrentItem(0, false)
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Stored in the companion object, so it is shared by every instance and outlives any one
         * sheet.
         */
        private var pickCallback: ReopenNGalleryData? = null
        private val loadingState = MutableLiveData(false)

        /**
         * Each call replaces the stored ReopenNGalleryData with a new one for the given portal,
         * which may be null.
         */
        fun reopen(portal:String? = null){
            pickCallback = ReopenNGalleryData(portal)
        }

    }
}
