/*
 * Pages Telegram sticker pack entities into a RecyclerView with two kinds of row: banner entries
 * and regular pack entries. getItemViewType picks the kind from each entity's isBanner flag.
 * onCreateViewHolder builds either a TelegramPacksViewHolder or a banner holder that hosts a
 * WebView. onBindViewHolder passes pack entities and the shared ClickListener to the pack holder.
 * Each banner WebView is tracked through a weak reference, so destroy() can release the ones still
 * alive when it is called.
 */
package ui.telegram.packs

import app.analytics.EventParams
import app.analytics.EventTracker
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lokiai.facetoon.R
import app.telegram.entity.TelegramPacksEntity
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

/**
 * The DiffUtil callback compares whole entities with equals for both checks. An entity whose data
 * changes therefore counts as a different item and is removed and reinserted rather than rebound
 * in place.
 */
class TelegramPacksAdapter(private val clickListener: ClickListener) :
    PagingDataAdapter<TelegramPacksEntity, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<TelegramPacksEntity>() {
            override fun areItemsTheSame(
                oldItem: TelegramPacksEntity,
                newItem: TelegramPacksEntity
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: TelegramPacksEntity,
                newItem: TelegramPacksEntity
            ): Boolean = oldItem == newItem
        }
    ) {

    // Holds weak references to every banner WebView created here. They don't keep a WebView alive
    // once its row is dropped, and collected ones read as null.
    private val webViews: ArrayList<WeakReference<WebView>> = ArrayList()
    // Destroys each WebView that is still reachable. If one throws, the error is logged and the
    // loop goes on to the rest.
    fun destroy() {
        Log.d("TelegramPacksAdapter", "destroy: ")
        for (ref in webViews) {
            try {
                ref.get()?.destroy()
            } catch (t: Throwable) {
                Log.e("TelegramPacksAdapter", "destroy: ${t.stackTraceToString()}")
            }
        }
    }

    // Returns 4 for banners and 2 for packs; the return inside let exits the function directly. A
    // null item, such as a paging placeholder, falls back to the default type 0, which
    // onCreateViewHolder maps to an empty view.
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.let {
            return if (it.isBanner) 4 else 2
        } ?: super.getItemViewType(position)
    }


    // Only pack holders are bound. A banner's content is fixed when its WebView is created, and
    // null items are left unbound.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let {
            if (holder is TelegramPacksViewHolder) {
                holder.bind(it, clickListener, position)
            } else if (holder is TelegramBannerViewHolder) {
                //ignore
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            2 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_telegram_packs, parent, false)
                return TelegramPacksViewHolder(inflate)

            }

            // Each banner holder gets its own WebView, added to the empty frame at full size. The
            // page URL carries the default locale's string form as lang, e.g. en_US.
            4 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_telegram_banner, parent, false)
                val dummyViewHolder = TelegramBannerViewHolder(inflate)
                val webView = WebView(parent.context)
                val url = "https://banner.example/stickers_info/android?lang=" + Locale.getDefault()
                webView.loadUrl(url)
                webView.setBackgroundColor(Color.TRANSPARENT)
                webView.settings.javaScriptEnabled = true
                // Starts fully transparent, so the page stays hidden until the progress callback
                // fades it in.
                webView.alpha = 0f
                dummyViewHolder.binding.root.addView(
                    webView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                webView.webViewClient = object : WebViewClient() {
                    // Any navigation inside the banner is logged as a banner click and opened
                    // through an ACTION_VIEW activity instead. Returning true stops the WebView
                    // from loading it itself.
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String?
                    ): Boolean {
                        EventTracker.sendEvent(
                            "PackList_Telegram_Banner_Click",
                            EventParams.factory.putPortal("Telegram")
                        )
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        errorCode: Int,
                        description: String?,
                        failingUrl: String?
                    ) {
                        // On a load error the WebView is hidden; INVISIBLE keeps its space in the
                        // layout, unlike GONE.
                        webView.visibility = View.INVISIBLE
                    }
                }
                webView.webChromeClient = object : android.webkit.WebChromeClient() {
                    // Makes the fade run only once, because progress can report 100 more than
                    // once.
                    private var hasFadedIn = false

                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        // When page load reaches 100%
                        if (newProgress == 100 && !hasFadedIn) {
                            hasFadedIn = true
                            // Fade in animation
                            view.animate()
                                .alpha(1f)
                                .setDuration(300)
                                .setInterpolator(android.view.animation.DecelerateInterpolator())
                                .start()
                        }
                    }
                }
                // Registered here so that destroy() can reach it later.
                webViews.add(WeakReference(webView))
                return dummyViewHolder
            }

            else -> return object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    // Callbacks the pack holder invokes: a tap on the whole row, a tap on the download count (with
    // the position captured at bind time), and a tap on the share count.
    interface ClickListener {
        fun onPackClick(pack: TelegramPacksEntity)
        fun onPackItemClick(pack: TelegramPacksEntity, pos: Int)
        fun onPackShareClick(pack: TelegramPacksEntity)
    }

    companion object
}
