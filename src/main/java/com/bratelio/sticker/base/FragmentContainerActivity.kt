/*
 * Opens whatever fragment class its launching intent names, with optional arguments, inside one
 * container view. onCreate applies an optional soft-input mode, turns on content transitions with
 * AutoTransition for shared elements, sets the layout and then adds the fragment through the
 * PageNavigator.
 */
package com.bratelio.sticker.base

import android.os.Bundle
import android.transition.AutoTransition
import android.view.Window
import app.extensions.getPageNavigator
import beldetro.BaseActivity
import com.lokiai.facetoon.R
import app.navigation.PageNavigator

class FragmentContainerActivity : BaseActivity() {
	private fun showFragmentFromIntent() {
		val className = intent.getStringExtra(INTENT_EXTRAS_FRAGMENT_CLASS_NAME)
		val arguments = intent.getBundleExtra(INTENT_EXTRAS_FRAGMENT_BUNDLE)
		if (className != null) {
			// The enter transition is held back only when the caller set this flag.
			if (intent.getBooleanExtra(INTENT_ACTIVITY_OPTIONS, false)) supportPostponeEnterTransition()
			try {
				val clazz = Class.forName(className)
				// The fragment is added only if the navigator accepts a new entry for that
				// container.
				if (supportFragmentManager.getPageNavigator().canAdd(R.id.fragment_container)) {
					supportFragmentManager.getPageNavigator().add(PageNavigator.create(R.id.fragment_container, classLoader, clazz).withArgs(arguments).build())
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		val window = window
		// Zero means the extra is absent, and the window keeps its own soft-input mode.
		val softInputMode = intent.getIntExtra(BUNDLE_SOFT_MODE_FLAG, 0)
		if (softInputMode != 0 && window != null) {
			window.setSoftInputMode(softInputMode)
		}
		if (window != null) {
			// Android requires requestFeature before content is added, which is why this comes
			// before setContentView.
			window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
			window.setSharedElementEnterTransition(AutoTransition())
			window.setSharedElementExitTransition(AutoTransition())
		}
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_fragment_container)
		showFragmentFromIntent()
	}

	companion object {
		const val INTENT_EXTRAS_FRAGMENT_CLASS_NAME = "INTENT_EXTRAS_FRAGMENT_CLASS_NAME"
		const val INTENT_EXTRAS_FRAGMENT_BUNDLE = "INTENT_EXTRAS_FRAGMENT_BUNDLE"
		const val BUNDLE_SOFT_MODE_FLAG = "BUNDLE_SOFT_MODE_FLAG"
		const val INTENT_ACTIVITY_OPTIONS = "BaseActivity.INTENT_ACTIVITY_OPTIONS"
	}
}
