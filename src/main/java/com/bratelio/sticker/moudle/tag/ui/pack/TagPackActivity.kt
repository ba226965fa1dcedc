/*
 * Hosts a TagPackFragment in a full-screen FrameLayout built in code, passing it the "tag" and
 * "text" strings from the launching intent. The container id is saved in onSaveInstanceState and
 * read back in onCreate so that a restored fragment finds the same container.
 */
package com.bratelio.sticker.moudle.tag.ui.pack

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import sticker.pack.ui.TagPackFragment

class TagPackActivity : AppCompatActivity() {
    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required, and a missing one throws a NullPointerException here before
        // any view is set up.
        val tag = intent.getStringExtra("tag")!!
        val text = intent.getStringExtra("text")!!
        val container = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // A generated id, kept across recreation, gives the fragment transaction a container
            // to place TagPackFragment into.
            id = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)
                ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        }
        containerId = container.id
        setContentView(container)
        // After recreation the fragment manager restores the existing fragment, so committing
        // another one would put a duplicate in the container.
        if (savedInstanceState != null) return
        supportFragmentManager.beginTransaction().replace(container.id, TagPackFragment().apply {
            arguments = Bundle().apply {
                putString("tag", tag)
                putString("text", text)
            }
        }).commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    companion object {
        private const val KEY_CONTAINER_ID = "container_id"
    }
}
