/*
 * Hosts ReportPageFragment in a full-screen activity, built from a ReportData passed as the
 * "report_data" extra. The companion's typed factory methods turn a user, bookmark, sticker, pack
 * or Tenor id into ReportData and put it in the intent. The container FrameLayout's generated id
 * is saved across recreation so the restored fragment finds its container again.
 */
package com.bratelio.sticker.moudle.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.analytics.EventTracker
import com.calrolin.usercenter.User
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerPack
import beldetro.BaseActivity

/**
 * Report page activity.
 */
class ReportPageActivity : BaseActivity() {

    private lateinit var mReportData: ReportData

    private var mContainerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        // Configures the base activity before super.onCreate runs.
        setFullScreenMode(true)
        super.onCreate(savedInstanceState)
        val layout: FrameLayout = FrameLayout(this)
        layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Reusing the saved id matters because the fragment manager restores fragments into the
        // view id they were added to. A freshly generated id would leave the restored fragment
        // without its container.
        layout.id = savedInstanceState?.getInt("container_id", View.NO_ID)?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        mContainerId = layout.id
        setContentView(layout)
        // This throws if the activity was started without the extra, so start it only with an
        // intent from createIntent.
        mReportData = intent.getParcelableExtra<ReportData>("report_data")!!
        // The fragment is added only on first creation. After recreation the fragment manager has
        // already restored it, and replacing here would create a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(layout.id, ReportPageFragment.newInstance(mReportData)).commit()
        }
        // This event is logged on every onCreate, including after recreation, with typeName as the
        // type parameter.
        EventTracker.logEventWithParams("Report_Page_Open", mapOf("type" to mReportData.typeName))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("container_id", mContainerId)
    }

    companion object {
        /**
         * Creates an intent for the user.
         */
        fun createUserIntent(context: Context, user: User): Intent {
            return createIntent(context, ReportData.fromUser(user))
        }

        /**
         * Creates an intent for the bookmark.
         */
        fun createBookmarkIntent(context: Context, onlineBookmark: OnlineBookmark): Intent {
            return createIntent(context, ReportData.fromBookmark(onlineBookmark))
        }

        /**
         * Creates an intent for the sticker.
         */
        fun createStickerIntent(context: Context, onlineSticker: OnlineSticker): Intent {
            return createIntent(context, ReportData.fromSticker(onlineSticker))
        }

        /**
         * Creates an intent for the sticker pack.
         */
        fun createStickerPackIntent(context: Context, onlineStickerPack: OnlineStickerPack): Intent {
            return createIntent(context, ReportData.fromStickerPack(onlineStickerPack))
        }

        /**
         * Creates an intent for the tenor id.
         */
        fun createTenorIntent(context: Context, tenorId: String): Intent {
            return createIntent(context, ReportData.fromTenorId(tenorId))
        }


        private fun createIntent(context: Context, data: ReportData): Intent {
            val intent = Intent(context, ReportPageActivity::class.java)
            intent.putExtra("report_data", data)
            return intent
        }
    }
}
