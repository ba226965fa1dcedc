/*
 * Shows the page whose address arrives in the URL_KEY intent extra inside a ScrollWebView that is
 * built in code and added to a container in the layout. onCreate closes the screen when that
 * address is empty, and otherwise sets up the page view, pull-to-refresh and the toolbar buttons
 * in that order. The chrome client drives the progress bar and title text, and scroll events turn
 * pull-to-refresh on and off. Back steps through page history before leaving; close leaves at
 * once.
 */
package com.calrolin.derivative.webview

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.calrolin.common.utils.DensityUtils
import databinding.ActivityWebViewBinding
import widget.ScrollWebView

class WebViewActivity : AppCompatActivity() {
    private val binding by lazy { ActivityWebViewBinding.inflate(layoutInflater) }
    private val webView by lazy { ScrollWebView(this) }
    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing extra becomes an empty string, so one isEmpty check covers both null and "".
        url = intent.getStringExtra(URL_KEY) ?: ""
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        setupWebView()
        setupRefreshListener()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
        binding.webViewContainer.removeAllViews()
    }

    override fun onBackPressed() {
        goBackOrExit()
    }

    private fun setupWebView() {
        webView.settings.apply {
            useWideViewPort = true
            javaScriptEnabled = true
            domStorageEnabled = true
            allowContentAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            builtInZoomControls = true
            displayZoomControls = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        webView.webViewClient = OverrideUrlClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Any value below 100 shows the bar with that progress; 100 hides it with
                // INVISIBLE, so the bar keeps its space in the layout.
                when (newProgress) {
                    100 -> {
                        binding.progressBar.visibility = View.INVISIBLE
                    }

                    else -> {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.progressBar.progress = newProgress
                    }
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                binding.titleText.text = title
            }
        }

        webView.loadUrl(url)
        webView.isDrawingCacheEnabled = true
        // The listener's boolean goes straight to refreshLayout.isEnabled, so pull-to-refresh
        // follows what ScrollWebView reports.
        webView.setOnScrollListener { onScrollChanged(it) }

        // Clearing first leaves this view as the container's only child.
        binding.webViewContainer.removeAllViews()
        binding.webViewContainer.addView(webView)
    }


    /**
     * Every navigation is loaded into the same view, and returning true keeps the system from
     * handling the link, so goBackOrExit can step back through it.
     */
    class OverrideUrlClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }
    }

    private fun setupRefreshListener() {
        binding.refreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener(::onBackClick)
        binding.closeButton.setOnClickListener(::onCloseClick)
    }

    private fun goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            // With no page history left, the default back handling closes the activity.
            super.onBackPressed()
        }
    }

    private fun onRefreshRequested() {
        // The refresh spinner is cleared at once, because progressBar shows loading instead; the
        // trigger distance is then set to 4 dp in pixels.
        binding.refreshLayout.isRefreshing = false
        binding.refreshLayout.setDistanceToTriggerSync(DensityUtils.dpToPx(4f))
        webView.reload()
    }

    private fun onBackClick(view: View) {
        goBackOrExit()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onScrollChanged(scrollToTop: Boolean) {
        binding.refreshLayout.isEnabled = scrollToTop
    }

    companion object {
        const val URL_KEY = "URL_KEY"
    }
}
