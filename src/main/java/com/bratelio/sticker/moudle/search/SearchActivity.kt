/*
 * Hosts the search screen: onCreate reads the entry portal from the intent, inflates the layout,
 * places one lazily built SearchContainerFragment into it, logs an open event and adds a floating
 * view. Back presses go to that fragment first and fall through to the default handling only when
 * it does not consume them.
 */
package com.bratelio.sticker.moudle.search

import android.os.Bundle
import androidx.activity.viewModels
import app.analytics.EventTracker
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.search.model.SearchTab
import beldetro.BaseActivity
import helper.FloatViewHelper
import search.suggest.GaltaToViewModel
import com.bratelio.sticker.moudle.search.SearchStyle as GaltaToType

class SearchActivity : BaseActivity() {

    companion object

    private var portal = "MainMaker"

    private val containerViewModel by viewModels<GaltaToViewModel>()

    private val searchViewModel by viewModels<SearchViewModel>()

    /**
     * Built on first access, so portal must already hold the intent value; onCreate sets it before
     * showSearchFragment triggers creation, and later reads reuse the same fragment.
     */
    private val argsLazy = lazy {
        val word = intent.getStringExtra("searchWord") ?: ""
        val portal = portal
        val defaultTab = intent?.getSerializableExtra("defaultTab") as? SearchTab
        SearchContainerFragment.newInstance(word, portal, defaultTab = defaultTab, GaltaToType.WITH_SUGGEST)
    }

    private fun  getSearchFragment() = argsLazy.value

    override fun onBackPressed() {
        if (getSearchFragment().isAdded && getSearchFragment().handleBackPressed()){
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        portal = intent.getStringExtra("portal") ?: "MainMaker"
        setContentView(R.layout.activity_search)
        showSearchFragment()
        EventTracker.logEventWithParams("Search_Open", mapOf("portal" to portal))
        FloatViewHelper.addFloatView(this)
    }

    private fun showSearchFragment() {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.search_layout, getSearchFragment())
            commit()
        }
    }

}
