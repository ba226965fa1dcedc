/*
 * Shows a bottom-sheet dialog where the user picks stickers from three pager tabs, either to
 * update an existing pack or to create a new one. The companion factory sets mode, portal and
 * callback and also writes them into arguments, which onCreate reads back; for an update the pack
 * is passed through AppContext under a key and read into the view model in onViewCreated. The
 * sheet is sized to the window height minus 30dp, both when the dialog is shown and in onStart. In
 * CREATE mode the sheet cannot be hidden or cancelled, and the back key goes to the host activity.
 * The Done button's color and action follow the view model's loadingState, while its processing
 * flow shows or hides a loading overlay.
 */
package com.bratelio.sticker.pack.update.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import app.analytics.EventTracker
import app.binding.StickerSelectFragmentBinding
import app.media.ViewUtils
import app.media.ToastUtils
import app.session.Prefs
import app.sticker.select.GallerySelectFragment
import app.sticker.select.LocalStickerSelectFragment
import app.sticker.select.WAStickerSelectFragment
import helper.LocalStickerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import core.AppContext

class StickerSelectSheet : BottomSheetDialogFragment() {

    /**
     * Set by the factory methods and then overwritten in onCreate from the "type" argument. CREATE
     * locks the sheet open in onStart and sends Done to doneCallback; UPDATE needs a pack in
     * AppContext.
     */
    var mode: Mode = Mode.UPDATE



    //回传最新pack
    var stickerPackCallback: ((StickerPack) -> Unit)? = null

    //回调选择的sticker
    var doneCallback: ((List<Sticker>, Boolean) -> Unit)? = null
    /**
     * Analytics source. The click events below are logged only when it is non-null, and
     * onViewCreated copies it into viewModel.source.
     */
    var portal: String? = null

    private var _binding: StickerSelectFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * This instance serves as the third page when the pager creates it, and receives the activity
     * results forwarded from onActivityResult when no attached third page is found.
     */
    private val resultDispatcher = WAStickerSelectFragment()



    private val viewModel: StickerSelectViewModel by viewModels()

    /**
     * Window height minus a 30dp top margin. For example, on a 2400 px screen where
     * ViewUtils.dp(30f) returns 90, the result is 2310 px, used as both the sheet height and the
     * peek height.
     */
    private fun getPeekHeight(): Int {
        val windowHeight = resources.displayMetrics.heightPixels
        val marginTop = ViewUtils.dp(30f)
        return windowHeight - marginTop
    }

    /**
     * Runs from the dialog's show listener. It forces the sheet expanded and sets the peek height
     * equal to the full height, so collapsing changes nothing visible. It does nothing if the
     * design_bottom_sheet container is not found.
     */
    private fun initBottomSheet(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            val peekHeight = getPeekHeight()
            it.layoutParams.height = peekHeight

            val sheetBehavior = BottomSheetBehavior.from(it)
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            sheetBehavior.peekHeight = peekHeight
            sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Dragging the sheet to hidden dismisses the fragment rather than leaving
                        // an invisible dialog behind.
                        BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                        else -> {
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
            // Re-lays out the content so that it fits the new container height.
            view?.requestLayout()

        }
    }

    /**
     * Installed as the dialog's key listener in CREATE mode only. It consumes every back key
     * event, both down and up, and asks MakePackActivity to close its dialogs. Other keys return
     * false so the dialog handles them as usual.
     */
    private fun interceptBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            val makePackActivity = (activity as? MakePackActivity)
            makePackActivity?.dismissDialogs()
            return true
        }
        return false
    }

    private fun onBackClickListener(view: View){
        //详细日志
        portal?.let {
            EventTracker.logEvent("MakePack_Dlg_Back_Click")
        }
        // In CREATE mode, closing is left to the activity instead of dismissing just this sheet.
        if(mode == Mode.CREATE){
            (activity as? MakePackActivity)?.dismissDialogs()
            return
        }
        dismissAllowingStateLoss()
    }

    //设置tab滑动
    private fun setupViewPager(binding: StickerSelectFragmentBinding) {
        // Page 0 holds local stickers, page 1 the gallery, and any later position returns the
        // single resultDispatcher instance, so the third page is always that same object.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 3
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> LocalStickerSelectFragment().apply {
                    // When the local page reports ready, the pager jumps to the gallery page.
                    setOnReady {
                        //详细日志
                        portal?.let {
                            EventTracker.logEvent("MakePack_Dlg_Add_Click")
                        }
                        lifecycleScope.launch {
                            binding.viewPager.currentItem = 1
                        }
                    }
                }
                1 -> GallerySelectFragment()
                else -> resultDispatcher
            }
        }

        // With three pages and a limit of 3, every page is kept alive once created, so selections
        // survive tab switches.
        binding.viewPager.offscreenPageLimit = 3

        binding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            // Puts the title and WhatsApp icon back to the neutral color when a tab loses focus.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.apply {
                    customView?.findViewById<TextView>(R.id.tab_title)?.apply{
                        typeface = this@StickerSelectSheet.context?.let {
                            ResourcesCompat.getFont(
                                it,R.font.opensans_semibold)
                        }
                        setTextColor(this@StickerSelectSheet.resources.getColor(R.color.color_49454F))
                    }
                    customView?.findViewById<ImageView>(R.id.wa_icon_image)?.imageTintList = ColorStateList.valueOf(
                        resources.getColor(R.color.color_49454F)
                    )
                }

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Picks the analytics key. Selecting the third tab also stores the Prefs flag that
                // setupTabView checks, so its "new" dot disappears now and stays hidden on later
                // openings.
                val key = when (tab?.position) {
                    0 -> "Sticker"
                    1 -> "Gallery"
                    else -> {
                        Prefs.get().put("key_make_dlg_create_pack_show_new",true)

                        tab?.customView?.findViewById<CardView>(R.id.new_pot)?.visibility = View.GONE
                        "FromWA"
                    }
                }
                EventTracker.logEventWithParams("MakePack_Dlg_Tab_Click", mapOf("portal" to key))
                tab?.apply {
                    customView?.findViewById<TextView>(R.id.tab_title)?.apply{
                        typeface = this@StickerSelectSheet.context?.let { ResourcesCompat.getFont(
                            it,R.font.opensans_semibold) }
                        setTextColor(this@StickerSelectSheet.resources.getColor(R.color.colorAccent))
                    }
                    customView?.findViewById<ImageView>(R.id.wa_icon_image)?.imageTintList = ColorStateList.valueOf(
                        resources.getColor(R.color.colorAccent)
                    )
                }
            }
        })

        // Builds one tab per adapter page and calls setupTabView for each, so it must run after
        // the adapter is set.
        TabLayoutMediator(binding.tab, binding.viewPager) { tab, position ->
            setupTabView(tab, position)
        }.attach()
    }

    //设置tabView
    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        // Inflated without a parent, which is why onViewCreated carries the InflateParams
        // suppression.
        val view = layoutInflater.inflate(R.layout.view_make_pack_tab, null)
        val titleView = view.findViewById<TextView>(R.id.tab_title)
        when (position) {
            0 -> {
                tab.tag = "stickers"
                titleView.text = getText(R.string.meme_stickers)
            }
            1 -> {
                tab.tag = "gallery"
                titleView.text = getText(R.string.sticker_select_gallery)
            }
            else -> {
                tab.tag = "fromWa"
                titleView.text = getText(R.string.from_wa)
            }
        }
        val waImage = view.findViewById<View>(R.id.wa_icon_image)
        // The WhatsApp icon appears only on the third tab.
        waImage.visibility = if (position == 2) View.VISIBLE else View.GONE

        val newUpdatePot = view.findViewById<View>(R.id.new_pot)
        // The dot shows only on position 2 and only until the third tab has been selected once.
        val shouldShowPot = !Prefs.get().getBoolean("key_make_dlg_create_pack_show_new") &&
                (position == 2)
        newUpdatePot.visibility = if (shouldShowPot) View.VISIBLE else View.GONE

        tab.customView = view
    }

    /**
     * Forwards the result to an attached WAStickerSelectFragment child if there is one, otherwise
     * to resultDispatcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (childFragmentManager.fragments.firstOrNull { it is WAStickerSelectFragment } ?: resultDispatcher)
            .onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // "type" holds a Mode ordinal; when it is absent the mode falls back to UPDATE. The
            // stored value must be a valid index into Mode.entries.
            mode = Mode.entries[getInt("type", Mode.UPDATE.ordinal)]
            portal = getString("portal")
        }
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Sizing waits for the show listener because the sheet container does not exist until the
        // dialog is shown.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { shownDialog -> initBottomSheet(shownDialog) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        _binding = StickerSelectFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes any loading overlay registered with the activity's fragment manager before the
        // binding is dropped.
        LoadingWithTitleFragment.dismissLoading(requireActivity().supportFragmentManager)
        _binding = null
    }

    /**
     * Reapplies the height and peek height on every start. In CREATE mode it also turns off hiding
     * by drag and cancelling, and routes the back key through interceptBackKey.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let { sheetDialog ->
            val sheet = (sheetDialog.findViewById<View>(R.id.design_bottom_sheet))
            val peekHeight = getPeekHeight()
            sheet.layoutParams.height = peekHeight
            BottomSheetBehavior.from(sheet).apply {
                this.peekHeight = peekHeight
                if (mode == Mode.CREATE) {
                    this.isHideable = false
                    this@StickerSelectSheet.isCancelable = false
                    //拦截返回键
                    sheetDialog.setOnKeyListener { dialog, keyCode, event ->
                        this@StickerSelectSheet.interceptBackKey(
                            dialog,
                            keyCode,
                            event
                        )
                    }
                }

            }
            view?.requestLayout()
        }
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the new-sticker markers each time the sheet's view is created.
        LocalStickerHelper.clearNewStickerFlags()
        //详细日志
        portal?.let {
            EventTracker.logEventWithParams("MakePack_Dlg_Show", mapOf("portal" to it))
        }
        viewModel.source = portal
        if(mode == Mode.UPDATE) {
            // Reads the pack that showForUpdate stored. If none is found the sheet dismisses
            // itself, but setup still continues below.
            viewModel.stickerPack = AppContext.get("key_open_sticker_select_pack") as? StickerPack
            if (viewModel.stickerPack == null) {
                dismissAllowingStateLoss()
            }
        }
        viewModel.mode = mode
        //设置tab和ViewPager
        setupViewPager(binding)
        //关闭按钮函数
        binding.exit.setOnClickListener { onBackClickListener(it) }

        //根据选择的互动更新文字和颜色
        lifecycleScope.launch {
            // Keeps the binding the collector started with for use inside the click handlers.
            val doneBinding = binding
            viewModel.loadingState.collect { loading ->
                doneBinding.done.let {
                    // While loadingState is false, Done is grey and only shows a tip toast. While
                    // it is true, Done uses the accent color and runs the real action.
                    if (!loading) {
                        it.setCardBackgroundColor(Color.parseColor("#FFCCCCCC"))
                        it.setOnClickListener {
                            ToastUtils.showShortRes(context, R.string.style_detail_tips)
                        }
                    } else {
                        it.setCardBackgroundColor(resources.getColor(R.color.colorAccent))
                        it.setOnClickListener {
                            //详细日志
                            EventTracker.logEvent("MakePack_Dlg_Done_Click")
                            // In UPDATE mode, updatePack suspends inside a coroutine; after it
                            // finishes, the view model's pack goes back through
                            // stickerPackCallback before dismissing.
                            if(mode == Mode.UPDATE){
                                lifecycleScope.launch {
                                    viewModel.updatePack(requireActivity())
                                    viewModel.stickerPack?.let { pack ->
                                        stickerPackCallback?.invoke(pack)
                                    }
                                    dismissAllowingStateLoss()
                                }
                            } else {
                                lifecycleScope.launch {
                                    // In CREATE mode, the selected stickers are gathered on the IO
                                    // dispatcher. The callback and dismiss then run on Main,
                                    // together with whether a local file was chosen.
                                    withContext(Dispatchers.IO) {
                                        val list = viewModel.getSelectedStickers()
                                        launch(Dispatchers.Main) {
                                            doneCallback?.invoke(list, viewModel.hasSelectedLocalFile)
                                            dismissAllowingStateLoss()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // collectLatest shows the overlay in the child fragment manager while processing is
            // true and removes it when processing is false.
            viewModel.processing.collectLatest { processing ->
                binding.apply {
                    if(processing){
                        LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_WHILE)
                            .showLoading(childFragmentManager)
                    }else{
                        LoadingWithTitleFragment.dismissLoading(childFragmentManager)
                    }
                }

            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

    }



    companion object StickerSelectSheetFactory {

        /**
         * Builds a sheet for CREATE mode. The portal goes into arguments only when it is not
         * blank, so a blank portal becomes null after onCreate.
         */
        fun newCreateInstance(portal: String?,doneCallBack: ((List<Sticker>, Boolean) -> Unit)): StickerSelectSheet {
            val fragment = StickerSelectSheet()
            fragment.doneCallback = doneCallBack
            fragment.mode = Mode.CREATE
            fragment.portal = portal
            val bundle = Bundle()
            bundle.putInt("type", Mode.CREATE.ordinal)
            if(!portal.isNullOrBlank()){
                bundle.putString("portal", portal)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Configures an existing instance for UPDATE and stores the pack in AppContext before
         * show, so onViewCreated can find it. The "pack" argument holds only the lookup key.
         */
        fun showForUpdate(
            instance: StickerSelectSheet,
            stickerPack: StickerPack,
            fragmentManager: FragmentManager,
            tag: String?,
            portal: String?,
            callBack: (StickerPack) -> Unit
        ) {
            instance.apply{
                stickerPackCallback = callBack
                mode = Mode.UPDATE
                this.portal = portal
                val bundle = Bundle()
                bundle.putInt("type", Mode.UPDATE.ordinal)
                if(!portal.isNullOrBlank()){
                    bundle.putString("portal", portal)
                }
                bundle.putString("pack", "key_open_sticker_select_pack")
                arguments = bundle
            }
            AppContext.put("key_open_sticker_select_pack", stickerPack)
            instance.show(fragmentManager,tag)
        }

        /**
         * Returns an instance with no arguments, so mode stays UPDATE and onViewCreated expects a
         * pack in AppContext.
         */
        fun createInstance(): StickerSelectSheet {
            return StickerSelectSheet()
        }

        /**
         * The ordinal is what travels in the "type" argument, so reordering the entries changes
         * which mode a stored value means.
         */
        enum class Mode {
            UPDATE, CREATE
        }

    }
}
