/*
 * Shows a tag selection screen that leads into StyleActivity. The view model loads the tags, and
 * each tap adds or removes a tag through it. Three flows from the view model drive the UI: the
 * selected set sets up the start button, a position refreshes one item, and the tag list fills the
 * adapter. Skip, back and a valid start each open StyleActivity with the forwarded intent and
 * finish this screen, and onDestroy then marks the guide as shown.
 */
package com.bratelio.sticker.moudle.tag.ui.user

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.PrideDorSelectBinding
import app.tag.PrideDorGuide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lokiai.facetoon.R
import com.bratelio.sticker.http.RequestTagRecorder
import com.bratelio.sticker.moudle.main.StyleActivity
import beldetro.BaseActivity
import kotlinx.coroutines.launch
import pridedor.select.PrideDorAdapter
import pridedor.select.PrideDorSelectViewModel

class PrideDorSelectAStyleActivity: BaseActivity() {
    private val binding: PrideDorSelectBinding by lazy {
        PrideDorSelectBinding.inflate(layoutInflater)
    }
    private val viewModel: PrideDorSelectViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Turning off system window fitting before super.onCreate lets the layout draw behind the
        // system bars.
        window.let {
            WindowCompat.setDecorFitsSystemWindows(it, false)
        }
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.background = PrideDorGuide.primaryGradient
        EventTracker.logEvent("TagChoose_PlanA_Open")

        // The root is padded by the system bar insets so that content drawn edge to edge is not
        // hidden under them. The insets are returned unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                insets.left,
                insets.top,
                insets.right,
                insets.bottom
            )
            windowInsets
        }

        // Forward the launching intent's extras to the style screen when available
        var nextIntent = Intent(this, StyleActivity::class.java)
        intent?.let {
            // Copying the launching intent keeps its action, data and flags. Replacing the
            // component makes the copy always target StyleActivity.
            nextIntent = Intent(it).apply {
                component = ComponentName(this@PrideDorSelectAStyleActivity, StyleActivity::class.java)
            }
        }

        viewModel.loadTags()
        binding.skip.setOnClickListener {
            EventTracker.logEvent("TagChoose_PlanA_Skip_Click")
            startActivity(nextIntent)
            finish()
        }
        // The back view logs the same skip event and takes the same path as skip.
        binding.back.setOnClickListener {
            EventTracker.logEvent("TagChoose_PlanA_Skip_Click")
            startActivity(nextIntent)
            finish()
        }
        val flexLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW).apply {
            justifyContent = JustifyContent.FLEX_START
        }
        binding.recyclerView.setLayoutManager(flexLayoutManager)
        // With no item animator, notifyItemChanged redraws an item without the default change
        // animation.
        binding.recyclerView.setItemAnimator(null)

        val adapter = PrideDorAdapter(viewModel = viewModel).apply {
            // isSelect is the tag's state before the tap, so a selected tag is removed and an
            // unselected one is added. The index is passed along with the tag.
            setTagClickListener { isSelect, tag, index ->
                if (isSelect) {
                    EventTracker.sendEvent("TagChoose_PlanA_Item_Cancel_Click", EventParams.factory.putPortal(tag.name))
                    viewModel.removeSelectedTag(tag, index)
                } else {
                    EventTracker.sendEvent("TagChoose_PlanA_Item_Click", EventParams.factory.putPortal(tag.name))
                    viewModel.addSelectedTag(tag, index)
                }
            }
        }
        binding.recyclerView.setAdapter(adapter)

        // The collector runs until the activity is destroyed, and each emission binds a new start
        // listener.
        lifecycleScope.launch {
            viewModel.selectedTags.collect {
                binding.startText.text = getString(R.string.flash_start)
                // With fewer than 4 tags the button is grey and its listener is empty, so a tap
                // does nothing. At 4 or more it turns purple and goes on.
                if (it.size < 4) {
                    binding.start.setCardBackgroundColor(Color.parseColor("#CCCCCC"))
                    binding.start.isClickable = true
                    binding.start.setOnClickListener { _ ->

                    }
                } else {
                    binding.start.setCardBackgroundColor(Color.parseColor("#6E64FF"))
                    binding.start.isClickable = true
                    binding.start.setOnClickListener { _ ->
                        val stickerTags = ArrayList<String>()
                        // The names come from the flow's value at click time. With 5 tags, the
                        // event logs "5" and all 5 names are recorded under "tag_choose".
                        viewModel.selectedTags.value.forEach {
                            stickerTags.add(it.name)
                        }
                        EventTracker.sendEvent("TagChoose_PlanA_Start_Click", EventParams.factory.putPortal(stickerTags.size.toString()))
                        RequestTagRecorder.addStickerTags(this@PrideDorSelectAStyleActivity, "tag_choose", stickerTags)
                        startActivity(nextIntent)
                        finish()
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.positionFlow.collect {
                // Int.MIN_VALUE means there is no item to refresh
                if (it != Int.MIN_VALUE) {
                    adapter.notifyItemChanged(it)
                }
            }
        }

        lifecycleScope.launch {
            viewModel.availableTags.collect {
                adapter.addTags(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because this runs on destroy, the guide is marked as shown whichever button was used to
        // leave.
        PrideDorGuide.markShowed()
    }

    /**
     * super is never called, so the system back action does nothing. The screen can only be left
     * through skip, back or start.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
