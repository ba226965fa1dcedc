package app.sticker.api

import api.HttpApisConfType
import app.ads.feed.AdSession
import com.bratelio.sticker.data.config.HttpApisConf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import core.AppContext
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn
import java.lang.reflect.Proxy

/** J41: a creator's follower list, read through the app's repository from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserFollowRepositoryTest {
    private lateinit var backend: BackendStandIn

    /** Every getter of the given interface answers its type's zero ("" for text), except the ones named. */
    private fun <T> settings(type: Class<T>, vararg answers: Pair<String, Any>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            answers.firstOrNull { it.first == method.name }?.second ?: when (method.returnType) {
                java.lang.Long.TYPE -> 0L
                Integer.TYPE -> 0
                java.lang.Boolean.TYPE -> false
                String::class.java -> ""
                else -> null
            }
        })

    @Before
    fun setUp() {
        AppContext.init(ApplicationProvider.getApplicationContext<Application>())
        backend = BackendStandIn.startSeeded()
        val conf = HttpApisConf().apply { host = backend.baseUrl(); version = "v1" }
        ServiceLocator.register(HttpApisConfType::class.java,
            settings(HttpApisConfType::class.java, "getHttpApisConf" to conf, "getAuthToken" to "t", "fetchToken" to "t"))
        ServiceLocator.register(AdSession::class.java, settings(AdSession::class.java))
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
