package com.calrolin.usercenter

import api.HttpApisConfType
import app.ads.feed.AdSession
import app.sticker.api.SyncCoordinator
import app.sticker.api.UserFollowRepository
import com.bratelio.sticker.data.config.HttpApisConf
import com.google.firebase.auth.FirebaseAuth
import helper.UserFollowHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** J40 sign-in and sync, J41 follow: through the sign-in stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var backend: BackendStandIn

    private fun <T> settings(type: Class<T>, vararg answers: Pair<String, Any>): T =
        type.cast(java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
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
        core.AppContext.init(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>())
        backend = BackendStandIn.startSeeded()
        val conf = HttpApisConf().apply { host = backend.baseUrl(); version = "v1" }
        ServiceLocator.register(HttpApisConfType::class.java,
            settings(HttpApisConfType::class.java, "getHttpApisConf" to conf, "getAuthToken" to "t", "fetchToken" to "t"))
        ServiceLocator.register(AdSession::class.java, settings(AdSession::class.java))
    }

    @After
    fun tearDown() {
        backend.stop()
        FirebaseAuth.getInstance().signOut()
    }

    private fun signIn(uid: String, name: String) {
        val fbUser = FirebaseAuth.getInstance().signInForTest(uid, "google.com", name, "$uid@example.com")
        val manager = UserManager.getInstance()
        manager.setUser(true, manager.buildUser(fbUser.uid, name, "google.com", null))
    }

    @Test
    fun signInSyncsTheUserWithTheBackend() {
        signIn("u-zoe", "Zoe")
        assertTrue(UserManager.getInstance().isLoggedIn)
        val tag = arrayOfNulls<String>(1)
        val done = CountDownLatch(1)
        UserManager.getInstance().fetchUserInfo(true) { tag[0] = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("UPDATE_USER_INFO", tag[0])
        assertEquals("Zoe", SyncCoordinator.fetchUser("u-zoe", false, 5000L)?.name)
    }

    @Test
    fun followAndUnfollowShowInTheFollowerList() {
        signIn("u-ana", "Ana")
        val followers = { runBlocking { UserFollowRepository().userFollowers("u-cleo", null, 20).first()!!.map { it.id } } }
        val before = followers()
        UserFollowHelper.toggleFollow("u-cleo", "test")
        waitFor { followers().contains("u-ana") }
        UserFollowHelper.toggleFollow("u-cleo", "test")
        waitFor { followers() == before }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}
