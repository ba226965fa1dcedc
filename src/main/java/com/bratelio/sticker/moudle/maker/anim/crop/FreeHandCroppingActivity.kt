/*
 * Hosts the free-hand crop screen. onCreate picks a theme from the AI crop switch, sets the
 * layout, subscribes to the view model's state, then passes the intent extras to it. Each state
 * toggles the loading view and the fragment container. NormalState locks portrait and places
 * FreeHandCroppingFragment in the container, and a finishing ErrorState closes the activity. A
 * companion flag lets other code ask the activity to finish the next time it starts after having
 * been resumed.
 */
package com.bratelio.sticker.moudle.maker.anim.crop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import app.binding.ActivityFreeHandCroppingBinding
import app.config.FeatureSwitch
import app.extensions.getPageNavigator
import app.media.ToastUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import hw.observe
import core.AppContext
import beldetro.BaseActivity
import app.navigation.PageNavigator

class FreeHandCroppingActivity : BaseActivity() {

    companion object {

        /**
         * Held in the companion, so it is shared by every instance. onStart clears it on every
         * call, so a request only affects the next start.
         */
        private var shouldFinish = false

        fun setFinishOnResume(finish: Boolean) {
            shouldFinish = finish
        }

        fun start(
            context: Context,
            mediaUri: Uri,
            process: ToolsMakerProcess,
            classification: String,
            portal: String
        ) {
            // The extras come from the repository's createArgs, so their keys match what
            // FreeHandCropViewModel.initData checks, including "intent_media_uri".
            val intent = Intent(context, FreeHandCroppingActivity::class.java)
            val bundle = FreeHandCroppingRepository.createArgs(
                mediaUri, process, classification, portal
            )
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    // Binds to the view already set as content view
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Resolves the first child of the content frame, which exists only after setContentView,
        // so binding must not be read earlier.
        val childAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes \u9700\u8981\u7528 Activity(@LayoutRes int contentLayoutId) \u6784\u9020\u65b9\u6cd5\u521d\u59cb\u5316")
        ActivityFreeHandCroppingBinding.bind(childAt)
    }

    private val viewModel: FreeHandCropViewModel by viewModels()

    /**
     * Set at the first onResume and never reset, so a finish request is ignored on the initial
     * start before the activity was ever resumed.
     */
    private var resumed = false

    @SuppressLint("SourceLockedOrientationActivity")
    private fun lockPortrait() {
        // The early return makes repeat calls cheap, since this runs from onCreate when the switch
        // is off and again on every NormalState.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return
        }

        setTheme(R.style.AppTheme)
        // On API level 26 a translucent activity that requests a fixed orientation throws, so the
        // orientation request is skipped at that level.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the switch on the activity starts transparent while masks load, and portrait is
        // locked later when NormalState arrives.
        if (FeatureSwitch.NGALLERY_AICROP_SWITCH.isEnabled()) {
            setTheme(R.style.AppTheme_transparent2)
        } else {
            lockPortrait()
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        enableEdgeToEdge()

        overridePendingTransition(R.anim.fade_in, R.anim.no_alpha)

        // Must come before observeScene, because the state observer reads binding, which needs
        // this content view.
        setContentView(R.layout.activity_free_hand_cropping)

        // 开始观察场景
        observeScene()
        // 加载 Intent 中数据
        loadArguments()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        // For example, if setFinishOnResume(true) is called while this activity is stopped behind
        // another screen, returning to it runs onStart with resumed true and finishes it.
        if (shouldFinish && resumed) {
            finish()
        }
        shouldFinish = false
    }

    private fun loadArguments() {
        // When extras are null or lack the media uri, initData emits ErrorState(true), which
        // finishes the activity.
        viewModel.initData(intent.extras)
    }

    private fun observeScene() {
        observe(viewModel.state, this) { scene ->
            Log.w("FreeHandCroppingActivity", "scene = $scene")
            when (scene) {
                is CropState.LoadingState -> {
                    binding.loadingView.isVisible = true
                    binding.fragmentContainerViewId.isVisible = false
                }
                is CropState.NormalState -> {
                    lockPortrait()
                    binding.loadingView.isVisible = false
                    binding.fragmentContainerViewId.isVisible = true
                    // The crop fragment is placed only when the navigator reports this container;
                    // otherwise the container stays visible but empty.
                    if (supportFragmentManager.getPageNavigator().hasContainer(R.id.fragment_container_view_id)) {
                        val navigator = supportFragmentManager.getPageNavigator()
                        val data = PageNavigator.builder
                            .create(
                                R.id.fragment_container_view_id,
                                classLoader,
                                FreeHandCroppingFragment::class.java
                            )
                            .build()
                        navigator.replace(data)
                    }
                }
                is CropState.ErrorState -> {
                    // finish is true when the intent arguments are missing or lack the media uri,
                    // or when loading the masks failed.
                    if (scene.finish) {
                        finish()
                    } else {
                        // Only an ErrorState without finish reaches this branch, which shows its
                        // message as a short toast and keeps the screen open.
                        ToastUtils.showShort(AppContext.get(), scene.errorMessage)
                    }
                }
                CropState.NoneState -> {
                    // NoneState is the initial value, so both views stay hidden until initData
                    // emits a state.
                    binding.loadingView.isVisible = false
                    binding.fragmentContainerViewId.isVisible = false
                }
            }
        }
    }
}
