package sticker.pack.ui

import androidx.paging.PagingSource
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import packs.OnStandIn
import standin.backend.BackendStandIn

/** The tag pack page's pages come from the backend stand-in's packs with that tag. */
@RunWith(RobolectricTestRunner::class)
class TagPackPagingSourceTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = OnStandIn.start()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aTagPageListsThePublicPacksWithThatTag() = runBlocking<Unit> {
        val page = withTimeout(20_000) {
            TagPackPagingSource("funny").load(PagingSource.LoadParams.Refresh(null, 12, false))
        } as PagingSource.LoadResult.Page
        assertEquals(setOf("p-cats", "p-memes"), page.data.map { it.identifier }.toSet())
        assertEquals(null, page.nextKey)
    }
}
