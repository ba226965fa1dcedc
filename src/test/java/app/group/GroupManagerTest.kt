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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.net.InetAddress
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** The Me page's group banner asks the backend for the group's invite link and opens it in WhatsApp. */
@RunWith(RobolectricTestRunner::class)
class GroupManagerTest {
    private lateinit var backend: BackendStandIn


    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        core.AppContext.init(app)
        backend = OnStandIn.start()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp"; enabled = true }
        })
        OnStandIn.signIn("u-ana", "Ana")
    }

    @After
    fun tearDown() {
        backend.stop()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun joinOpensTheFetchedInviteLinkInWhatsApp() {
        val activity = openMe()
        val banner = activity.findViewById<android.view.View>(R.id.wa_grouop)
        assertEquals(android.view.View.VISIBLE, banner.visibility)
        OnStandIn.tap(banner)
        var opened: Intent? = null
        var joined = false
        val end = System.currentTimeMillis() + 10_000
        while (opened == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            joined = joined || shownLayer(activity) == R.id.successful_layer
            opened = shadowOf(activity.application).nextStartedActivity
            Thread.sleep(20)
        }
        // The sheet says it joined before WhatsApp opens.
        assertTrue(joined)
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertTrue(opened.dataString!!.startsWith("https://chat.whatsapp.com/standin-group-"))
        assertEquals(opened.dataString, Prefs.getInstance().getString("WAGROUP_JOIN_LINK"))
    }

    /** While the server has not answered the sheet says it is joining; refused, it offers "Try again", which asks again, and a close button that closes it. */
    @Test
    fun refusedJoinOffersTryAgainAndClose() {
        val activity = openMe()
        val answer = Semaphore(0)
        val joins = AtomicInteger()
        MockWebServer().use { web ->
            web.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.requestUrl!!.encodedPath.endsWith("/waGroup/join")) { joins.incrementAndGet(); answer.acquire() }
                    return MockResponse().setResponseCode(404)
                }
            }
            web.start(InetAddress.getByName("127.0.0.1"), 0)
            Prefs.getInstance().putString("api_host", web.url("").toString())
            OnStandIn.tap(activity.findViewById(R.id.wa_grouop))
            OnStandIn.waitFor { shownLayer(activity) == R.id.loading_layer }
            assertEquals(R.id.loading_layer, shownLayer(activity))
            answer.release()
            OnStandIn.waitFor { shownLayer(activity) == R.id.failed_layer }
            val sheet = activity.supportFragmentManager.findFragmentByTag("join_group")!!.requireView()
            val tryAgain = sheet.findViewById<TextView>(R.id.title_view)
            assertEquals("Try again", tryAgain.text.toString())
            OnStandIn.tap(tryAgain)
            assertEquals(R.id.loading_layer, shownLayer(activity))
            answer.release()
            val close = sheet.findViewById<View>(R.id.close_button)
            OnStandIn.waitFor { shownLayer(activity) == R.id.failed_layer && close.isShown }
            assertEquals(2, joins.get())
            OnStandIn.tap(close)
            assertNull(activity.supportFragmentManager.findFragmentByTag("join_group"))
        }
    }

    private fun openMe(): FragmentContainerActivity {
        app.media.ImageLoader.initFrescoDefault(core.AppContext.get())
        val me = Intent(core.AppContext.get(), FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, MineFragment::class.java.name)
        return Robolectric.buildActivity(FragmentContainerActivity::class.java, me).setup().get()
    }

    /** The join sheet's one shown layer (joining, joined or failed), null when none or several show. */
    private fun shownLayer(activity: FragmentActivity): Int? {
        val sheet = activity.supportFragmentManager.findFragmentByTag("join_group")?.view ?: return null
        return listOf(R.id.loading_layer, R.id.successful_layer, R.id.failed_layer).singleOrNull { sheet.findViewById<View>(it).isShown }
    }
}
