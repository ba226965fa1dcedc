package widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** A WebView that tells, on each scroll, whether the page is back at its top. */
class ScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    private var onScroll: ((Boolean) -> Unit)? = null

    fun setOnScrollListener(listener: ((Boolean) -> Unit)?) {
        onScroll = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScroll?.invoke(t == 0)
    }
}
