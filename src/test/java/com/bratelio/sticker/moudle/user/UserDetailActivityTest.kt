package com.bratelio.sticker.moudle.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.mine.MineFragment
import app.userfollow.UserFollowAdapter
import beldetro.BeldeTro
import com.bratelio.sticker.base.FragmentContainerActivity
import com.bratelio.sticker.moudle.user.follow.UserFollowActivity
import com.calrolin.usercenter.UserManager
import com.google.firebase.auth.FirebaseAuth
import com.lokiai.facetoon.R
import core.AppContext
import helper.UserFollowHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import standin.backend.BackendStandIn

/** Share and follow a creator from their profile; the Me page's following list then shows them. */
@RunWith(RobolectricTestRunner::class)
class UserDetailActivityTest {
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun followFromTheProfileShowsInMyFollowingList() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        OnStandIn.signIn("u-dan", "Dan")
        val mine = Intent(AppContext.get(), FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, MineFragment::class.java.name)
        val me = Robolectric.buildActivity(FragmentContainerActivity::class.java, mine).setup().get()

        BeldeTro.openUserById(me, "u-cleo", "PackDetail") // a pack's author tap
        val profile = Robolectric.buildActivity(UserDetailActivity::class.java, shadowOf(me).nextStartedActivity).setup().get()
        OnStandIn.waitFor { profile.findViewById<TextView>(R.id.user_name).text.toString() == "Cleo" }
        // the title bar lies over the page: its share icon offers the profile's link
        OnStandIn.tap(OnStandIn.findByIcon(profile.window.decorView, R.drawable.icon_tab_share))
        var shared: Intent? = null
        OnStandIn.waitFor { shared = shadowOf(profile).nextStartedActivity; shared != null }
        assertEquals(Intent.ACTION_CHOOSER, shared!!.action)
        val follow = profile.findViewById<TextView>(R.id.follow_text)
        OnStandIn.tap(follow)
        OnStandIn.waitFor { follow.text.toString() == profile.getString(R.string.user_following) }
        assertEquals(profile.getString(R.string.user_following), follow.text.toString())
        // the button turns at once; the list is read from the server once the follow reached it
        OnStandIn.waitFor { java.net.URL(backend!!.baseUrl() + "/v1/r/u/users/u-dan/following").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer t") }.getInputStream().reader().readText().contains("u-cleo") }

        me.findViewById<View>(R.id.num_following).performClick() // the following count
        val list = Robolectric.buildActivity(UserFollowActivity::class.java, shadowOf(me).nextStartedActivity).setup().get()
        val adapter = (list.findViewById<RecyclerView>(R.id.content_rv).adapter as ConcatAdapter).adapters[0] as UserFollowAdapter
        OnStandIn.waitFor { adapter.itemCount == 2 }
        assertEquals(listOf("Ana", "Cleo"), adapter.snapshot().items.mapNotNull { it.name }.sorted())
    }

    /** The profile's menu blocks the creator after the confirm sheet; the page closes. */
    @Test
    fun blockFromTheProfileMenu() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        BeldeTro.openUserById(host, "u-cleo", "PackDetail")
        val profile = Robolectric.buildActivity(UserDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        OnStandIn.waitFor { profile.findViewById<TextView>(R.id.user_name).text.toString() == "Cleo" }

        OnStandIn.tap(OnStandIn.findByIcon(profile.window.decorView, R.drawable.icon_back_more))
        OnStandIn.tap((profile.supportFragmentManager.findFragmentByTag("report") as DialogFragment).requireDialog().findViewById(R.id.block_btn))
        OnStandIn.tap((profile.supportFragmentManager.findFragmentByTag("block") as DialogFragment).requireDialog().findViewById(R.id.block_btn))
        assertTrue(UserFollowHelper.getReportedUserIds().contains("u-cleo"))
        assertTrue(profile.isFinishing)
    }
}
