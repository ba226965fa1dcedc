package beldetro

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.sticker.api.SyncCoordinator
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
import standin.backend.BackendStandIn

/** J40: log in from the login sheet with Google (through the sign-in stand-ins); the user is synced to the backend. */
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
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val names = mutableListOf<String>()
        var signedIn = false
        UserManager.showLoginDialog(activity.supportFragmentManager, 0, "test", object : ResultCallback {
            override fun onName(modelId: String) { names.add(modelId) }
            override fun onFlag(withModes: Boolean) { signedIn = withModes }
            override fun onCount(count: Int) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("user_login") as UserLoginBottomSheet
        sheet.requireDialog().findViewById<android.view.View>(R.id.google_btn).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            GoogleSignIn.resultIntentForTest("g-7", "Nia", "nia@example.com", Uri.parse("https://example.com/nia.png")))
        packs.OnStandIn.awaitOrFail { shadowOf(Looper.getMainLooper()).idle(); signedIn }

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertTrue(UserManager.getInstance().isLoggedIn)
        assertEquals(uid, UserManager.getInstance().userId)
        packs.OnStandIn.awaitOrFail { SyncCoordinator.fetchUser(uid, false, 5000L)?.name == "Nia" }
        assertTrue(names.contains("UPDATE_USER_INFO"))
    }
}
