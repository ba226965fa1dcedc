/*
 * Shows a login bottom sheet that offers Google sign-in, a name and password form, and, depending
 * on the login mode, personal or anonymous choices, and reports each outcome to an optional
 * ResultCallback and to analytics. onViewCreated calls setupViews, which picks the layout for
 * loginMode, wires every button and creates the FirebaseAuth instance, and then starts a coroutine
 * that advances the intro carousel every 1.5 seconds. The Google flow runs from
 * signInWithGoogleClick through signInLauncher to handleGoogleSignInResult, then
 * signInWithCredential2, and ends in either finishSignIn or showSignError. The shared atomic flags
 * signingIn, signInFinished, paused and active link the click handlers, the Firebase callbacks,
 * the lifecycle methods and the carousel loop, which run on different threads.
 */
package beldetro

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.calrolin.libs.stickerpackuser.R
import app.extensions.lifeSafeLaunch
import app.media.CrashReporter
import app.media.KeyboardUtils
import app.media.ToastUtils
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import com.facebook.CallbackManager
import databinding.ItemLoginPageBinding
import databinding.UserLoginSheetBinding
import locator.ServiceLocator
import app.ads.feed.AdSession
import app.ads.feed.RemoteConfigReader
import app.analytics.EventTracker
import app.analytics.EventParams
import com.calrolin.common.utils.ThreadUtils
import com.calrolin.usercenter.MultiAppTracker
import com.calrolin.usercenter.UserManager
import com.calrolin.usercenter.UserCenterPublisher
import app.session.Prefs
import core.AppContext
import account.UserTypeChecker
import installer.PackInstaller
import sync.LoginNotifier
import app.callback.ResultListener as ResultTagCallback

class UserLoginBottomSheet : BottomSheetDialogFragment() {
    /**
     * One carousel page: a drawable resource id for the icon and a title string that has already
     * been resolved.
     */
    data class PageData(val icon: Int, val title: String)
    /**
     * Binds a fixed list of PageData to carousel pages by position. onCreateViewHolder always
     * returns a PageViewHolder, so the type check in onBindViewHolder always passes.
     */
    class PageAdapter(private val iconTitleMap: List<PageData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PageViewHolder) {
                val binding = holder.binding
                val pageData = iconTitleMap[position]
                binding.icon.setImageResource(pageData.icon)
                binding.title.setText(pageData.title)
            }
        }

        override fun getItemCount(): Int {
            return iconTitleMap.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PageViewHolder(parent)
        }
    }

    /**
     * Inflates the page layout with attachToRoot false, as RecyclerView requires, and binds it
     * once so each rebind reuses the same view references.
     */
    class PageViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_login_page, parent, false)) {
        val binding: ItemLoginPageBinding = ItemLoginPageBinding.bind(itemView)
    }

    /**
     * Non-null only from onCreateView until onDestroyView. Callbacks that can outlive the view
     * read it through null checks.
     */
    private var binding: UserLoginSheetBinding? = null
    private var auth: FirebaseAuth? = null
    private var callbackManager: CallbackManager? = null
    /**
     * Last position reported by onPageSelected. The auto-play loop computes the next page from it,
     * so a manual swipe also moves the auto-play sequence.
     */
    private var currentPage = 0
    /**
     * Assigned in onViewCreated and cancelled in onDestroyView. The cancel call there sits in a
     * try because the property is lateinit.
     */
    private lateinit var autoPlayWork: Job
    /**
     * Set by compareAndSet when a Google sign-in starts and cleared only in showSignError, so
     * repeated taps cannot launch a second sign-in intent while one is running.
     */
    private val signingIn = AtomicBoolean(false)
    /**
     * Set to true only by a successful finishSignIn. onDismiss reads it before it falls back to
     * finishSignIn("none").
     */
    private val signInFinished = AtomicBoolean(false)
    /**
     * True while the user is dragging or settling the pager, while the fragment is paused, and
     * after the view is destroyed. The carousel loop skips its page change while it is set.
     */
    private var paused = AtomicBoolean(false)
    /**
     * Cleared in onDestroyView. The carousel loop checks it after each tick and ends when it is
     * false.
     */
    private var active = AtomicBoolean(true)

    /**
     * Sent as the "portal" parameter with most analytics events. setPortal must be called before
     * the sheet is shown so that Login_Dlg_Show carries it.
     */
    private var portal: String = "unknown"

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to run
     * before the fragment is created. The result Intent, which may be null, goes straight to
     * handleGoogleSignInResult.
     */
    private val signInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this@UserLoginBottomSheet.handleGoogleSignInResult(result.data)
        }
    /**
     * Selects the layout in setupViews: 1, 2 and 3 show option buttons, and any other value,
     * including the default 0, shows the carousel. It must be set before onViewCreated runs.
     */
    private var loginMode = 0
    private var listener: ResultCallback? = null
    /**
     * Compared with "none" in onDismiss. The only assignment in this class is at the end of a
     * successful finishSignIn.
     */
    private var selectedProvider: String? = null
    private var startTime: Long = 0

    /**
     * Exchanges a Firebase credential for a signed-in user. When a user is already signed in, it
     * first tries to link the credential to that account. If the link fails, it calls itself again
     * with a null user, so the second attempt becomes a plain signInWithCredential. Only a failure
     * with no current user reaches showSignError. On success it may copy the provider's name and
     * photo into the profile before it hands off to finishSignIn.
     */
    private fun signInWithCredential2(
        currentUser: FirebaseUser?,
        credential: AuthCredential?,
        providerId: String
    ) {
        Logger.i("UserLoginDialog", "signInWithCredential: " + providerId)
        if (credential == null) {
            this.showSignError(Exception("no credential"))
            return
        }
        // Linking keeps the existing uid, for example an anonymous account, when Firebase accepts
        // the credential. The null case falls through to a fresh sign-in just below.
        var task: Task<AuthResult>? = if (currentUser != null) currentUser.linkWithCredential(credential) else null
        if (task == null) {
            val firebaseAuth: FirebaseAuth =
                this.auth!!
            task = firebaseAuth.signInWithCredential(credential)
        }
        task.addOnCompleteListener(object : OnCompleteListener<AuthResult> {
            override fun onComplete(taskResult: Task<AuthResult>) {
                if (!taskResult.isSuccessful) {
                    Logger.w(
                        "UserLoginDialog",
                        "signInWithCredential:failure",
                        taskResult.exception
                    )
                    // Only the linking attempt is retried, once. Because the recursive call passes
                    // null, a second failure goes to showSignError and does not recurse again.
                    if (currentUser != null) {
                        this@UserLoginBottomSheet.signInWithCredential2(
                            null,
                            credential,
                            providerId
                        )
                        return
                    }
                    this@UserLoginBottomSheet.showSignError(taskResult.exception)
                    return
                }
                Logger.i("UserLoginDialog", "signInWithCredential:success ")
                ToastUtils.showShortRes(
                    AppContext.get(),
                    R.string.login_success
                )
                val authResult: AuthResult? = taskResult.result
                val user = authResult?.user
                if (user != null) {
                    val displayName: String? = user.displayName
                    // Fills a blank profile name from the first matching provider entry, whose id
                    // contains providerId; "google" matches "google.com", for example. The update
                    // runs asynchronously and its result is only logged.
                    if (displayName == null || displayName.isBlank()) {
                        for (info in user.providerData) {
                            if (info.providerId.contains(providerId)) {
                                val infoName = info.displayName
                                if (infoName != null && !infoName.isBlank()) {
                                    user.updateProfile(
                                        UserProfileChangeRequest.Builder()
                                            .setDisplayName(info.displayName)
                                            .setPhotoUri(info.photoUrl)
                                            .build()
                                    )
                                        .addOnCompleteListener(object :
                                            OnCompleteListener<Void> {
                                            override fun onComplete(it: Task<Void>) {
                                                Logger.i(
                                                    "UserLoginDialog",
                                                    "onComplete: "
                                                )
                                            }
                                        })
                                }
                            }
                        }
                    }
                }
                // Runs without waiting for updateProfile. finishSignIn reads the provider data
                // again itself, so the stored user name does not depend on the profile update
                // having finished.
                this@UserLoginBottomSheet.finishSignIn(providerId)
            }
        })
    }

    /**
     * Reads the Google account from the result Intent. getResult throws ApiException when the user
     * cancels or sign-in fails, and a null Intent also fails. Every exception, including the
     * auth!! dereference, goes to showSignError, which clears signingIn and hides the progress
     * view.
     */
    private fun handleGoogleSignInResult(data: Intent?) {
        try {
            val account =
                GoogleSignIn.getSignedInAccountFromIntent(data)
                    .getResult(ApiException::class.java)
            val credential = GoogleAuthProvider.getCredential(account?.idToken, null)
            val firebaseAuth: FirebaseAuth =
                this.auth!!
            this.signInWithCredential2(firebaseAuth.currentUser, credential, "google")
        } catch (e: Exception) {
            Logger.e("UserLoginDialog", "authWithGoogle: ", e)
            this.showSignError(e)
        }
    }

    /**
     * Returns whether the agreement box is selected. When it is not, it also shows a tip and
     * pulses the box. It returns true when binding is null or when anything throws, so a missing
     * view never blocks the caller.
     */
    private fun checkAgreementChecked(): Boolean {
        var isChecked = true
        try {
            val binding = this.binding
            if (binding != null) {
                if (!binding.agreeCheck.isSelected) {
                    ToastUtils.showShort(
                        AppContext.get(),
                        this.getString(R.string.agree_privacy_tip)
                    )
                    // Each run scales from 1.0 to 1.8 and back to 1.0 in 250 ms. With repeat count
                    // 5 it plays 6 times, about 1.5 s in all. Alpha follows the same values.
                    val animator = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f)
                    animator.setDuration(250)
                    animator.setRepeatCount(5)
                    animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            val scale = animation.animatedValue as Float
                            binding.agreeCheck.setScaleX(scale)
                            binding.agreeCheck.setScaleY(scale)
                            binding.agreeCheck.setAlpha(scale)
                        }
                    })
                    animator.start()
                }
                // Read after the animation is started, so the caller gets the state at the moment
                // of the click. The animation does not change the selection.
                isChecked = binding.agreeCheck.isSelected
            }
        } catch (ignored: Exception) {
        }
        return isChecked
    }

    /**
     * Stores the login flag in PackInstaller and then notifies the listener, if one is set. A
     * successful login also sends the "UPDATE_USER_INFO" name to the listener. finishSignIn calls
     * this from a background thread.
     */
    private fun notifyLoginState(signedIn: Boolean) {
        PackInstaller.setUserLoggedIn(signedIn)

        if (this.listener != null) {
            listener!!.onFlag(signedIn)
            if (signedIn) {
                listener!!.onName("UPDATE_USER_INFO")
            }
        }
    }

    /**
     * Builds the UI for loginMode and attaches every click and focus listener. It must run after
     * onCreateView, because all view work is skipped when binding is null. The FirebaseAuth
     * assignment at the end happens even in that case.
     */
    private fun setupViews() {
        val binding = this.binding
        if (binding != null) {
            // Mode 1 hides the carousel and shows the personal option, plus the name option only
            // when AdSession enables name login. The personal option reports count 3 to the
            // listener and closes the sheet.
            if (this.loginMode == 1) {
                binding.viewPager.setVisibility(View.GONE)
                binding.dotContainer.setVisibility(View.GONE)
                binding.optionContainer.setVisibility(View.VISIBLE)
                binding.personalBtn.setVisibility(View.VISIBLE)
                binding.personalBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventTracker.trackWithParams(
                            "Login_Dlg_Personal_Click",
                            mapOf("portal" to portal)
                        )
                        if (listener != null) {
                            listener!!.onCount(3)
                        }
                        this@UserLoginBottomSheet.logModeClick("Personal")
                        dismissAllowingStateLoss()
                    }
                })
                binding.nameBtn.setVisibility(
                    if (!ServiceLocator.get(AdSession::class.java).isNameLoginEnabled()) View.GONE else View.VISIBLE
                )
                binding.nameBtn2.setVisibility(View.GONE)
            } else if (this.loginMode == 2) {
                binding.viewPager.setVisibility(View.GONE)
                binding.dotContainer.setVisibility(View.GONE)
                binding.optionContainer.setVisibility(View.VISIBLE)
                binding.personalBtn.setVisibility(View.VISIBLE)
                if (RemoteConfigReader.isAnonymousComplianceEnabled) {
                    binding.anonymousBtn.setVisibility(View.VISIBLE)
                }
                binding.personalBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventTracker.trackWithParams(
                            "Login_Dlg_Personal_Click",
                            mapOf("portal" to portal)
                        )
                        if (listener != null) {
                            listener!!.onCount(3)
                        }
                        this@UserLoginBottomSheet.logModeClick("Personal")
                        dismissAllowingStateLoss()
                    }
                })
                binding.anonymousBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventTracker.trackWithParams(
                            "Login_Dlg_Anonymous_Click",
                            mapOf("portal" to portal)
                        )
                        UserManager.getInstance()
                            .markAnonymousLogin()
                        if (listener != null) {
                            listener!!.onCount(2)
                        }
                        this@UserLoginBottomSheet.logModeClick("Anonymous")
                        dismissAllowingStateLoss()
                    }
                })
                binding.nameBtn.setVisibility(View.GONE)
                binding.nameBtn2.setVisibility(
                    if (!ServiceLocator.get(AdSession::class.java).isNameLoginEnabled()) View.GONE else View.VISIBLE
                )
            } else if (this.loginMode == 3) {
                binding.viewPager.setVisibility(View.GONE)
                binding.dotContainer.setVisibility(View.GONE)
                binding.optionContainer.setVisibility(View.VISIBLE)
                binding.personalBtn.setVisibility(View.GONE)
                if (RemoteConfigReader.isAnonymousComplianceEnabled) {
                    binding.anonymousBtn.setVisibility(View.VISIBLE)
                }
                binding.personalBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventTracker.trackWithParams(
                            "Login_Dlg_Personal_Click",
                            mapOf("portal" to portal)
                        )
                        if (listener != null) {
                            listener!!.onCount(3)
                        }
                        this@UserLoginBottomSheet.logModeClick("Personal")
                        dismissAllowingStateLoss()
                    }
                })
                binding.anonymousBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventTracker.trackWithParams(
                            "Login_Dlg_Anonymous_Click",
                            mapOf("portal" to portal)
                        )
                        UserManager.getInstance()
                            .markAnonymousLogin()
                        if (listener != null) {
                            listener!!.onCount(2)
                        }
                        this@UserLoginBottomSheet.logModeClick("Anonymous")
                        dismissAllowingStateLoss()
                    }
                })
                binding.nameBtn.setVisibility(View.GONE)
                binding.nameBtn2.setVisibility(
                    if (!ServiceLocator.get(AdSession::class.java).isNameLoginEnabled()) View.GONE else View.VISIBLE
                )
            } else {
                binding.viewPager.setAdapter(
                    PageAdapter(
                        listOf(
                            PageData(
                                R.drawable.login_page_icon_1,
                                this.getString(R.string.login_page_title_1)
                            ), PageData(
                                R.drawable.login_page_icon_2,
                                this.getString(R.string.login_page_title_2)
                            ), PageData(
                                R.drawable.login_page_icon_3,
                                this.getString(R.string.login_page_title_3)
                            )
                        )
                    )
                )
                binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        // Both dragging and settling pause auto-play, so the loop never fights a
                        // user swipe. It resumes once the pager reports idle.
                        paused.set(state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING)
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        this@UserLoginBottomSheet.updatePageIndicator(position)
                        this@UserLoginBottomSheet.currentPage = position
                    }
                })
                binding.nameBtn.setVisibility(
                    if (!ServiceLocator.get(AdSession::class.java).isNameLoginEnabled()) View.GONE else View.VISIBLE
                )
                binding.nameBtn2.setVisibility(View.GONE)
            }
            binding.agreeCheck.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    binding.agreeCheck.setSelected(!binding.agreeCheck.isSelected())
                }
            })
            binding.agreementText.setText(Html.fromHtml(this.getString(R.string.privacy_agreement)))
            binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance())
            // The box starts selected, so checkAgreementChecked only blocks a login after the user
            // has unchecked it.
            binding.agreeCheck.setSelected(true)
            binding.googleBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@UserLoginBottomSheet.signInWithGoogleClick()
                }
            })
            binding.signInBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Both branches call signInWithNameAndPassword. The user type only decides
                    // whether the click is tracked.
                    if (!UserTypeChecker.isNewUser() && !UserTypeChecker.isReturningUser() && !UserTypeChecker.isGuestUser()) {
                        this@UserLoginBottomSheet.signInWithNameAndPassword()
                        return
                    }
                    EventTracker.track("Login_Name_SignIn_Click")
                    this@UserLoginBottomSheet.signInWithNameAndPassword()
                }
            })
            binding.nameAnonymousBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // For user types outside the three checked ones, this button finishes the
                    // sign-in as "none". For those three types, it marks an anonymous login,
                    // reports count 2 and closes the sheet.
                    if (!UserTypeChecker.isNewUser() && !UserTypeChecker.isReturningUser() && !UserTypeChecker.isGuestUser()) {
                        this@UserLoginBottomSheet.finishSignIn("none")
                        return
                    }
                    EventTracker.trackWithParams(
                        "Login_Name_Anonymous_Click",
                        mapOf("portal" to portal)
                    )
                    UserManager.getInstance()
                        .markAnonymousLogin()
                    if (listener != null) {
                        listener!!.onCount(2)
                    }
                    dismissAllowingStateLoss()
                }
            })
            // Swaps the login panel for the name and password panel, but only once the agreement
            // is accepted. nameBtn2 below does the same in modes 2 and 3.
            binding.nameBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!this@UserLoginBottomSheet.checkAgreementChecked()) {
                        return
                    }
                    binding.loginContainer.setVisibility(View.GONE)
                    binding.testerContainer.setVisibility(View.VISIBLE)
                    this@UserLoginBottomSheet.logModeClick("Name")
                }
            })
            binding.nameBtn2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!this@UserLoginBottomSheet.checkAgreementChecked()) {
                        return
                    }
                    binding.loginContainer.setVisibility(View.GONE)
                    binding.testerContainer.setVisibility(View.VISIBLE)
                    this@UserLoginBottomSheet.logModeClick("Name")
                }
            })
            binding.backBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The keyboard is hidden only for the three checked user types. Going back to
                    // the login panel still requires the agreement to be accepted.
                    if (UserTypeChecker.isNewUser() || UserTypeChecker.isReturningUser() || UserTypeChecker.isGuestUser()) {
                        KeyboardUtils.hideKeyboard(
                            this@UserLoginBottomSheet.requireContext(),
                            listOf(binding.nameInput)
                        )
                    }
                    if (!this@UserLoginBottomSheet.checkAgreementChecked()) {
                        return
                    }
                    binding.loginContainer.setVisibility(View.VISIBLE)
                    binding.testerContainer.setVisibility(View.GONE)
                }
            })
            binding.nameInput.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // Focus can change while the view is being torn down. The check avoids
                    // touching the views after the fragment is detached.
                    if (this@UserLoginBottomSheet.getView() == null || !this@UserLoginBottomSheet.isAdded()) {
                        return
                    }
                    binding.nameBg.setBackgroundResource(if (hasFocus) R.drawable.input_bg_focused else R.drawable.input_bg_normal)
                }
            })
            binding.passwordInput.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (this@UserLoginBottomSheet.getView() == null || !this@UserLoginBottomSheet.isAdded()) {
                        return
                    }
                    binding.passwordBg.setBackgroundResource(if (hasFocus) R.drawable.input_bg_focused else R.drawable.input_bg_normal)
                }
            })
        }
        // The Google and credential paths dereference auth with !!, so they rely on setupViews
        // having run first.
        this.auth = FirebaseAuth.getInstance()
    }

    /**
     * Starts Google sign-in once the agreement is accepted. compareAndSet lets only the first tap
     * through until showSignError clears the flag. It reports count 1 to the listener, shows the
     * progress view and launches the Google sign-in intent. The ID token request uses the web
     * client id resource, which Firebase needs to build the credential later.
     */
    private fun signInWithGoogleClick() {
        if (!this.checkAgreementChecked()) {
            return
        }
        if (signingIn.compareAndSet(false, true)) {
            EventTracker.trackWithParams(
                "Login_Start", mapOf("portal" to "google")
            )
            if (listener != null) {
                listener!!.onCount(1)
            }
            logModeClick("GG")
            try {
                startTime = System.currentTimeMillis()
                showProgress(this.getString(R.string.login_loading))
                val clientId = this.getString(R.string.google_web_client_id)
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientId)
                    .requestEmail()
                    .requestProfile()
                    .build()
                val mGoogleSignInClient: GoogleSignInClient =
                    GoogleSignIn.getClient(
                        this.requireActivity(),
                        gso
                    )
                // From here the flow continues asynchronously in handleGoogleSignInResult.
                this.signInLauncher.launch(mGoogleSignInClient.getSignInIntent())
            } catch (e: Throwable) {
                EventTracker.trackWithParams(
                    "Login_Fail",
                    mapOf("portal" to portal)
                )
                ToastUtils.showShortRes(
                    AppContext.get(),
                    R.string.login_start_failed
                )
                hideProgress()
                CrashReporter.logException(e)
            }
        }
    }

    /**
     * Handles the name and password form. For user types outside the three checked ones, only a
     * fixed tester name and password pair is accepted; it builds a local "Tester" user and closes
     * the sheet, and any other pair shows a failure toast. For the three checked types the same
     * pair works, and other input is checked for blanks.
     */
    private fun signInWithNameAndPassword() {
        if (!this.checkAgreementChecked()) {
            return
        }
        if (!UserTypeChecker.isNewUser() && !UserTypeChecker.isReturningUser() && !UserTypeChecker.isGuestUser()) {
            val emailStr: String = binding!!.nameInput.getText().toString()
            val pwdStr: String = binding!!.passwordInput.getText().toString()
            if (TextUtils.equals(emailStr, "Tester") && TextUtils.equals(pwdStr, "test_password")) {
                UserManager.getInstance().setUser(
                    true,
                    UserManager.getInstance()
                        .buildUser(UserManager.getInstance().getUserId(), "Tester", "Test", null)
                )
                ToastUtils.showShortRes(
                    AppContext.get(),
                    R.string.login_success
                )
                this.notifyLoginState(true)
                this.dismissAllowingStateLoss()
                return
            }
            ToastUtils.showShortRes(
                AppContext.get(),
                R.string.login_failed
            )
            return
        }
        val nameStr: String = binding!!.nameInput.getText().toString()
        val pwdStr: String = binding!!.passwordInput.getText().toString()
        if (TextUtils.equals(nameStr, "Tester") && TextUtils.equals(pwdStr, "test_password")) {
            EventTracker.track("Login_Name_Succ")
            UserManager.getInstance().setUser(
                true,
                UserManager.getInstance()
                    .buildUser(UserManager.getInstance().getUserId(), "Tester", "Test", null)
            )
            ToastUtils.showShortRes(
                AppContext.get(),
                R.string.login_success
            )
            this.notifyLoginState(true)
            this.dismissAllowingStateLoss()
        } else if (nameStr.isBlank() || pwdStr.isBlank()) {
            val code: Pair<Boolean, Boolean> =
                Pair(
                    nameStr.isBlank(),
                    pwdStr.isBlank()
                )
            if (code == Pair(true, true)) {
                return
            }
            if (code == Pair(false, true)) {
                ToastUtils.showShortRes(
                    AppContext.get(),
                    R.string.password_empty
                )
                return
            }
            if (code == Pair(true, false)) {
                ToastUtils.showShortRes(
                    AppContext.get(),
                    R.string.name_empty
                )
            }
        } else {
            // Any other non-blank pair is recorded as an anonymous login with count 2 and closes
            // the sheet, without contacting Firebase.
            UserManager.getInstance()
                .markAnonymousLogin()
            EventTracker.track("Login_Name_Succ")
            if (listener != null) {
                listener!!.onCount(2)
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * Forwards results to callbackManager only when one is set; Google results arrive through
     * signInLauncher instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (this.callbackManager != null) {
            this.callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The custom style, and the resize and expand handling in onCreateDialog, apply only to
        // these three user types. All others keep the default style and behavior.
        if (UserTypeChecker.isNewUser() || UserTypeChecker.isReturningUser() || UserTypeChecker.isGuestUser()) {
            this.setStyle(DialogFragment.STYLE_NORMAL, R.style.UserLoginSheetStyle)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (UserTypeChecker.isNewUser() || UserTypeChecker.isReturningUser() || UserTypeChecker.isGuestUser()) {
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            dialog.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(shownDialog: DialogInterface?) {
                    // Posting to the main looper delays the lookup until after the show pass. The
                    // sheet is then expanded fully, so the form is not left half hidden at the
                    // peek height.
                    Handler(Looper.getMainLooper()).post(object : Runnable {
                        override fun run() {
                            val bottomSheet =
                                (dialog as? BottomSheetDialog)
                                    ?.findViewById<View>(R.id.bottom_sheet) as? FrameLayout
                            if (bottomSheet != null) {
                                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
                            }
                        }
                    })
                }
            })
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = UserLoginSheetBinding.inflate(inflater, container, false)

        return binding?.root
    }

    /**
     * Clears binding and then stops the carousel by clearing active, setting paused and cancelling
     * the job. Pending callbacks then see a null binding or a stopped loop.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
        this.active.set(false)
        paused.set(true)
        try {
            autoPlayWork.cancel()
        } catch (e: Exception) {
            Logger.exception("UserLoginDialog", e)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Logger.i("UserLoginDialog", "onDismiss: ")
        // Finishes as "none" only when selectedProvider is already "none" and no sign-in has
        // finished. UserCenterPublisher is notified on every dismiss.
        if (!TextUtils.isEmpty(selectedProvider) && TextUtils.equals(selectedProvider, "none") && !signInFinished.get()) {
            finishSignIn("none")
        }
        UserCenterPublisher.publishIfLoggedIn()
    }

    override fun onPause() {
        super.onPause()
        this.paused.set(true)
    }

    override fun onResume() {
        super.onResume()
        this.paused.set(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupViews()
        // Runs on Dispatchers.Default and moves to Main only to touch the pager. It waits 1.5 s,
        // then advances one page per 1.5 s while not paused, and ends once active is false.
        // Cancelling lifecycleScope also stops it with the fragment.
        autoPlayWork = lifecycleScope.launch(Dispatchers.Default) {
            if (!active.get()) {
                return@launch
            }
            delay(1500L)
            while (true) {
                if (!paused.get()) {
                    withContext(Dispatchers.Main) {
                        var nextPage = 0
                        val adapter = binding?.viewPager?.adapter
                        var displayCount = 0
                        if (adapter != null) {
                            displayCount = adapter.itemCount
                        }
                        // Wraps at the last page: with 3 pages and currentPage 2, displayCount - 1
                        // equals 2, so nextPage becomes 0. With no adapter, displayCount stays 0
                        // and nextPage is currentPage + 1.
                        nextPage = currentPage + 1
                        if ((displayCount - 1) == currentPage) {
                            nextPage = 0
                        }
                        binding?.viewPager?.setCurrentItem(nextPage, true)
                    }
                }
                if (!active.get()) {
                    return@launch
                }
                delay(1500L)
            }
        }
        EventTracker.trackWithParams(
            "Login_Dlg_Show",
            mapOf("portal" to portal)
        )
    }

    fun getListener(): ResultCallback? {
        return this.listener
    }

    fun setListener(listener: ResultCallback?) {
        this.listener = listener
    }

    /**
     * Makes the sheet non-cancelable while the spinner shows, so a back press cannot dismiss it
     * mid sign-in. hideProgress restores this. Both run on Main through lifeSafeLaunch, so
     * background threads may call them.
     */
    private fun showProgress(label: String) {
        lifeSafeLaunch(Dispatchers.Main) {
            setCancelable(false)
            binding?.progress?.setVisibility(View.VISIBLE)
        }
    }

    private fun hideProgress() {
        lifeSafeLaunch(Dispatchers.Main) {
            setCancelable(true)
            binding?.progress?.setVisibility(View.GONE)
        }
    }

    fun setPortal(portal: String) {
        this.portal = portal
    }

    /**
     * Selects the dot whose index among dotContainer's children equals position and deselects the
     * rest. The dots follow child order, so the container needs one child per page.
     */
    private fun updatePageIndicator(position: Int) {
        val b = this.binding
        if (b != null) {
            var i = 0
            for (child in b.dotContainer.children) {
                child.setSelected(position == i)
                i++
            }
        }
    }

    /**
     * Handles every sign-in failure on Main: hides the spinner, tracks Login_Fail, shows a toast
     * and clears signingIn so Google sign-in can be tried again. The exception goes to the crash
     * reporter when one was given.
     */
    private fun showSignError(exception: Exception?) {
        lifeSafeLaunch(Dispatchers.Main) {
            Logger.i("UserLoginDialog", "signFailed: ")
            hideProgress()
            EventTracker.trackWithParams(
                "Login_Fail",
                mapOf("portal" to portal)
            )
            ToastUtils.showShortRes(
                AppContext.get(),
                R.string.login_failed
            )
            signingIn.set(false)
            if (exception != null) {
                CrashReporter.logException(exception)
            }
        }
    }

    /**
     * Completes a login on a background thread by reading the current Firebase user. A missing or
     * anonymous user counts as a failure. Otherwise it stores the user in UserManager, saves and
     * syncs it, sets MultiAppTracker's uid, fetches remote user info and notifies listeners.
     * Success and failure both hide the progress view and dismiss the sheet on Main.
     */
    private fun finishSignIn(providerId: String) {
        Logger.i("UserLoginDialog", "signFinish: ")
        ThreadUtils.runInBackground(object : Runnable {
            override fun run() {
                val fbUser =
                    FirebaseAuth.getInstance().currentUser
                if (fbUser == null || fbUser.isAnonymous) {
                    EventTracker.trackWithParams(
                        "Login_Fail",
                        mapOf("portal" to portal)
                    )
                    notifyLoginState(false)
                } else {
                    var name: String? = fbUser.displayName
                    var photoUrl: String? = if (fbUser.photoUrl != null) fbUser.photoUrl.toString() else null
                    // Falls back to the first provider entry whose id contains providerId and has
                    // a non-empty name. That entry's photo then replaces the account photo, even
                    // when it is null.
                    if (name == null || name.isBlank()) {
                        for (userInfo in fbUser.providerData) {
                            if (userInfo.providerId.contains(providerId) &&
                                !userInfo.displayName.isNullOrEmpty()
                            ) {
                                name = userInfo.displayName
                                photoUrl = if (userInfo.photoUrl != null) userInfo.photoUrl.toString() else null
                                break
                            }
                        }
                    }
                    Prefs.getInstance()
                        .put("join_group", false)
                    UserManager.getInstance().setUser(
                        true,
                        UserManager.getInstance()
                            .buildUser(fbUser.uid, name, providerId, photoUrl)
                    )
                    UserManager.getInstance()
                        .saveLoginState()
                    UserManager.getInstance()
                        .syncUserInfo(true)
                    MultiAppTracker.setUid(fbUser.uid)
                    UserManager.getInstance().fetchUserInfo(
                        true,
                        object : ResultTagCallback {
                            // Called once the remote fetch completes. The result tag goes to the
                            // listener as a name.
                            override fun onResult(resultTag: String) {
                                if (listener != null) {
                                    listener!!.onName(resultTag)
                                }
                            }
                        })
                    // A "none" provider counts as logged in but is not tracked as Login_Succ.
                    if (providerId != "none") {
                        EventTracker.trackWithParams(
                            "Login_Succ",
                            mapOf("portal" to portal)
                        )
                    }
                    notifyLoginState(true)
                    LoginNotifier.onLogin()
                    signInFinished.set(true)
                    // Recorded after signInFinished, so a later onDismiss sees the finished flag
                    // and does not finish again.
                    selectedProvider = providerId
                }
                hideProgress()
                this@UserLoginBottomSheet.lifeSafeLaunch(Dispatchers.Main) {
                    dismissAllowingStateLoss()
                }
            }
        })
    }

    /**
     * Must be called before the view is created, because setupViews reads the mode only once.
     */
    fun setLoginMode(mode: Int) {
        this.loginMode = mode
    }

    /**
     * Every instance uses this theme. onCreate's setStyle changes only the style for the three
     * checked user types.
     */
    override fun getTheme(): Int {
        return R.style.UserLoginSheetTheme
    }

    /**
     * Sends the chosen mode through putPortal. The "portal" field of Login_Dlg_Mode_Click holds
     * the mode name, such as "GG" or "Name", not the portal field.
     */
    private fun logModeClick(mode: String) {
        EventTracker.sendEvent("Login_Dlg_Mode_Click", EventParams.factory.putPortal(mode))
    }

    companion object
}
