package com.bratelio.sticker.base

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.calrolin.derivative.webview.WebViewActivity
import com.lokiai.facetoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import widget.ScrollWebView

/** Any fragment by class name, and an in-app web page. */
@RunWith(RobolectricTestRunner::class)
class FragmentContainerActivityTest {

    class Page : Fragment()

    @Test
    fun hostsTheNamedFragmentWithItsArguments() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, Page::class.java.name)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_BUNDLE, Bundle().apply { putString("k", "v") })
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(page is Page)
        assertEquals("v", page!!.requireArguments().getString("k"))
    }

    @Test
    fun webPageLoadsTheGivenUrlAndClosesWithoutOne() {
        val url = "https://example.com/guide"
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra(WebViewActivity.URL_KEY, url)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<android.view.ViewGroup>(R.id.web_view_container).getChildAt(0) as ScrollWebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        val empty = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
    }
}
