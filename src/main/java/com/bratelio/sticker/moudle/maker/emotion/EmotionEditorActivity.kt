/*
 * Runs the emotion editor screen. onCreate reads the portal and process extras that the companion
 * start puts in the Intent, then makes sure one EmotionEditorFragment fills main_container,
 * reusing the one the fragment manager restored if there is one. startEdit puts an
 * EmotionTextEditFragment over that list, hides the list, animates the tapped image into the
 * editor as a shared element and records the change on the back stack, so going back brings the
 * list back.
 */
package com.bratelio.sticker.moudle.maker.emotion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.analytics.EventTracker
import app.binding.EmotionEditorBinding
import app.media.TextInputUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import com.bratelio.sticker.moudle.maker.photo.StyleEditText
import beldetro.BaseActivity
import app.emotion.EmotionAnimationAdapter
import logging.Logger

class EmotionEditorActivity : BaseActivity() {
    private lateinit var binding: EmotionEditorBinding
    /**
     * Falls back to "Unknown" when the extra is absent. Because start leaves out an empty portal,
     * an empty portal also ends up as "Unknown".
     */
    private var portal: String = "Unknown"
    private var process: ToolsMakerProcess? = null
    private var listFragment: EmotionEditorFragment? = null

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the back navigation, such as leaving the text editor, which opens the
        // keyboard in its bindState.
        TextInputUtils.hideKeyboard(this, mutableListOf(binding.root.rootView))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        super.onCreate(savedInstanceState)
        binding = EmotionEditorBinding.inflate(layoutInflater)
        portal = intent.getStringExtra("portal") ?: "Unknown"
        process = intent.getParcelableExtra("process")
        // The content view must be set before setupFragments, because commitNow in addMainFragment
        // needs main_container to exist in the layout.
        setContentView(binding.root)
        setupFragments()
        EventTracker.logEventWithParams("EmotionEditor_Open", mapOf("portal" to portal))
    }

    private fun setupFragments() {
        // After a recreation the fragment manager has already restored the list and back stack.
        listFragment = supportFragmentManager.fragments.filterIsInstance<EmotionEditorFragment>().firstOrNull()
        if (listFragment == null) {
            addMainFragment()
        }
    }

    fun startEdit(
        styleEditText: StyleEditText,
        text: String,
        uriString: String,
        index: Int,
        simpleDraweeView: SimpleDraweeView
    ) {
        Logger.log("EmotionEditor", "startEdit: text=$text; uriString=$uriString")
        // EmotionTextEditFragment.bindState gives its preview the same name, so the image can
        // animate between the two views. For example, "a.png" at index 3 gives "a.png3".
        ViewCompat.setTransitionName(simpleDraweeView, uriString + index)
        val textEditFragment = EmotionTextEditFragment.newInstance(text, uriString, index)
        textEditFragment.setStyleEditText(styleEditText)
        supportFragmentManager.beginTransaction()
            .apply {
                setReorderingAllowed(true)
                textEditFragment.sharedElementEnterTransition = EmotionAnimationAdapter()
                if (!textEditFragment.isAdded) {
                    add(R.id.main_container, textEditFragment)
                }
                // Set in onCreate, found after a recreation or made by addMainFragment, so
                // startEdit must only be called after onCreate.
                hide(listFragment!!)
                addSharedElement(simpleDraweeView, simpleDraweeView.transitionName)
                show(textEditFragment)
                // Popping this entry removes the editor and shows the hidden list again.
                addToBackStack(null)
            }.commit()
    }

    private fun addMainFragment() {
        listFragment = EmotionEditorFragment().apply {
            arguments = Bundle().apply {
                this.putString("portal", portal);
                this.putParcelable("process", process)
            }
        }
        // commitNow attaches the fragment before onCreate returns, so listFragment is already in
        // place when startEdit is called.
        supportFragmentManager.beginTransaction().replace(R.id.main_container, listFragment!!).commitNow()
    }


    companion object {
        fun start(context: Context, portal: String, process: ToolsMakerProcess) {
            val starter = Intent(context, EmotionEditorActivity::class.java)
            if (context !is Activity) {
                // When the context is not an Activity, Android needs FLAG_ACTIVITY_NEW_TASK to
                // start an activity.
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (portal.isNotEmpty()) {
                starter.putExtra("portal", portal)
            }
            // If process is not Parcelable, the cast gives null, and onCreate then reads a null
            // process.
            starter.putExtra("process", process as? Parcelable)
            ContextCompat.startActivity(context, starter, null)
        }
    }
}
