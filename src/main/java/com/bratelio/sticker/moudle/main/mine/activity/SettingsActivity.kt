/*
 * Runs the settings screen. It inflates the binding, wires each row to a handler, and shows login
 * state by collecting the user-info flow from the view model. One shared click listener routes the
 * common rows by view id, while sign-out, the policy links and the notification switch get their
 * own listeners. Each user-info emission switches between the logged-in and logged-out groups,
 * stores the login flag that the profile row reads, and schedules a badge refresh. Erasing the
 * account deletes the current auth user first, then wipes local storage on the IO dispatcher,
 * signs out and posts a login-status event.
 */
package com.bratelio.sticker.moudle.main.mine.activity

import app.analytics.EventTracker
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.SettingsBinding
import app.callback.ResultListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.calrolin.common.utils.DensityUtils
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.feedback.FeedbackEditActivity
import com.bratelio.sticker.pack.StickerContentProvider
import app.config.RemoteConfigManager
import app.consent.CMPHelper
import beldetro.BaseActivity
import beldetro.LoginResultCallback
import app.deleteuser.UserEraseDialog as DeleteUserDialog
import events.EventBus
import events.MessageEvent
import app.extensions.trackPageOpen
import helper.WhatsAppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.localdata.MineDataSource
import app.localdata.MineLocalRepository
import logging.Logger
import app.media.AppConfig
import app.media.CacheUtils
import app.media.setDebouncedClickListener
import app.media.ImageLoader
import app.media.ToastUtils
import app.media.UriUtils
import app.mine.MineV3ViewModel
import app.minesetting.MineSettingViewModel
import app.notification.UserMessageStore
import app.permission.model.StickerPrefs
import app.session.Prefs
import base.SuggestViewModel
import dialog.ActivityHelper
import ui.ProgressHelper
import app.mine.avatar.EditUserInfoDialogFragment

class SettingsActivity : BaseActivity() {

    /**
     * Set in onCreate. Every access is null-safe, so calls made before inflation do nothing.
     */
    private var binding: SettingsBinding? = null
    private val settingsViewModel: MineSettingViewModel by viewModels()
    private val userInfoViewModel: MineV3ViewModel by viewModels()
    /**
     * Copies the last login flag from the user-info flow. It stays false until the first emission,
     * so tapping the profile row before then opens the login dialog.
     */
    private var loggedIn = false

    private val communityGuidelinesUrl = "https://blog.vendor.example/general/2020/06/10/Community-Guidelines"
    private val privacyPolicyUrl = "https://blog.vendor.example/general/2019/03/10/Meme-and-sticker-privacy"
    private val discordUrl = "https://discord.gg/exampleinvite"

    /**
     * Shared by the edit dialog and the login dialog. "UPDATE_USER_INFO" always refetches,
     * "LOGIN_RETURN_MINE_TAG" refetches only when the stored user flag is set, and any other tag
     * is ignored.
     */
    private val userInfoResultListener = object : ResultListener {
        override fun onResult(resultTag: String) {
            if ("UPDATE_USER_INFO" == resultTag) {
                userInfoViewModel.fetchUserInfo()
                return
            }
            if ("LOGIN_RETURN_MINE_TAG" == resultTag) {
                refreshUserIfLoggedIn()
            }
        }
    }

    private val itemClickListener = View.OnClickListener { view -> onSettingsItemClick(view) }

    /**
     * Only the ids bound in bindRowClicks reach this; an id with no branch does nothing.
     */
    private fun onSettingsItemClick(view: View) {
        when (view.id) {
            R.id.cl_user_info -> {
                if (loggedIn) {
                    onLoggedInProfileClick()
                } else {
                    onLoggedOutProfileClick()
                }
            }
            R.id.clear -> {
                CacheUtils.clearCache()
                // The label is set straight to "0.0 M" rather than recomputed through
                // getCacheSizeText after the clear.
                binding?.clear?.setRightText("0.0 M")
                EventTracker.logEventWithParams("Settings_Item_Click", mapOf("action" to "Clear cache"))
            }
            R.id.cmp -> {
                // Consent is reset before the flow starts, so the flow runs again even when
                // consent was already given.
                CMPHelper.resetConsent(this)
                CMPHelper.startConsentFlow(this)
                EventTracker.sendEvent("Settings_CMP_Click")
            }
            R.id.feedback -> {
                EventTracker.logEventWithParams("Settings_Item_Click", mapOf("action" to "feedback"))
                openFeedback()
            }
            R.id.rate -> {
                SuggestViewModel.openRate(this, true)
                EventTracker.logEventWithParams("Settings_Item_Click", mapOf("action" to "Rate us"))
            }
            R.id.settings_discord -> openDiscord()
            R.id.settings_share_app -> shareApp()
        }
    }

    private fun onLoggedInProfileClick() {
        StickerPrefs.markNewFeatureEditClicked()
        // Marks the edit feature as seen, then re-evaluates the badge 500 ms later against the
        // flag that was just set.
        postLoginVisibilityUpdate(500L)
        showEditUserInfoDialog()
    }

    private fun onLoggedOutProfileClick() {
        // The login type string is forwarded as a result tag, so a login refreshes the user only
        // when that type equals "LOGIN_RETURN_MINE_TAG".
        UserManager.showLoginDialog(supportFragmentManager, 0, "Setting", object : LoginResultCallback() {
            override fun onLoginResult(type: String) {
                userInfoResultListener.onResult(type)
            }
        })
    }

    private fun initViews() {
        binding?.commonTitle?.setTitleText(getString(R.string.tips_settings))
        binding?.version?.setRightText(DensityUtils.getVersionName(this))
        AppConfig.applyStyle(this, binding?.version)

        binding?.avatar?.simpleDraweeView?.apply {
            hierarchy?.setPlaceholderImage(R.drawable.ic_avatar_placeholder)
        }

        binding?.clear?.setRightText(settingsViewModel.getCacheSizeText())

        // The switch shows the stored value before its listener is attached.
        binding?.switchNoti?.isChecked = UserMessageStore.isMessageFlagEnabled()

        // Attaching the listener after the initial isChecked assignment keeps that sync from
        // writing back to the store or logging a click.
        binding?.switchNoti?.setOnCheckedChangeListener { buttonView, isChecked ->
            onNotificationToggled(buttonView, isChecked)
        }

        binding?.tipsSignOut?.setOnClickListener { view -> onSignOutClick(view) }
        binding?.tos?.setOnClickListener { view -> onCommunityGuidelinesClick(view) }
        binding?.privacy?.setOnClickListener { view -> onPrivacyPolicyClick(view) }

        // Shown only while the CMP is active. Otherwise the row keeps its layout visibility.
        if (CMPHelper.isCmpActive()) {
            binding?.cmp?.visibility = View.VISIBLE
        }

        // The click handler is attached here although the button is hidden just below. It becomes
        // visible only in adjustBottomButton, when remote config enables erasing.
        binding?.btEraseUserData?.let { eraseButton ->
            eraseButton.setDebouncedClickListener {
                val deleteDialog = DeleteUserDialog(this)
                // Erasing runs only on a true result; a false result just closes the dialog.
                deleteDialog.setResultCallback { shouldDelete ->
                    if (shouldDelete) {
                        eraseUser()
                    }
                }
                deleteDialog.show()
                EventTracker.sendEvent("Settings_DeleteUser_Click")
            }
        }

        binding?.btEraseUserData?.visibility = View.GONE
    }

    private fun onNotificationToggled(button: CompoundButton, checked: Boolean) {
        UserMessageStore.setMessageFlagEnabled(checked)
        EventTracker.logEventWithParams("Settings_Item_Click", mapOf("action" to "Noti"))
        Logger.log("notification switch", checked.toString())
    }

    private fun onSignOutClick(view: View) {
        signOut()
        EventTracker.logEventWithParams("Settings_Item_Click", mapOf("action" to "SignOut"))
    }

    private fun onCommunityGuidelinesClick(view: View) {
        openGuidelinesUrl(true)
    }

    private fun onPrivacyPolicyClick(view: View) {
        openGuidelinesUrl(false)
    }

    private fun refreshUserIfLoggedIn() {
        // The key defaults to false, so when the key is missing no fetch happens.
        if (!Prefs.getPrefs().getBoolean("key_user_existed", false)) {
            return
        }
        userInfoViewModel.fetchUserInfo()
    }

    private fun openGuidelinesUrl(openCommunityGuidelines: Boolean) {
        // If no activity can open the link, the exception is swallowed and the user gets no
        // feedback.
        try {
            val url = if (openCommunityGuidelines) communityGuidelinesUrl else privacyPolicyUrl
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    private fun bindRowClicks() {
        binding?.clUserInfo?.setOnClickListener(itemClickListener)
        binding?.clear?.setOnClickListener(itemClickListener)
        binding?.rate?.setOnClickListener(itemClickListener)
        binding?.feedback?.setOnClickListener(itemClickListener)
        binding?.settingsShareApp?.setOnClickListener(itemClickListener)
        binding?.settingsDiscord?.setOnClickListener(itemClickListener)
        binding?.cmp?.setOnClickListener(itemClickListener)
    }

    private fun shareApp() {
        WhatsAppHelper.shareWhatsAppLink(this, null)
        EventTracker.sendEvent("Settings_Share_Click")
    }

    private fun showUserInfo(name: String?, photoUrl: String?) {
        binding?.groupLoginTips?.visibility = View.VISIBLE
        binding?.groupNotLoginTips?.visibility = View.GONE

        // Runs once now and again after the next layout pass, because view heights and bottoms can
        // still be 0 before layout.
        binding?.groupLoginTips?.post { adjustBottomButton() }
        adjustBottomButton()

        binding?.nickname?.text = name ?: ""
        ImageLoader.loadAvatar(binding?.avatar?.simpleDraweeView, photoUrl, name ?: "")
    }

    // Places the sign-out button below the settings list, based on the screen height.
    private fun adjustBottomButton() {
        val screenHeight = DensityUtils.getScreenHeight(this)
        val commonTitleHeight = binding?.commonTitle?.height ?: 0
        val params = binding?.tipsSignOut?.layoutParams

        if (params is ViewGroup.MarginLayoutParams) {
            val versionBottom = binding?.version?.bottom ?: 0
            // Example: with screen height 2000, version bottom 1400 and title height 150, the top
            // margin becomes 2000 - 1400 - 150 = 450.
            params.topMargin = screenHeight - versionBottom - commonTitleHeight
            binding?.tipsSignOut?.visibility = View.VISIBLE
            // The erase button appears only when the layout params are margin params and the
            // remote flag is on.
            if (RemoteConfigManager.getInstance().isUserEraseUserEnabled()) {
                binding?.btEraseUserData?.visibility = View.VISIBLE
            }
        }
    }

    private fun showLoggedOutState() {
        binding?.groupLoginTips?.visibility = View.GONE
        binding?.groupNotLoginTips?.visibility = View.VISIBLE
        binding?.tipsSignOut?.visibility = View.GONE
        binding?.btEraseUserData?.visibility = View.GONE

        // Builds a resource URI from the placeholder's package, type and entry names, so the
        // placeholder loads through the same loader as remote avatars.
        val defaultAvatarUri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(R.drawable.ic_avatar_placeholder))
            .appendPath(resources.getResourceTypeName(R.drawable.ic_avatar_placeholder))
            .appendPath(resources.getResourceEntryName(R.drawable.ic_avatar_placeholder))
            .build()

        binding?.avatar?.let { avatarView ->
            ImageLoader.loadAvatar(avatarView.simpleDraweeView, defaultAvatarUri.toString(), "")
        }
    }

    /**
     * Logout runs before fetchUserInfo, so the fetch sees the logged-out session. After that,
     * caches are cleared, the list scrolls to the top, the activity stack is cleared and both
     * created-pack and created-sticker data are marked changed.
     */
    private fun signOut() {
        UserManager.getInstance().logout()
        userInfoViewModel.fetchUserInfo()
        settingsViewModel.clearAllCache()
        binding?.scrollContainer?.scrollTo(0, 0)
        ActivityHelper.clearStack(this)
        MineDataSource.Marked.CreatePack.markChange()
        MineDataSource.Marked.CreateSticker.markChange()
    }

    private fun openDiscord() {
        try {
            val uri = UriUtils.parse(discordUrl)
            val baseIntent = Intent(Intent.ACTION_VIEW, uri)
            // The view intent is wrapped in a chooser titled with the Discord string. Exceptions
            // from parsing or launching are swallowed.
            startActivity(Intent.createChooser(baseIntent, getString(R.string.discord)))
        } catch (ignored: Exception) {
        }
    }

    private fun showEditUserInfoDialog() {
        val dialog = EditUserInfoDialogFragment()
        // The callback is set after show; the fragment reports through the shared listener, which
        // triggers a refetch on "UPDATE_USER_INFO".
        dialog.show(supportFragmentManager, "EditUserInfoDialogFragment")
        dialog.setResultCallback(userInfoResultListener)
        EventTracker.logEventWithParams("Settings_Item_Click", mapOf("action" to "Edit"))
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // initViews runs before bindRowClicks and initUserInfo, because the later steps assume
        // views already hold their initial state.
        initViews()
        bindRowClicks()
        initUserInfo()
        // The collector is launched in initUserInfo before this first fetch is requested.
        userInfoViewModel.fetchUserInfo()
        trackPageOpen(this, "Settings")
    }

    override fun onResume() {
        super.onResume()
        // The badge is re-evaluated on each resume, since the login state or the edit flag may
        // have changed while the screen was away.
        postLoginVisibilityUpdate()
    }

    private fun openFeedback() {
        FeedbackEditActivity.start(this)
    }

    private fun initUserInfo() {
        lifecycleScope.launch {
            // Collection runs in lifecycleScope and stops only when that scope is cancelled as the
            // activity is destroyed.
            userInfoViewModel.userInfo.collect { userInfo ->
                loggedIn = userInfo.login
                if (userInfo.login) {
                    showUserInfo(userInfo.user.name, userInfo.user.photoUrl)
                } else {
                    showLoggedOutState()
                }
                postLoginVisibilityUpdate()
            }
        }
    }

    private fun postLoginVisibilityUpdate(delayMillis: Long = 0L) {
        // Posting through avatarNew defers the update to that view's message queue; when the
        // binding is null, nothing is scheduled.
        binding?.avatarNew?.postDelayed({ updateLoginVisibility() }, delayMillis)
    }

    private fun updateLoginVisibility() {
        // The badge shows only for a logged-in user who has not yet opened the edit feature.
        binding?.avatarNew?.visibility = if (UserManager.getInstance().isLoggedIn && StickerPrefs.isNewFeatureEditClicked().not()) View.VISIBLE else View.GONE
    }

    private fun eraseUser() {
        ProgressHelper.show(this)
        // The result, success or failure, is handled in onEraseUserComplete, which also dismisses
        // the progress indicator.
        FirebaseAuth.getInstance().currentUser?.delete()?.addOnCompleteListener { task ->
            onEraseUserComplete(task)
        }
    }

    private fun onEraseUserComplete(task: Task<Void?>) {
        // On failure a toast is shown and local data is left untouched.
        if (task.isSuccessful) {
            lifecycleScope.launch {
                // Local user data is wiped off the main thread before signing out.
                withContext(Dispatchers.IO) {
                    settingsViewModel.clearLocalData()
                    Prefs.getPrefs().remove("CreateStickerKey")
                    Prefs.getPrefs().remove("OnlineStickersDownloaded")
                    Prefs.getPrefs().remove("gen_packs")
                    MineLocalRepository.deleteAllPacks()
                    MineLocalRepository.deleteAllStickers()

                    val uri = Uri.Builder()
                        .scheme(ContentResolver.SCHEME_CONTENT)
                        .authority("com.lokiai.facetoon.stickercontentprovider")
                        .build()
                    // The provider receives deleteAllToken as its selection, and the returned row
                    // count is only logged.
                    val deletedRows = contentResolver.delete(uri, StickerContentProvider.deleteAllToken, null)
                    Logger.log("SettingsActivity", "userEraseLogic: delete nums $deletedRows")
                }

                // signOut runs after withContext returns, back on the coroutine's main context,
                // because it touches views.
                signOut()
                // Other screens subscribed to the bus can react to the changed login state.
                EventBus.getDefault().post(MessageEvent(650000, "login status changed"))
                ProgressHelper.dismiss()
            }
        } else {
            ToastUtils.showWithDuration(this, getString(R.string.user_erase_error_hint), Toast.LENGTH_SHORT)
            ProgressHelper.dismiss()
        }
    }
}
