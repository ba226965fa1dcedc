package app.mine

import androidx.recyclerview.widget.RecyclerView
import app.mine2.TalnoVanCreateFragment
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity
import com.bratelio.sticker.widgets.MainPagerIndicator
import com.calrolin.usercenter.UserManager
import com.google.firebase.auth.FirebaseAuth
import com.lokiai.facetoon.R
import core.AppContext
import feed.FeedItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * The Me tab of the main screen shows a signed-in user's own stickers from the backend under
 * Stickers › Created, and tapping one opens it.
 */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun meListsTheUsersOwnStickersAndOpensOne() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        OnStandIn.signIn("u-ben", "Ben")

        val main = Robolectric.buildActivity(StyleActivity::class.java).setup().get()
        val tabs = main.findViewById<MainPagerIndicator>(R.id.main_pager_indicator)
        tabs.getChildAt(base.TabConfig.MAIN_TAB_IDS.indexOf(R.id.mine_content)).performClick()
        var list: RecyclerView? = null
        OnStandIn.waitFor {
            val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
            val created = mine.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<TalnoVanCreateFragment>().firstOrNull()
            list = created?.view?.findViewById(R.id.rv)
            (list?.adapter?.itemCount ?: 0) > 3
        }
        val adapter = list!!.adapter as app.mine2.TalnoVanFeedAdapter
        val ids = adapter.getItems().mapNotNull { (it.data as? com.bratelio.sticker.moudle.main.mine.v3.data.sticker.TalnoVan)?.onlineSticker?.id }.sorted()
        assertEquals(listOf("s-dog-hi", "s-dog-food", "s-dog-run", "s-love-1", "s-tpl-dog").sorted(), ids)

        OnStandIn.tap(list!!.findViewHolderForAdapterPosition(0)!!.itemView)
        var opened: android.content.Intent? = null
        OnStandIn.waitFor { opened = shadowOf(AppContext.getApp()).nextStartedActivity; opened != null }
        assertEquals(StickerDetailStyle1Activity::class.java.name, opened!!.component!!.className)
    }
}
