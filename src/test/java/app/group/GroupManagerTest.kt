package app.group

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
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

/** J46: "Join now" asks the backend for the group's invite link and opens it in WhatsApp. */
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
        val fbUser = FirebaseAuth.getInstance().signInForTest("u-ana", "google.com", "Ana", "ana@example.com")
        UserManager.getInstance().setUser(true, UserManager.getInstance().buildUser(fbUser.uid, "Ana", "google.com", null))
    }

    @After
    fun tearDown() {
        backend.stop()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun joinOpensTheFetchedInviteLinkInWhatsApp() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var joined = false
        GroupManager.runOrJoin(activity) { joined = true }
        assertTrue(joined)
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
