package app.mine.avatar

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.mine.MineFragment
import app.sticker.api.SyncCoordinator
import com.bratelio.sticker.base.FragmentContainerActivity
import com.bratelio.sticker.moudle.main.mine.fragment.MineFixCarmenActivity
import com.calrolin.usercenter.UserManager
import com.google.firebase.auth.FirebaseAuth
import com.lokiai.facetoon.R
import com.yalantis.ucrop.UCropActivity
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import packs.OnStandIn
import standin.backend.BackendStandIn
import java.io.File

/** From the Me tab, a new name and a camera avatar (cropped) are saved to the backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditUserInfoDialogFragmentTest {
    private var backend: BackendStandIn? = null

    @After
    fun tearDown() {
        backend?.stop()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun nameAndCameraAvatarAreSavedFromTheMeTab() {
        backend = OnStandIn.start()
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        OnStandIn.signIn("u-ana", "Ana")
        val app = shadowOf(AppContext.get())
        app.grantPermissions(android.Manifest.permission.CAMERA)
        shadowOf(AppContext.get().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(AppContext.get().packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })

        val intent = Intent(AppContext.get(), FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, MineFragment::class.java.name)
        val host = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        val mine = host.supportFragmentManager.findFragmentById(R.id.fragment_container) as MineFragment
        OnStandIn.waitFor { mine.requireView().findViewById<android.view.View>(R.id.login_btn).visibility != android.view.View.VISIBLE }
        mine.requireView().findViewById<android.view.View>(R.id.avatar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val edit = mine.childFragmentManager.findFragmentByTag("EditUserInfoDialogFragment") as EditUserInfoDialogFragment
        OnStandIn.waitFor { edit.requireView().findViewById<EditText>(R.id.name_input).text.toString() == "Ana" }

        // Avatar › camera: the camera screen takes the photo, the crop screen crops it
        OnStandIn.tap(edit.requireView().findViewById(R.id.avatar))
        val way = edit.childFragmentManager.findFragmentByTag("MineAvatarWayDialogFragment") as DialogFragment
        OnStandIn.tap(way.requireDialog().findViewById(R.id.camera))
        val camera = Robolectric.buildActivity(MineFixCarmenActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        AppContext.get().contentResolver.openOutputStream(photo)!!.use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, Intent())
        val cropRequest = shadowOf(host).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest).setup().get()
        OnStandIn.waitFor { crop.isFinishing }
        shadowOf(host).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        OnStandIn.waitFor { !way.isAdded }

        edit.requireView().findViewById<EditText>(R.id.name_input).setText("Ana Maria")
        edit.requireView().findViewById<com.bratelio.sticker.widgets.CommonTitleView>(R.id.common_title).rightView.performClick()
        OnStandIn.waitFor { !edit.isAdded }
        val saved = SyncCoordinator.fetchUser("u-ana", false, 5000L)!!
        assertEquals("Ana Maria", saved.name)
        // the uploaded image's URL, which Me shows
        assertTrue(saved.photoUrl, saved.photoUrl!!.startsWith(backend!!.baseUrl() + "/media/photoUrl-u-ana"))
        assertEquals(saved.photoUrl, UserManager.getInstance().photoUrl)
    }
}
