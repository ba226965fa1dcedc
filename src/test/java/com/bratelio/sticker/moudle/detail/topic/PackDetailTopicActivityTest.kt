package com.bratelio.sticker.moudle.detail.topic

import android.content.Intent
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.media.ImageLoader
import app.stickers.ui.StickerPackViewHolder
import app.topic.TopicPackAdapter
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.moudle.main.style.PackListFragment
import com.bratelio.sticker.widgets.StickerPagerAdapter
import com.google.gson.JsonParser
import com.lokiai.facetoon.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import packs.OnStandIn
import sticker.report.ReportDialog
import sticker.send.SendShareDialog
import standin.backend.BackendStandIn
import tabs.TabBaseFragment

/**
 * A pack with topic tags, tapped in the Home tab's pack list, opens its topic page, which
 * lists the stand-in's packs sharing those tags; "add" on one of them downloads it and offers it
 * to WhatsApp.
 */
@RunWith(RobolectricTestRunner::class)
class PackDetailTopicActivityTest {
    private lateinit var backend: BackendStandIn

    @After
    fun tearDown() = backend.stop()

    @Test
    fun topicPageOffersItsPacksToWhatsApp() {
        val activity = openTopicPage()
        val list = activity.binding.recyclerView
        var zipRow: TopicPackAdapter.PackViewHolder? = null
        OnStandIn.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 20000)
            zipRow = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .filterIsInstance<TopicPackAdapter.PackViewHolder>().firstOrNull { it.packName.text == "Zip Cats" }
            zipRow != null
        }
        zipRow!!.addButton.performClick()
        var sent: ShadowActivity.IntentForResult? = null
        OnStandIn.waitFor { sent = shadowOf(activity).nextStartedActivityForResult; sent?.requestCode == 200 }
        val enable = sent!!.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("p-zip", enable.getStringExtra("sticker_pack_id"))
    }

    /** A signed-in user's report sheet from the topic page's share sheet closes with its close button. */
    @Test
    fun reportSheetClosesWithItsButton() {
        OnStandIn.signIn("u-rep", "Rep")
        val activity = openTopicPage()
        OnStandIn.waitFor { (activity.binding.recyclerView.adapter?.itemCount ?: 0) > 1 }
        OnStandIn.tap(activity.binding.recyclerView.findViewById(R.id.share))
        var rep: android.view.View? = null
        OnStandIn.waitFor {
            // The share sheet's function row (link, code, report, block) shows its report item.
            val row = activity.supportFragmentManager.fragments.filterIsInstance<SendShareDialog>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.rv_function)
            rep = row?.let { OnStandIn.findByIcon(it, R.drawable.icon_detail_more_report) }
            rep != null
        }
        OnStandIn.tap(rep!!)
        var report: ReportDialog? = null
        OnStandIn.waitFor { report = activity.supportFragmentManager.findFragmentByTag("report_dialog") as? ReportDialog; report?.view != null }
        OnStandIn.tap(report!!.requireView().findViewById(R.id.close_button))
        OnStandIn.awaitOrFail { report!!.dialog?.isShowing != true }
    }

    private fun openTopicPage(): PackDetailTopicActivity {
        val ctx = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        backend = OnStandIn.start()
        ImageLoader.initFrescoDefault(ctx)
        com.google.firebase.FirebaseApp.initializeApp(ctx)
        OnStandIn.seedZipPack(backend, "p-zip", "")
        backend.seed(JsonParser.parseString("{\"packs\":[{\"identifier\":\"p-topic\",\"name\":\"Cat Week\",\"isHD\":1,"
                + "\"authorId\":\"u-ana\",\"tags\":[\"cat\"],\"topicTags\":[\"cat\"],\"stickers\":[\"1\"]}]}").asJsonObject)
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })

        // The Home tab's Pack sub-tab lists the packs; the topic pack's row opens its topic page.
        val main = Robolectric.buildActivity(StyleActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentById(R.id.style_content) as PackListFragment
        val pager = home.requireView().findViewById<ViewPager>(R.id.pack_pager_view)
        val pages = pager.adapter as StickerPagerAdapter
        val page = (0 until pages.count).first { (pages.getItem(it) as TabBaseFragment).key == "Pack" }
        pager.currentItem = page
        var row: StickerPackViewHolder? = null
        OnStandIn.waitFor {
            val list = pages.getItem(page).view?.findViewById<RecyclerView>(R.id.recycler_view) ?: return@waitFor false
            list.measure(0, 0); list.layout(0, 0, 1080, 20000)
            row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<StickerPackViewHolder>()
                .firstOrNull { it.itemView.findViewById<TextView>(R.id.sticker_pack_title).text == "Cat Week" }
            row != null
        }
        row!!.packView.performClick()
        val opened: Intent = shadowOf(main).nextStartedActivity
        assertEquals(PackDetailTopicActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(PackDetailTopicActivity::class.java, opened).setup().get()
    }
}
