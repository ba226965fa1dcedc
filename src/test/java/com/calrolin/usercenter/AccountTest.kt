package com.calrolin.usercenter

import app.sticker.api.SyncCoordinator
import app.sticker.api.UserFollowRepository
import com.google.firebase.auth.FirebaseAuth
import helper.UserFollowHelper
import packs.OnStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

/** Sign-in and sync, and follow: through the sign-in stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var backend: BackendStandIn


    @Before
    fun setUp() {
        backend = OnStandIn.start()
    }

    @After
    fun tearDown() {
        backend.stop()
        FirebaseAuth.getInstance().signOut()
    }

    private fun signIn(uid: String, name: String) {
        OnStandIn.signIn(uid, name)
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
        OnStandIn.awaitOrFail { followers().contains("u-ana") }
        UserFollowHelper.toggleFollow("u-cleo", "test")
        OnStandIn.awaitOrFail { followers() == before }
    }
}
