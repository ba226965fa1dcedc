package com.bratelio.sticker.moudle.tag.ui.pack

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import sticker.pack.ui.TagPackFragment

class TagPackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required; launching without either throws NullPointerException here.
        val tag = intent.getStringExtra("tag")!!
        val text = intent.getStringExtra("text")!!
        val container = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            // A generated id gives the fragment transaction a container to place TagPackFragment
            // into.
            id = View.generateViewId()
        }
        setContentView(container)
        supportFragmentManager.beginTransaction().replace(container.id, TagPackFragment().apply {
            arguments = Bundle().apply {
                putString("tag", tag)
                putString("text", text)
            }
        }).commit()
    }

    companion object {

    }
}
