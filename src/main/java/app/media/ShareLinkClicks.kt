/*
 * Builds click listeners that share a user link. On click, a coroutine in the activity's
 * lifecycleScope shows a loading dialog. It then creates the link and opens the system share
 * chooser on the IO dispatcher, logs a Mine_Share event, and dismisses the dialog.
 */
@file:JvmName("ShareLinkClicks")

package app.media

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import app.link.DynamicLinkUtils
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 返回一个点击回调，会根据给定的用户 ID 生成动态链接并唤起系统分享面板。
 */
fun dynamicLinkClickListener(
    context: AppCompatActivity,
    id: String,
): View.OnClickListener =
    View.OnClickListener { v ->
        context.lifecycleScope.launch {
            val loadingFragment = LoadingWithTitleFragment.newInstance(
                style =
                LoadingWithTitleStyle.STYLE_WHILE
            )

            // The loading dialog is shown before the off-main-thread work and stays up until
            // withContext returns.
            loadingFragment.show(context.supportFragmentManager, "loading")
            //create link start
            withContext(Dispatchers.IO) {
                // createShareLink returns a pair; only its second element is sent as the shared
                // text.
                val shareLink = DynamicLinkUtils.createShareLink(
                    DynamicLinkUtils.LinkType.USER,
                    id,
                    null,
                ).second
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, shareLink)
                    type = "text/plain"
                }
                // Passing null as the chooser title leaves the title to the system.
                val shareIntent = Intent.createChooser(sendIntent, null)
                context.startActivity(shareIntent)
                EventTracker.logEventWithParams(
                    event = "Mine_Share",
                )

            }
            //create link end
            loadingFragment.dismissAllowingStateLoss()
        }
    }
