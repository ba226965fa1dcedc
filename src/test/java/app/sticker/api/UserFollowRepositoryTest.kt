package app.sticker.api

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn

/** A creator's follower list, read through the app's repository from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserFollowRepositoryTest {
    private lateinit var backend: BackendStandIn

    /** Every getter of the given interface answers its type's zero ("" for text), except the ones named. */

    @Before
    fun setUp() {
        backend = packs.OnStandIn.start()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun followersArePagedRowsWithNamesAndNextPageAfterTheLastId() = runBlocking<Unit> {
        withTimeout(20_000) { check() }
    }

    private suspend fun check() {
        val repository = UserFollowRepository()
        val all = repository.userFollowers("u-ana", null, 20).first()!!
        assertEquals(listOf("u-ben" to "Ben", "u-dan" to "Dan"), all.map { it.id to it.name })
        val afterFirst = repository.userFollowers("u-ana", all[0].id, 20).first()!!
        assertEquals(listOf("u-dan"), afterFirst.map { it.id })
    }
}
