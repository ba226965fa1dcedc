package app.group

import packs.OnStandIn
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import app.mine.MineFragment
import com.bratelio.sticker.base.FragmentContainerActivity
import com.lokiai.facetoon.R
import androidx.test.core.app.ApplicationProvider
import app.session.Prefs
import com.calrolin.usercenter.UserManager
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn
import java.time.Duration

/** J46: the Me page's group banner asks the backend for the group's invite link and opens it in WhatsApp. */
@RunWith(RobolectricTestRunner::class)
class GroupManagerTest {
    private lateinit var backend: BackendStandIn


    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        core.AppContext.init(app)
        backend = packs.OnStandIn.start()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp"; enabled = true }
        })
        val fbUser = OnStandIn.signIn("u-ana", "Ana")
    }

    @After
    fun tearDown() {
        backend.stop()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun joinOpensTheFetchedInviteLinkInWhatsApp() {
        app.media.ImageLoader.initFrescoDefault(core.AppContext.get())
        val me = Intent(core.AppContext.get(), FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, MineFragment::class.java.name)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, me).setup().get()
        val banner = activity.findViewById<android.view.View>(R.id.wa_grouop)
        assertEquals(android.view.View.VISIBLE, banner.visibility)
        OnStandIn.tap(banner)
        var opened: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (opened == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            opened = shadowOf(activity.application).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertTrue(opened.dataString!!.startsWith("https://chat.whatsapp.com/standin-group-"))
        assertEquals(opened.dataString, Prefs.getInstance().getString("WAGROUP_JOIN_LINK"))
    }
}
