/*
 * Shows the user's profile header above a three-page tab pager and switches the header between a
 * logged-in and a logged-out layout. onResume asks the activity-shared view model to fetch user
 * info, and a coroutine started in onViewCreated collects viewModel.userInfo. For each emission it
 * caches the login flag, then calls showLoggedIn or showLoggedOut, which set visibilities before
 * setUserInfo fills in text and images. Header clicks go through one shared listener to
 * handleClick, which uses the cached flag to pick the login dialog or the edit dialog. Dialog
 * results return through the nested callback classes to loginListener, which either syncs the user
 * or refetches, so the new state again arrives through the same flow.
 */
package app.mine

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.calrolin.common.utils.DensityUtils
import com.calrolin.usercenter.User
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.main.mine.activity.SettingsActivity
import com.bratelio.sticker.widgets.AppBarStateListener
import app.analytics.EventTracker
import app.binding.FragmentMineV3Binding
import app.media.ViewUtils
import app.media.ImageLoader
import app.media.ScreenUtils
import app.media.UriUtils
import app.mine.avatar.EditUserInfoDialogFragment
import app.mine.packdownload.MinePacksFragment
import app.mine.sticker.MineCollectionFragment
import app.mine2.TalnoVanFragment
import app.permission.model.StickerPrefs
import app.session.Prefs
import app.sticker.api.SyncCoordinator
import app.user.avatar.UserProfileUploader
import base.BaseFragment
import beldetro.BeldeTro
import beldetro.LoginResultCallback
import logging.Logger
import core.AppContext
import app.callback.ResultListener as ResultTagCallback
import app.wagroup.WhatsAppGroup
import tracking.EventBuilder
import kotlinx.coroutines.launch

class MineFragment : BaseFragment() {
    /**
     * Scoped to the activity by activityViewModels, so other fragments of the same activity share
     * this instance and it outlives this fragment's view.
     */
    private val viewModel: MineV3ViewModel by activityViewModels()
    /**
     * Every use goes through binding?., so a UI update made while no binding is set does nothing
     * instead of throwing.
     */
    private var binding: FragmentMineV3Binding? = null
    /**
     * Copy of the latest info.login from the userInfo flow, read by handleClick; it stays false
     * until the first emission, so a tap before then opens the login dialog.
     */
    private var loggedIn = false

    // 計算原始高度（dp 減去狀態列）
    private val headerHeight by lazy { ViewUtils.dp(140f) - ScreenUtils.getStatusBarHeight(context) }
    /**
     * One instance shared by UserTypeCallback and LoginTypeCallback, so both login entry points
     * handle result tags the same way.
     */
    private val loginListener = LoginResultListener(this)
    /**
     * A single listener for all header views; handleClick tells them apart by view id.
     */
    private val clickListener = View.OnClickListener { v -> handleClick(v) }

    /**
     * Inflated with attachToParent false because the fragment manager attaches the returned root
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMineV3Binding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired before collection starts, and collection needs viewLifecycleOwner, which
        // exists only once the view has been created.
        setupViews()
        observeLoginState()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("MineV3Fragment", "onResume")
        // Runs on every resume, so returning from settings or another screen refetches; the result
        // reaches the UI only through the userInfo flow.
        refreshUser()
        EventTracker.logEventWithParams("Main_Mine_Open")
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Results are forwarded only to the sticker page instance the pager currently holds as a
     * child fragment; the other two pages never receive them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        childFragmentManager.fragments.filterIsInstance<TalnoVanFragment>()
            .forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    private fun setupViews() {
        binding?.apply {
            // 初始化頁籤與 ViewPager
            viewPager.offscreenPageLimit = 3
            // Bound to this fragment, so the pages become children in childFragmentManager, which
            // is the manager onActivityResult searches.
            viewPager.adapter = object : FragmentStateAdapter(this@MineFragment) {
                override fun getItemCount() = 3
                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        0 -> TalnoVanFragment()       // 貼圖頁
                        1 -> MinePacksFragment()      // 收藏貼圖包
                        2 -> MineCollectionFragment() // WhatsApp 收藏
                        else -> TalnoVanFragment()
                    }
                }
            }
            // configureTab runs for each position and sets both the tab text and the tag that
            // TabSelectionListener reports as the portal.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                configureTab(tab, position)
            }.attach()

            // 頁籤選取事件上報
            tabLayout.addOnTabSelectedListener(TabSelectionListener())

            // 設定點擊監聽器
            userNickname.setOnClickListener(clickListener)
            userLoginTips.setOnClickListener(clickListener)
            avatar.setOnClickListener(clickListener)
            settings.setOnClickListener(clickListener)
            numFollowing.setOnClickListener(clickListener)
            tipsFollowing.setOnClickListener(clickListener)
            numFollows.setOnClickListener(clickListener)
            tipsFollows.setOnClickListener(clickListener)

            // The header background is set in code, not taken from the layout.
            clTopStatus.setBackgroundResource(R.drawable.bg_mine_v2_status)
            profile.setOnClickListener(clickListener)
            settingsIv.setOnClickListener(clickListener)
            // This button has its own handler with a fast-click guard, and it checks UserManager
            // directly instead of the cached loggedIn flag.
            loginBtn.setOnClickListener { v -> onLoginClick(v) }

            // AppBar 折疊狀態監聽：切換收合狀態
            appBarLayout.addOnOffsetChangedListener(ToolbarOffsetListener(this))

            // Toolbar 加入狀態列高度
            toolbar.updateLayoutParams<FrameLayout.LayoutParams> {
                // The toolbar height is the status bar height plus 56dp, so the toolbar also
                // covers the status bar area.
                height = DensityUtils.getStatusBarHeight(AppContext.get()) + ViewUtils.dp(56f)
            }

            // 設定 Link 點擊
            userLink.setOnClickListener { v -> onLinkClick(v) }

            // WA Group Banner 初始化
            waGroup.visibility = if (WhatsAppGroup.isInstalled()) View.VISIBLE else View.GONE
            // A listener is attached only when the banner is visible, so a GONE banner has none.
            if (waGroup.visibility == View.VISIBLE) {
                waGroup.setOnClickListener { v -> onWaGroupClick(v) }
            }
        }
    }

    /**
     * Only the listed ids are handled; any other view that reaches this listener is ignored.
     */
    private fun handleClick(v: View) {
        when (v.id) {
            R.id.avatar, R.id.profile, R.id.user_login_tips, R.id.user_nickname -> {
                if (!loggedIn) {
                    // 若未登入，開啟登入對話框
                    activity?.let { activity ->
                        val fm: FragmentManager = activity.supportFragmentManager
                        // UserTypeCallback forwards the returned login type to loginListener,
                        // which decides whether to sync or refetch.
                        UserManager.showLoginDialog(fm, 0, "Mine", UserTypeCallback(this))
                        EventTracker.logEventWithParams("Mine_Login")
                    }
                } else {
                    // 已登入，開啟編輯使用者資訊對話框
                    StickerPrefs.markNewFeatureClicked()
                    // Both feature flags are marked before the dialog is shown.
                    StickerPrefs.markNewFeatureEditClicked()
                    val dialogFragment = EditUserInfoDialogFragment()
                    dialogFragment.show(childFragmentManager, "EditUserInfoDialogFragment")
                    // EditDialogCallback refetches user info whatever tag the dialog returns.
                    dialogFragment.setResultCallback(EditDialogCallback(this))
                    // 點擊編輯使用者資訊，上報 Analytics
                    EventTracker.logEventWithParams("Mine_EditUser_Click")
                }
            }
            R.id.num_following, R.id.tips_following -> {
                // 點擊追蹤數
                Logger.d("MineV3Fragment", "following click")
                // A userId equal to "fake_id" is treated as no user: takeIf yields null and the
                // method returns without opening any page.
                val id: String? =
                    UserManager.getInstance().userId
                        .takeIf { it != "fake_id" }
                if (null == id) return
                // 開啟粉絲/追蹤頁面
                BeldeTro.openUserFollowers(requireActivity(), id, "Mine")
            }
            R.id.num_follows, R.id.tips_follows -> {
                // 點擊追蹤中
                Logger.d("MineV3Fragment", "follows click")
                val id: String? =
                    UserManager.getInstance().userId
                        .takeIf { it != "fake_id" }
                // Same guard as the following branch; without a real id nothing opens.
                if (null == id) return
                // 開啟正在追蹤頁面
                BeldeTro.openUserFollowing(requireActivity(), id, "Mine")
            }
            R.id.settings, R.id.settings_iv -> {
                // Reads UserManager directly, so this does not depend on the cached loggedIn flag
                // being current.
                val userLogin = UserManager.getInstance().isLoggedIn
                if (userLogin) {
                    // 已登入時標記新功能已點擊
                    StickerPrefs.markNewFeatureClicked()
                }
                // 跳轉到設定頁面
                val intent = Intent(context, SettingsActivity::class.java)
                // The "portal" extra tells SettingsActivity that it was opened from this screen.
                intent.putExtra("portal", "Mine")
                startActivity(intent)
                // 點擊 Settings 上報 Analytics
                EventTracker.logEventWithParams("Main_Settings_Action_Click", hashMapOf("portal" to "Mine"))
            }
        }
    }

    // ==================== WhatsApp 群聊 Banner ==================== //

    // 點擊 WhatsApp 群聊卡片，開啟群聊後上報點擊事件
    private fun onWaGroupClick(v: View) {
        // reportWaBannerClick is passed as the callback, so the click is reported only if
        // openGroup invokes it.
        WhatsAppGroup.openGroup(activity) { reportWaBannerClick() }
    }

    // WhatsApp 群聊卡片被點擊時上報點擊事件
    private fun reportWaBannerClick() {
        EventTracker.logEventWithParams(
            "WAGroup_Banner_Click",
            hashMapOf("portal" to "Mine")
        )
    }

    // 設定各個頁籤標題與 tag，供埋點辨識所在頁籤
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Position 2, and any higher position, falls to else, so the tags are "Stickers", "Packs"
        // and "Collection" for pages 0, 1 and 2.
        when (position) {
            0 -> {
                tab.tag = "Stickers"
                tab.text = resources.getString(R.string.sticker_hint)
            }
            1 -> {
                tab.tag = "Packs"
                tab.text = resources.getString(R.string.pack_hint)
            }
            else -> {
                tab.tag = "Collection"
                tab.text = resources.getString(R.string.collections)
            }
        }
    }

    private fun onLoginClick(v: View) {
        // Repeated taps in quick succession are dropped here before any state is checked.
        if (ViewUtils.isFastClick(v)) return
        // An already logged-in user gets no dialog and no "Mine_Login" event.
        if (UserManager.getInstance().isLoggedIn) return
        activity?.let { activity ->
            val fm: FragmentManager = activity.supportFragmentManager
            UserManager.showLoginDialog(fm, 0, "Mine", LoginTypeCallback(this))
            EventTracker.logEventWithParams("Mine_Login")
        }
    }

    private fun onLinkClick(v: View) {
        // The tag holds the full website set by setUserInfo; a tag that is not a String, or is
        // empty, does nothing.
        val website = v.tag
        if (website is String) {
            if (!TextUtils.isEmpty(v.tag as String)) {
                // 點連結，上報 Analytics
                val map = EventBuilder.create().put("portal", "Mine").build()
                EventTracker.logEventWithParams("User_Link_Click", map)
                val url = v.tag as String
                BeldeTro.openUrl(context, url, "Open Url")
            }
        }
    }

    private fun onLoginReturn() {
        Logger.d("MineV3Fragment", "login return")
        // When the "key_user_existed" preference is false or missing, no sync runs and no refresh
        // is triggered from here.
        if (!Prefs.get().getBoolean("key_user_existed", false)) {
            Logger.d("MineV3Fragment", "login return user not exist")
            return
        }
        // Both outcomes end in refreshUser, so the view model refetches whether the sync succeeds
        // or fails.
        SyncCoordinator.syncUser(false, object : ResultCallback<Result> {
            override fun onSuccess(result: Result?) {
                Logger.d("MineV3Fragment", "handleUserInfoRequest onSuccess")
                // The result is applied before refreshUser, so the refetch comes after the synced
                // info has been stored.
                UserProfileUploader.applyUserInfo(result, false)
                refreshUser()
            }

            override fun onError(result: Result?) {
                Logger.e("MineV3Fragment", result?.error)
                refreshUser()
            }
        })
    }

    private fun refreshUser() {
        // Nothing is updated here directly; the view changes only when userInfo emits.
        viewModel.fetchUserInfo()
    }

    private fun observeLoginState() {
        // Tied to the view lifecycle, so collection is cancelled when the view is destroyed and
        // restarted with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.userInfo.collect { info ->
                    Logger.d("MineV3Fragment", "is user login $info")
                    // Set before either show method runs, so handleClick sees the new state as
                    // soon as the layout changes.
                    loggedIn = info.login
                    if (loggedIn) {
                        showLoggedIn(info.user, info.stickerCount, info.packCount)
                    } else {
                        showLoggedOut(info.user, info.stickerCount, info.packCount)
                    }
                }
            }
        }
    }

    /**
     * llFollows is GONE in both states; the states differ in the tips, link, profile and login
     * button views.
     */
    private fun showLoggedIn(user: User, stickerCount: Int, packCount: Int) {
        binding?.apply {
            userLoginTips.visibility = View.GONE
            llFollows.visibility = View.GONE
            userLink.visibility = View.VISIBLE
            profile.visibility = View.VISIBLE
            loginBtn.visibility = View.GONE
        }
        setUserInfo(true, user, stickerCount, packCount)
    }

    private fun showLoggedOut(user: User, stickerCount: Int, packCount: Int) {
        binding?.apply {
            userLoginTips.visibility = View.VISIBLE
            llFollows.visibility = View.GONE
            userLink.visibility = View.GONE
            profile.visibility = View.GONE
            loginBtn.visibility = View.VISIBLE
        }
        // setUserInfo later sets userLink visibility from user.website, so a non-empty website
        // shows the link even in this state.
        setUserInfo(false, user, stickerCount, packCount)
    }

    private fun setUserInfo(loggedIn: Boolean, user: User, stickerCount: Int, packCount: Int) {
        // Runs as a coroutine in the view lifecycle scope, so these updates are dropped if the
        // view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            binding?.apply {
                // 背景
                if (loggedIn) {
                    val bg = user.pgcBackground
                    // A null background leaves whatever image the view already shows.
                    if (bg != null) {
                        this.bg.setImageURI(Uri.parse(bg))
                    }
                } else {
                    this.bg.setImageResource(R.color.color_CCCCCC)
                }

                // 頭像
                val photoUrl = user.photoUrl
                Logger.d("MineV3Fragment", "photoUrl = $photoUrl")
                if (loggedIn) {
                    ImageLoader.loadAvatar(avatar.simpleDraweeView, photoUrl, user.name)
                } else {
                    val resId = R.drawable.ic_avatar_placeholder
                    val imageUri: Uri = Uri.Builder()
                        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(resources.getResourcePackageName(resId))
                        .appendPath(resources.getResourceTypeName(resId))
                        .appendPath(resources.getResourceEntryName(resId))
                        .build()
                    ImageLoader.loadAvatar(avatar.simpleDraweeView, imageUri.toString(), "")
                }

                // 貼圖數量
                numSticker.text = stickerCount.toString()

                // 連結
                if (TextUtils.isEmpty(user.website)) {
                    userLink.visibility = View.GONE
                } else {
                    userLink.visibility = View.VISIBLE
                    userLink.tag = user.website
                    // The label shows the host-and-path form, while the tag set above keeps the
                    // full website for onLinkClick.
                    val hostPath = UriUtils.toHostPath(user.website)
                    userLink.text = hostPath
                }

                val bio = user.bio
                Logger.d("MineV3Fragment", "setUserInfo bio : $bio")
                if (TextUtils.isEmpty(bio)) {
                    userBio.visibility = View.GONE
                } else {
                    userBio.visibility = View.VISIBLE
                    userBio.tag = bio
                    userBio.text = bio
                }

                if (loggedIn) {
                    userNickname.text = user.name
                    pinNameTv.text = user.name
                } else {
                    // A logged-out user sees the greeting string, and the pinned name is cleared.
                    userNickname.text = getString(R.string.tips_hi)
                    pinNameTv.text = ""
                }

                // followers fills numFollows and followings fills numFollowing; the labels are not
                // crossed.
                numFollows.text = user.followers.toString()
                numFollowing.text = user.followings.toString()
            }
        }
    }

    // 登入對話框回傳登入類型，交給登入結果監聽器處理
    private class UserTypeCallback internal constructor(private val fragment: MineFragment) :
        LoginResultCallback() {
        /**
         * Does the same as LoginTypeCallback: it forwards the type string unchanged to the shared
         * listener.
         */
        override fun onLoginType(type: String) {
            fragment.loginListener.onResult(type)
        }
    }

    // 處理登入對話框回傳，依結果決定是否刷新使用者資訊
    private class LoginTypeCallback internal constructor(private val fragment: MineFragment) :
        LoginResultCallback() {
        override fun onLoginType(type: String) {
            fragment.loginListener.onResult(type)
        }
    }

    // 根據登入結果執行不同的刷新或同步流程
    private class LoginResultListener(private val fragment: MineFragment) : ResultTagCallback {
        /**
         * Only these two tags trigger work; any other tag is only logged.
         */
        override fun onResult(resultTag: String) {
            Logger.d("MineV3Fragment", "on login result $resultTag")
            if ("LOGIN_RETURN_MINE_TAG" == resultTag) {
                fragment.onLoginReturn()
            } else if ("UPDATE_USER_INFO" == resultTag) {
                // 編輯使用者資訊後重新拉取一次使用者資料
                fragment.refreshUser()
            }
        }
    }

    // 編輯對話框完成後，刷新 Mine 畫面上的使用者資料
    private class EditDialogCallback(private val fragment: MineFragment) : ResultTagCallback {
        /**
         * Ignores resultTag and always refetches.
         */
        override fun onResult(resultTag: String) {
            fragment.refreshUser()
        }
    }

    // 監聽 AppBar 收合狀態，控制工具列與頂部狀態列顯示
    private class ToolbarOffsetListener(private val binding: FragmentMineV3Binding) :
        AppBarStateListener() {
        /**
         * COLLAPSED shows the toolbar and hides the top status block; EXPANDED and IDLE do the
         * reverse; null or any other state leaves both unchanged.
         */
        override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
            when (state) {
                State.COLLAPSED -> {
                    binding.toolbar.visibility = View.VISIBLE
                    binding.clTopStatus.visibility = View.GONE
                }
                State.EXPANDED, State.IDLE -> {
                    binding.toolbar.visibility = View.GONE
                    binding.clTopStatus.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    // 頁籤選取事件處理：記錄來源並回報 Analytics
    private class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Selecting the third tab stores true; nothing here resets the flag.
            if (tab?.position == 2) {
                Prefs.get().putBoolean("mine_from_wa_tab_read", true)
            }
            // 1. 取出 tag 並確保為 String 型別
            val selectedTag: String? = tab?.tag as? String
            // A tab without a String tag reports no event.
            selectedTag?.let {
                // 2. 建立包含 portal 資訊的事件參數
                val eventData: HashMap<String, String> =
                    hashMapOf("portal" to it)
                // 3. 呼叫 EventTracker 上報事件
                EventTracker.logEventWithParams("Mine_Tab_Click", eventData)
            }
        }

        /**
         * Unselect and reselect are not tracked.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }
}
