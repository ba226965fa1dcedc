package com.bratelio.sticker.moudle.detail.topic

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.media.ImageLoader
import app.stickers.ui.StickerPackViewHolder
import app.sticker.api.OnlinePackApi
import app.topic.TopicPackAdapter
import com.bratelio.sticker.pack.PackFileUris
import com.google.gson.JsonParser
import com.lokiai.facetoon.R
import app.sticker.items.OnlinePackItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * J24: a pack with topic tags, tapped in a pack list, opens its topic page, which lists the
 * stand-in's packs sharing those tags; "add" on one of them downloads it and offers it to WhatsApp.
 */
@RunWith(RobolectricTestRunner::class)
class PackDetailTopicActivityTest {
    private lateinit var backend: BackendStandIn

    @After
    fun tearDown() = backend.stop()

    @Test
    fun topicPageOffersItsPacksToWhatsApp() {
        val ctx = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        backend = OnStandIn.start("getSource", "sticker_pack_id", "getTitle", "sticker_pack_authority",
            "getButtonText", "sticker_pack_name", "getCategory", PackFileUris.authority(ctx))
        ImageLoader.initFrescoDefault(ctx)
        com.google.firebase.FirebaseApp.initializeApp(ctx)
        OnStandIn.seedZipPack(backend, "p-zip", "")
        backend.seed(JsonParser.parseString("{\"packs\":[{\"identifier\":\"p-topic\",\"name\":\"Cat Week\","
                + "\"authorId\":\"u-ana\",\"tags\":[\"cat\"],\"topicTags\":[\"cat\"],\"stickers\":[\"1\"]}]}").asJsonObject)
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })

        val row = StickerPackViewHolder(LayoutInflater.from(ctx).inflate(R.layout.pack_style_item, FrameLayout(ctx), false))
        row.bind(OnlinePackItem(OnlinePackApi.loadPackInfo("p-topic", false, 5000)), null, true)
        row.packView.performClick()
        val opened: Intent = shadowOf(ctx).nextStartedActivity
        val activity = Robolectric.buildActivity(PackDetailTopicActivity::class.java, opened).setup().get()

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
}
