package beldetro

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.content.Intent
import android.widget.TextView
import app.mine.MineFragment
import com.bratelio.sticker.base.FragmentContainerActivity
import androidx.test.core.app.ApplicationProvider
import app.sticker.api.SyncCoordinator
import app.session.Prefs
import com.calrolin.usercenter.UserCenterPublisher
import com.calrolin.usercenter.UserManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.lokiai.facetoon.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.backend.BackendStandIn

/** Log in from the Me tab's login sheet with Google (through the sign-in stand-ins); the user is synced to the backend. */
@RunWith(RobolectricTestRunner::class)
class UserLoginBottomSheetTest {
    private lateinit var backend: BackendStandIn


    @Before
    fun setUp() {
        backend = packs.OnStandIn.start()
    }

    @After
    fun tearDown() {
        backend.stop()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun googleLoginSignsInAndSyncsTheUser() {
        app.media.ImageLoader.initFrescoDefault(core.AppContext.get())
        val me = Intent(core.AppContext.get(), FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, MineFragment::class.java.name)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, me).setup().get()
        activity.findViewById<android.view.View>(R.id.login_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("user_login") as UserLoginBottomSheet
        packs.OnStandIn.tap(sheet.requireDialog().findViewById(R.id.google_btn))
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            GoogleSignIn.resultIntentForTest("g-7", "Nia", "nia@example.com", Uri.parse("https://example.com/nia.png")))
        packs.OnStandIn.waitFor { activity.findViewById<TextView>(R.id.user_nickname).text.toString() == "Nia" }

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertTrue(UserManager.getInstance().isLoggedIn)
        assertEquals(uid, UserManager.getInstance().userId)
        packs.OnStandIn.awaitOrFail { SyncCoordinator.fetchUser(uid, false, 5000L)?.name == "Nia" }
        assertEquals("Nia", activity.findViewById<TextView>(R.id.user_nickname).text.toString())
    }

    @Test
    fun uploadRecordPendingAtLoginIsKeptWhileNoUploaderTakesIt() {
        val record = """{"imgUri":"s-1.webp","portal":"diy","publish":true,"bgPath":"bg.png","sendEditorSaveUploadSucc":false}"""
        Prefs.getInstance().putStringArray("UserUploadTask:SimpleDIYRecord", arrayOf(record))
        UserCenterPublisher.loginSuccessToPublish()
        packs.OnStandIn.awaitOrFail { ShadowLog.getLogsForTag("UserCenterPublisher").any { it.msg.contains("s-1.webp") } }
        assertEquals(listOf(record), Prefs.getInstance().getStringArray("UserUploadTask:SimpleDIYRecord").toList())
    }
}
