package app.sticker.online

import androidx.paging.PagingSource
import com.google.gson.JsonParser
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.bratelio.sticker.feed.CommonFooterView
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/** A profile's bookmarks tab: a user's bookmarks beyond the first page of 18 load too. */
@RunWith(RobolectricTestRunner::class)
class UserCollectionsPagingSourceTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = OnStandIn.start()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theBookmarksAfterTheFirstPageLoad() = runBlocking<Unit> {
        val bookmarks = (1..19).joinToString(",") {
            """{"id":"b-ben-$it","name":"Ben $it","authorId":"u-ben","updateTime":${1700000100000L + it},"stickerIds":["s-cat-hi"]}"""
        }
        backend.seed(JsonParser.parseString("""{"bookmarks":[$bookmarks]}""").asJsonObject)
        val source = UserCollectionsPagingSource("u-ben", UserCollectionsRepository(), UserCollectionsViewModel())
        val first = withTimeout(20_000) {
            source.load(PagingSource.LoadParams.Refresh(null, 18, false))
        } as PagingSource.LoadResult.Page
        assertEquals(18, first.data.size)
        val second = withTimeout(20_000) {
            source.load(PagingSource.LoadParams.Append(first.nextKey ?: "", 18, false))
        } as PagingSource.LoadResult.Page
        assertEquals(listOf("b-ben-1"), second.data.map { it.id })
    }

    /** The tab's list ends in the footer row, which shows the footer from its first layout. */
    @Test
    fun theListEndsInTheFooter() {
        val activity = Robolectric.setupActivity(FragmentActivity::class.java)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UserCollectionsFragment("u-ben")).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, OnStandIn.count(activity.window.decorView, CommonFooterView::class.java))
    }

    /** The profile's bookmarks tab comes back after a rotation, still listing that user's bookmarks. */
    @Test
    fun theTabShowsTheUsersBookmarksAfterRotation() {
        backend.seed(JsonParser.parseString(
            """{"bookmarks":[{"id":"b-ben-1","name":"Ben 1","authorId":"u-ben","updateTime":1700000100001,"stickerIds":["s-cat-hi"]}]}"""
        ).asJsonObject)
        OnStandIn.startFrescoInJava(ApplicationProvider.getApplicationContext())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UserCollectionsFragment("u-ben")).commitNow()
        controller.recreate()
        val rows = ArrayList<View>()
        OnStandIn.waitFor {
            rows.clear()
            controller.get().window.decorView.findViewsWithText(rows, "Ben 1", View.FIND_VIEWS_WITH_TEXT)
            rows.isNotEmpty()
        }
        assertEquals(1, rows.size)
    }
}
