/*
 * Shows a paged two-column grid of online stickers gathered from a list of child tags, under a
 * collapsing header with a cover image, a title and a follow button. onCreate reads the extras
 * that start writes and closes the screen if the child tag list or "where" is missing. It then
 * wires the follow toggle, the back buttons, a per-item report menu and sticker detail opening,
 * and collects the view model's paging and blocked-state flows into the adapter and the loading
 * view. Follow state lives in the "followed_tags" array in Prefs, and changeFollowState re-reads
 * it to restyle both header variants.
 */
package com.bratelio.sticker.moudle.tag.ui.sticker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.MultiTagStickerBinding
import com.google.android.material.appbar.AppBarLayout
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.widgets.AppBarStateListener
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager
import app.config.RemoteConfigManager
import beldetro.BaseActivity
import beldetro.BeldeTro
import core.AppContext
import dialog.ReportDialog
import app.sticker3.DisplayUtils
import helper.LocalStickerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.media.GridSpacingDecoration2
import app.media.ImageLoader
import app.media.ViewUtils
import multitag.MultiTagStickerViewModel
import multitag.TagFooterAdapter
import multitag.TagStickerAdapter
import adview.AdViewCleaner
import app.session.Prefs

class MultiTagSticker1Activity : BaseActivity() {
    /**
     * Both the binding and the view model are held as Lazy values, so each is created on first
     * access through the getters below; the binding is first touched by setContentView.
     */
    private val bindingLazy = lazy { MultiTagStickerBinding.inflate(layoutInflater) }
    private val viewModelLazy = viewModels<MultiTagStickerViewModel>()
    private val binding get() = bindingLazy.value
    private val viewModel get() = viewModelLazy.value
    /**
     * Entry point name from the intent, sent with analytics events and passed to sticker detail as
     * the source, where "Other" becomes "online".
     */
    private var where: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // 内容绘制到系统栏下方
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Edge-to-edge drawing is set up before super.onCreate, so the window is configured before
        // content is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The root takes the side and bottom system bar insets and the coordinator takes the top
        // inset, so the header starts below the status bar. The insets are returned unconsumed, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, windowInsets: WindowInsetsCompat ->
            val insets: Insets =
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, 0, insets.right, insets.bottom)
            binding.coordinator.setPadding(0, insets.top, 0, 0)
            windowInsets
        }
        val childTags = intent.getStringArrayListExtra("childTags")
        val superTag = intent.getStringExtra("super_tag")
        where = intent.getStringExtra("where")!!
        val tagTitle = intent.getStringExtra("title_text") ?: ""
        val stickerBigPic = intent.getStringExtra("big_pic_url") ?: ""
        // Without "where" or the child tags there is nothing to load, so setup stops here before
        // any listener or flow collection is installed.
        if (intent.getStringExtra("where") == null || childTags == null) {
            finish()
            return
        }
        EventTracker.track(
            "STag_Open",
            EventParams.factory.ofValue(where)
        )
        // 关注按钮点击
        val click = {
            val followedTags = Prefs.getInstance().getArray("followed_tags")
            if (followedTags.contains(superTag)) {
                // The tap toggles membership: if followed_tags is ["a"] and superTag is "a", the
                // tag is removed and the button returns to "follow"; otherwise it is added.
                // changeFollowState then reads the stored array back rather than trusting this
                // branch.
                Prefs.getInstance().removeFromArray("followed_tags", superTag)
                // 取消关注点击
                EventTracker.track(
                    "STag_unFollow_Click",
                    EventParams.factory.ofValue(tagTitle)
                )
            } else {
                Prefs.getInstance().addToArray("followed_tags", superTag)
                // 关注按钮点击
                EventTracker.track(
                    "STag_Follow_Click",
                    EventParams.factory.ofValue(tagTitle)
                )
            }
            changeFollowState(superTag)
        }
        // The header has an expanded and a collapsed title bar, and only one is shown at a time,
        // so both follow cards and both back buttons share the same actions.
        binding.title1FollowCard.setOnClickListener {
            click()
        }
        binding.title2FollowCard.setOnClickListener {
            click()
        }
        // 退出
        binding.title2Back.setOnClickListener {
            finish()
        }
        // 退出
        binding.title1Back.setOnClickListener {
            finish()
        }
        val stickerAdapter: TagStickerAdapter = TagStickerAdapter().apply {
            // Item menu tap: an analytics event carries the current content language, then a popup
            // menu is anchored to the tapped view.
            setOnStickerClickListener { sticker, view ->
                EventTracker.track(
                    "STag_Sticker_Item_Menu_Click", EventParams.factory.of(
                        "lang",
                        RemoteConfigManager.getInstance().getContentLang().toString()
                    )
                )
                // createPopupMenu can return null, in which case the safe call skips the listener
                // and no menu appears.
                ViewUtils.createPopupMenu(
                    this@MultiTagSticker1Activity,
                    view,
                    R.menu.sticker_detail
                )?.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Only the report entry has an action; the listener returns true for every
                        // item, so each click counts as handled.
                        R.id.action_report -> {
                            showReportDialog(sticker) {
                                viewModel.reportSticker(sticker)
                            }
                        }
                    }
                    true
                }
            }
            setOnStickerSelectedListener {
                // Opens sticker detail using the id, isHD and anim of the lambda's receiver, with
                // the source taken from where as described above.
                BeldeTro.openStickerDetail(
                    AppContext.get(),
                    this.id,
                    null,
                    null,
                    false,
                    where.let { w -> if (TextUtils.equals("Other", where)) "online" else where },
                    null,
                    this.isHD,
                    this.anim,
                    null
                )
                // 列表内容点击
                EventTracker.track(
                    "STag_List_Item_Click",
                    EventParams.factory.ofValue(where)
                )
            }
        }
        binding.apply {
            title1Text.text = "#$tagTitle"
            title2Text.text = tagTitle
            // A collapsed bar shows the compact title and a list background without rounded top
            // corners. An expanded or idle bar shows the large title and a rounded-top background.
            // A null state changes neither.
            appBarLayout.addOnOffsetChangedListener(object : AppBarStateListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
                    when (state) {
                        State.COLLAPSED -> {
                            title2.visibility = View.VISIBLE
                            title1.visibility = View.INVISIBLE
                            contentList.background = AdViewCleaner.getDrawable(
                                this@MultiTagSticker1Activity,
                                R.drawable.card_no_top_round
                            )
                        }

                        State.EXPANDED, State.IDLE -> {
                            title2.visibility = View.GONE
                            title1.visibility = View.VISIBLE
                            contentList.background = AdViewCleaner.getDrawable(
                                this@MultiTagSticker1Activity,
                                R.drawable.card_top_round_bg
                            )
                        }

                        else -> {}
                    }
                    // Runs on every state report, including null, so the follow button style is
                    // refreshed whenever the visible title bar may have switched.
                    changeFollowState(superTag)
                }
            })
            val mLayoutManager = SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            contentList.layoutManager = mLayoutManager
            contentList.addItemDecoration(GridSpacingDecoration2(8, 8, 16, 20, 2))
            // withLoadStateFooter appends TagFooterAdapter after the sticker items, so the paging
            // load state is shown below the grid.
            contentList.adapter = stickerAdapter.withLoadStateFooter(TagFooterAdapter())
            // An empty URL, which is also what a missing extra defaults to, falls back to the
            // bundled header image.
            if (stickerBigPic.isEmpty()) {
                ImageLoader.loadResource(topPic, R.drawable.bg_multi_tag_sticker_header_default)
            } else {
                ImageLoader.loadUrl(
                    binding.topPic,
                    stickerBigPic
                )
            }
        }
        lifecycleScope.launch {
            // collectLatest cancels a pending submitData when newer PagingData arrives, so only
            // the latest data set is submitted.
            viewModel.getMultiTagPagingData(childTags).collectLatest {
                stickerAdapter.submitData(it)
            }
        }
        lifecycleScope.launch {
            viewModel.getBlockedState().collectLatest {
                // The loading overlay is shown exactly while the view model reports the blocked
                // state as true.
                binding.defaultLoading.isVisible = it
            }
        }
        lifecycleScope.launch {
            // refreshBlocked runs each time the screen reaches RESUMED, so the blocked state is
            // checked again after returning from another screen. The block is cancelled when the
            // screen leaves that state.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.refreshBlocked()
            }
        }
    }

    private fun showReportDialog(sticker: OnlineSticker, onReport: () -> Unit) {
        EventTracker.trackSimple(
            "STag_Sticker_Report_Show"
        )
        val defaultDialog = ReportDialog(this).apply {
            setTitleText(getString(R.string.warning_tip))
            setMessageText(
                getString(R.string.report_pack_tip)
            )
            // With cancel disabled, back presses and outside taps do not close the dialog, so it
            // ends only through its two buttons.
            setCancelable(false)
            setOnCancelClick({
                dismiss()
                // 举报确认弹窗点击取消按钮
                EventTracker.trackSimple(
                    "STag_Sticker_Report_Cancel"
                )
            })
            // On confirm the dialog closes, the sticker id is first recorded through
            // LocalStickerHelper, and then the caller's callback runs. That callback is
            // viewModel.reportSticker for menu reports.
            setConfirmListener({
                dismiss()
                LocalStickerHelper.reportSticker(sticker.id)
                onReport.invoke()
                // 举报确认弹窗点击确认按钮
                EventTracker.trackSimple(
                    "STag_Sticker_Report_Submit"
                )
            })
            show()
        }
    }

    private fun changeFollowState(tag: String?) {
        // The Prefs read runs on the IO dispatcher. The view changes after withContext run back in
        // lifecycleScope's main context, and the job ends with the activity's lifecycle.
        lifecycleScope.launch {
            val isFollowed = withContext(Dispatchers.IO) {
                Prefs.getInstance().getArray(
                    "followed_tags"
                ).contains(tag)
            }
            // Followed means "following" text on a transparent card with a 1dp white outline. Not
            // followed means "follow" on an accent fill with a zero-width stroke, so the white
            // stroke colour left from before draws nothing.
            if (isFollowed) {
                binding.apply {
                    title1FollowText.text = getString(R.string.user_following)
                    title2FollowText.text = getString(R.string.user_following)
                    title1FollowCard.setCardBackgroundColor(getColor(R.color.transparent))
                    title2FollowCard.setCardBackgroundColor(getColor(R.color.transparent))
                    title1FollowCard.strokeWidth = DisplayUtils.dpToPx(1F)
                    title2FollowCard.strokeWidth = DisplayUtils.dpToPx(1F)
                    title1FollowCard.setStrokeColor(getColor(R.color.white))
                    title2FollowCard.setStrokeColor(getColor(R.color.white))
                }

            } else {
                binding.apply {
                    title1FollowText.text = getString(R.string.user_follow)
                    title2FollowText.text = getString(R.string.user_follow)
                    title1FollowCard.setCardBackgroundColor(getColor(R.color.colorAccent))
                    title2FollowCard.setCardBackgroundColor(getColor(R.color.colorAccent))
                    title1FollowCard.strokeWidth = DisplayUtils.dpToPx(0F)
                    title2FollowCard.strokeWidth = DisplayUtils.dpToPx(0F)
                }
            }
        }
    }

    companion object {
        /**
         * Packs the launch extras under the keys onCreate reads. Callers must pass a non-empty
         * childTags list for anything to load.
         */
        fun start(
            context: Context,
            where: String,
            portal: String,
            titleText: String,
            superTag: String,
            bigPicUrl: String,
            childTags: ArrayList<String>
        ) {
            try {
                val intent = Intent(
                    context,
                    MultiTagSticker1Activity::class.java
                )
                intent.putExtra("portal", portal)
                intent.putExtra("where", where)
                intent.putStringArrayListExtra("childTags", childTags)
                intent.putExtra(
                    "title_text",
                    titleText
                )
                intent.putExtra(
                    "super_tag",
                    superTag
                )
                intent.putExtra(
                    "big_pic_url",
                    bigPicUrl
                )
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Any exception raised while building or launching the intent is logged with its
                // message and not rethrown, so a failed start leaves the caller unaffected.
                ContextCompat.startActivity(context, intent, Bundle())
            } catch (e: Exception) {
                Logger.d("MultiTagSticker1", e.message)
            }
        }
    }
}
