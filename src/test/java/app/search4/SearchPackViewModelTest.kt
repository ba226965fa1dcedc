package app.search4

import app.search.tags.SearchTagUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import packs.OnStandIn
import search.SearchAiGeneratedRepository
import standin.backend.BackendStandIn

/**
 * The hot tags and the AI search's widened words come back in the shapes the app parses.
 */
@RunWith(RobolectricTestRunner::class)
class SearchPackViewModelTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = OnStandIn.start()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun hotTagsAndWidenedWordsParse() = runBlocking<Unit> {
        withTimeout(20_000) {
            val tags = SearchTagUtils.requestSearchItems().first()
            assertEquals(listOf("cat", "dog", "love"), tags.take(3).map { it.tag })
            assertEquals(listOf("kitten", "meow", "paws"), SearchAiGeneratedRepository().getExpandWords("cat").first()?.items)
        }
    }
}
