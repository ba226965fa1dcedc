/*
 * Shows a dialog for editing the current user's name, website, bio, avatar and background image.
 * After the views are wired, a collector on the view model's user info fills each input and keeps
 * the first non-empty value of each text field as its baseline, and onResume refetches that info.
 * Tapping an image stores a per-image handler in pickResultCallback and opens EditUserPhotoDialog,
 * whose fragment result is passed to that handler. Saving compares the inputs to the baselines and
 * uploads any picked files; once both upload flags are set, it writes the changes into
 * UserManager's user, syncs them through SyncCoordinator and dismisses, and dismissal reports
 * "UPDATE_USER_INFO" to the listener.
 */
package app.mine.avatar

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import app.binding.EditUserInfoFragmentBinding
import app.callback.ResultListener
import logging.Logger
import app.media.ImageLoader
import app.media.StringUtils
import app.media.TextInputUtils
import app.mine.MineV3ViewModel
import beldetro.BaseDialogFragment
import app.sticker.api.SyncCoordinator
import dialog.ActivityHelper
import app.user.avatar.UserProfileUploader
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import kotlinx.coroutines.launch
import java.io.File

class EditUserInfoDialogFragment: BaseDialogFragment() {

    private var binding: EditUserInfoFragmentBinding? = null

    private val viewModel: MineV3ViewModel by viewModels()
    /**
     * Receives "UPDATE_USER_INFO" on every dismissal, whether the user saved, backed out or
     * nothing changed.
     */
    private var resultCallback:ResultListener?=null
    /**
     * Replaced on each avatar or background tap, so the next picker result is applied to whichever
     * image was tapped last.
     */
    private var pickResultCallback: ((String?, String?) -> Unit)? = null
    /**
     * Local path of a picked avatar; any non-empty value counts as a change and is uploaded on
     * save. bgFilePath plays the same role for the background.
     */
    private var avatarFilePath: String? = null

    /**
     * Baselines for name, website and bio: they decide both whether an incoming value may
     * overwrite an input and whether saving sees a change.
     */
    private var originalName: String? = null
    private var bgFilePath: String? = null
    private var originalWebsite: String? = null
    private var originalBio: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = EditUserInfoFragmentBinding.inflate(layoutInflater)
        return binding?.root
    }

    fun setResultCallback(listener: ResultListener?){
        resultCallback = listener
    }

    /**
     * Runs for the back button and the save path alike, so the listener is notified in both cases.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        TextInputUtils.hideKeyboard(
            context, listOf(
                binding?.nameInput,
                binding?.websiteInput
            )
        )
        resultCallback?.onResult("UPDATE_USER_INFO")
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume; the collector started in loadUserInfo applies the new values.
        viewModel.fetchUserInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventTracker.logEventWithParams("Profile_Edit_Show")
        initViews()
        // load data
        loadUserInfo()
    }

    private fun loadUserInfo() {
        lifecycleScope.launch {
            // Every emission, including those caused by fetchUserInfo in onResume, rewrites each
            // of the three inputs that the user has not edited.
            viewModel.userInfo.collect { userInfo ->
                loadAvatar(userInfo.user.photoUrl)
                loadBackground(userInfo.user.pgcBackground)
                setNameText(userInfo.user.name)
                setWebsiteText(userInfo.user.website)
                setBioText(userInfo.user.bio)
            }
        }
    }

    /**
     * Only the first non-empty value sticks: with originalBio null, "hi" is stored, and a later
     * "hello" leaves it as "hi". The two methods below follow the same rule.
     */
    private fun setOriginalBioIfEmpty(text: String){
        if (originalBio.isNullOrEmpty()){
            originalBio = text
        }
    }

    private fun setOriginalWebsiteIfEmpty(text: String){
        if (originalWebsite.isNullOrEmpty()){
            originalWebsite = text
        }
    }

    private fun setOriginalNameIfEmpty(text: String){
        if (originalName.isNullOrEmpty()){
            originalName = text
        }
    }

    /**
     * The view's tag holds the last URL loaded, so repeated emissions with the same URL do not
     * reload, and a preview from the picker is not replaced unless the server URL changes. A null
     * URL leaves the image as it is.
     */
    private fun loadAvatar(url: String?) {
        url?.let {
            Logger.info("EditUserInfo", "is user login $it")
            if ((binding?.avatar?.tag ?: "") != url) {
                binding?.avatar?.tag = url
                ImageLoader.loadUrlCropped(binding?.avatar, it)
            }
        }
    }

    private fun loadBackground(url: String?) {
        url?.let {
            Logger.info("EditUserInfo", "is user login $it")
            if ((binding?.bg?.tag ?: "") != url) {
                binding?.bg?.tag = url
                ImageLoader.setImageUrl(binding?.bg, it)
            }
        }
    }

    private fun setBioText(text: String?){
        text?.let {
            // Null is read as "", so on first load an empty input and a null baseline match and
            // the text is written. If the baseline is "hi" and the user typed "hey", the method
            // returns without touching the input.
            if (binding?.bioInput?.text?.toString().orEmpty() != originalBio.orEmpty()) return
            setOriginalBioIfEmpty(text)
            binding?.bioInput?.setText(text, TextView.BufferType.EDITABLE)
        }
    }

    private fun setWebsiteText(text: String?){
        text?.let {
            if (binding?.websiteInput?.text?.toString().orEmpty() != originalWebsite.orEmpty()) return
            setOriginalWebsiteIfEmpty(text)
            binding?.websiteInput?.setText(text, TextView.BufferType.EDITABLE)
        }
    }

    private fun setNameText(text: String?){
        text?.let {
            if (binding?.nameInput?.text?.toString().orEmpty() != originalName.orEmpty()) return
            setOriginalNameIfEmpty(text)
            binding?.nameInput?.setText(text, TextView.BufferType.EDITABLE)
        }
    }


    private fun initViews(){
        binding?.commonTitle?.setTitleText(getString(R.string.tips_profile))
        binding?.commonTitle?.backView?.setOnClickListener {
            dismiss()
        }
        binding?.commonTitle?.rightView?.setOnClickListener {
            saveProfile()
            EventTracker.logEventWithParams("Profile_Save_Action_Click")
        }
        binding?.commonTitle?.setRightText(getString(R.string.save))
        binding?.commonTitle?.rightView?.setTextColor(resources.getColor(R.color.colorAccent))
        // Result keys "RESULT_KEY" (image URL) and "RESULT_FILE_KEY" (local file path) are read
        // from the child fragment manager. The listener is tied to the view lifecycle, so it is
        // registered again each time the view is rebuilt.
        childFragmentManager.setFragmentResultListener("RESULT_KEY",viewLifecycleOwner){ _, result ->
            val imoUrl = result.getString("RESULT_KEY")
            val filePath = result.getString("RESULT_FILE_KEY")
            pickResultCallback?.invoke(imoUrl, filePath)
        }
        binding?.avatar?.setOnClickListener {
            // Only the file path is kept for saving; the URL is used for the preview alone.
            pickResultCallback = { imoUrl, filePath ->
                avatarFilePath = filePath
                if (!StringUtils.isEmpty(imoUrl)){
                    ImageLoader.loadUrlCropped(binding?.avatar, imoUrl)
                }
            }
            EditUserPhotoDialog().show(childFragmentManager,"MineAvatarWayDialogFragment")
            EventTracker.logEventWithParams("Profile_Avatar_Action_Click")
        }

        binding?.bg?.setOnClickListener {
            pickResultCallback = { imoUrl, filePath ->
                bgFilePath = filePath
                if (!StringUtils.isEmpty(imoUrl)){
                    val uri = Uri.parse(imoUrl)
                    ImageLoader.setImageUrl(binding?.bg, imoUrl)
                }
            }
            // The background picker crops to 512 by 170, while the avatar picker uses the dialog's
            // own default size.
            EditUserPhotoDialog().also {
                it.setCropSize(512,170)
            }.show(childFragmentManager,"MineAvatarWayDialogFragment")
            EventTracker.logEventWithParams("Profile_Bg_Action_Click")
        }
        // The length filter caps the name at 20 characters, and the counter shows the full text
        // length, such as "5/20" for "Alice". Website and bio below use the same pattern with a
        // limit of 100.
        binding?.nameInput?.filters = arrayOf(InputFilter.LengthFilter(20))
        binding?.nameInput?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ((s?.length ?: 0) > 20) {
                    return
                }
                val text = "${s?.length}/20"
                binding?.nameTipsUserHint?.text = text
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        binding?.websiteInput?.filters = arrayOf(InputFilter.LengthFilter(100))
        binding?.websiteInput?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ((s?.length ?: 0) > 100) {
                    return
                }
                val text = "${s?.length}/100"
                binding?.websiteTipsUserHint?.text = text
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        binding?.bioInput?.filters = arrayOf(InputFilter.LengthFilter(100))
        binding?.bioInput?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ((s?.length ?: 0) > 100) {
                    return
                }
                val text = "${s?.length}/100"
                binding?.bioTipsUserHint?.text = text
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // Each focus listener swaps the drawable of the wrapper view behind its input.
        binding?.bioInput?.setOnFocusChangeListener { v, hasFocus ->
            binding?.bioBgInput?.background = ResourcesCompat.getDrawable(
                resources,
                if (hasFocus) R.drawable.bg_edit_user_no_focus else R.drawable.bg_edit_user
                ,requireContext().theme)
        }

        binding?.nameInput?.setOnFocusChangeListener { v, hasFocus ->
            binding?.nameBgInput?.background = ResourcesCompat.getDrawable(
                resources,
                if (hasFocus) R.drawable.bg_edit_user_no_focus else R.drawable.bg_edit_user,
                requireContext().theme)
        }

        binding?.websiteInput?.setOnFocusChangeListener { v, hasFocus ->
            binding?.websiteBgInput?.background = ResourcesCompat.getDrawable(
                resources,
                if (hasFocus) R.drawable.bg_edit_user_no_focus else R.drawable.bg_edit_user,
                requireContext().theme)
        }
    }

    /**
     * Null and "" count as equal. A null baseline with an empty input gives false, while a
     * baseline "a" with an empty input gives true, so clearing the field counts as a change.
     * hasBioChanged works the same way.
     */
    private fun hasWebsiteChanged(): Boolean {
        val newText = binding?.websiteInput?.text?.toString() ?: ""
        if (TextUtils.isEmpty(newText) && TextUtils.isEmpty(originalWebsite)) {
            return false
        }
        return !TextUtils.equals(newText, originalWebsite)
    }

    private fun hasBioChanged(): Boolean {
        val newText = binding?.bioInput?.text?.toString() ?: ""
        if (TextUtils.isEmpty(newText) && TextUtils.isEmpty(originalBio)) {
            return false
        }
        return !TextUtils.equals(newText, originalBio)
    }

    /**
     * Unlike website and bio, an empty name never counts as a change, so the name cannot be saved
     * as empty.
     */
    private fun hasNameChanged(): Boolean {
        val name = binding?.nameInput?.text?.toString()
        return !name.isNullOrEmpty() && name != originalName
    }

    private fun hasAvatarFile(): Boolean {
        return !avatarFilePath.isNullOrEmpty()
    }

    private fun hasBackgroundFile(): Boolean {
        return !bgFilePath.isNullOrEmpty()
    }

    /**
     * One instance is shared by both upload callbacks. The need flags are fixed when it is built,
     * and the isUploaded flags turn true on success or error. avatar and bg hold the returned URL,
     * or "" when there is none.
     */
    data class UploadInfo(
        val needUploadAvatar: Boolean,
        var isUploadedAvatar: Boolean,
        var avatar: String?,
        val needUploadBg: Boolean,
        var isUploadedBg: Boolean,
        var bg: String?
    )

    private fun hasAnyChange(): Boolean =
        hasNameChanged()
                || hasAvatarFile()
                || hasWebsiteChanged()
                || hasBackgroundFile()
                || hasBioChanged()


    /**
     * Nothing is uploaded or synced unless some text differs from its baseline or an image file
     * was picked.
     */
    private fun saveProfile() {
        // if not change just finish
        if (!hasAnyChange()) {
            dismiss()
            return
        }
        ActivityHelper.showLoading(context, getString(R.string.tips_saving), false)
        /**
         * The file must also exist on disk. A picked path whose file is gone is skipped, and
         * saveUserInfo then receives "" for that image.
         */
        val avatarFile =
            if (hasAvatarFile() && !avatarFilePath.isNullOrEmpty() && File(avatarFilePath!!).exists())
                true else false
        val bgFile =
            if (hasBackgroundFile() && !bgFilePath.isNullOrEmpty() && File(bgFilePath!!).exists())
                true else false
        val uploadInfo = UploadInfo(
            needUploadAvatar = avatarFile,
            isUploadedAvatar = false,
            avatar = "",
            needUploadBg = bgFile,
            isUploadedBg = false,
            bg = ""
        )
        /**
         * When no upload is needed, the flag is set right away so the completion check in
         * onUploadFinished can pass.
         */
        if (uploadInfo.needUploadAvatar){
            UserProfileUploader.uploadAvatar(File(avatarFilePath!!),object :ResultCallback<Result>{
                override fun onSuccess(result: Result?) {
                    uploadInfo.isUploadedAvatar = true
                    // A URL is used only when the result reports success. Otherwise "" is stored,
                    // and the photo field is left unchanged.
                    val avatarUrl = if (result?.isSuccess == true) result.content ?: "" else ""
                    uploadInfo.avatar = avatarUrl
                    onUploadFinished(uploadInfo)
                }

                override fun onError(result: Result?) {
                    uploadInfo.isUploadedAvatar = true
                    onUploadFinished(uploadInfo)
                }
            })
        }else{
            uploadInfo.isUploadedAvatar = true
        }

        if (uploadInfo.needUploadBg){
            UserProfileUploader.uploadBackground(File(bgFilePath!!),object :ResultCallback<Result>{
                override fun onSuccess(result: Result?) {
                    uploadInfo.isUploadedBg = true
                    val bgUrl = if (result?.isSuccess == true) result.content ?: "" else ""
                    uploadInfo.bg = bgUrl
                    onUploadFinished(uploadInfo)
                }

                override fun onError(result: Result?) {
                    uploadInfo.isUploadedBg = true
                    onUploadFinished(uploadInfo)
                }
            })
        }else{
            uploadInfo.isUploadedBg = true
        }
        /**
         * With no uploads pending, both flags are already true and the save runs at once.
         * Otherwise this call does nothing, and the upload callbacks finish the job.
         */
        onUploadFinished(uploadInfo)
    }

    /**
     * Locks on the fragment instance, so callbacks arriving on different threads check and save
     * one at a time.
     */
    @Synchronized
    private fun onUploadFinished(uploadInfo: UploadInfo){
        if (uploadInfo.isUploadedBg && uploadInfo.isUploadedAvatar){
            saveUserInfo(uploadInfo.avatar,uploadInfo.bg)
        }
    }

    /**
     * Changes are written into UserManager.getInstance().userOrFake before syncing. The website is
     * copied every time, but isChanged only tracks real edits and non-empty uploaded URLs.
     */
    private fun saveUserInfo(avatar:String?,bg:String?) {
        var isChanged = false
        if (hasNameChanged()) {
            UserManager.getInstance().userOrFake.name = binding?.nameInput?.text?.toString()
            isChanged = true
        }
        if (hasWebsiteChanged()) {
            isChanged = true
        }

        UserManager.getInstance().userOrFake.website = binding?.websiteInput?.text?.toString()

        if (!avatar.isNullOrEmpty()) {
            UserManager.getInstance().userOrFake.photoUrl =avatar
            isChanged = true
        }

        if (!bg.isNullOrEmpty()) {
            UserManager.getInstance().userOrFake.pgcBackground = bg
            isChanged = true
        }

        if (hasBioChanged()) {
            UserManager.getInstance().userOrFake.bio = binding?.bioInput?.text?.toString()
            isChanged = true
        }

        // no need to update userInfo
        if (!isChanged) {
            finishEditing()
        } else {
            Logger.info("Info","Info:${UserManager.getInstance().userOrFake}:${binding?.websiteInput?.text}")
            // The local info flag is refreshed before the update request goes out.
            UserManager.getInstance().refreshLocalInfoFlag()
            SyncCoordinator.updateUserInfo(
                true,
                object : ResultCallback<Result> {
                    override fun onSuccess(result: Result?) {
                        Logger.info("EditUserInfo", "updateUserInfo =  ${result?.content}")
                        // The server response is applied through applyUserInfo before the dialog
                        // closes.
                        UserProfileUploader.applyUserInfo(result, true)
                        EventTracker.logEventWithParams("Settings_UserInfo_Changed")
                        ActivityHelper.dismissLoading(context)
                        finishEditing()
                    }

                    // On error the dialog still closes, and the local user object keeps the values
                    // written above.
                    override fun onError(result: Result?) {
                        Logger.error("EditUserInfo", result?.error)
                        ActivityHelper.dismissLoading(context)
                        finishEditing()
                    }
                },
            )
        }
    }

    /**
     * Closes the loading indicator, then dismisses the dialog, which triggers onDismiss and the
     * listener.
     */
    private fun finishEditing() {
        ActivityHelper.dismissLoading(context)
        dismiss()
    }
}
