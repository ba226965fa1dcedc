package com.bratelio.sticker.moudle.main.status

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import android.view.View
import app.media.FileUtils
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import packs.OnStandIn
import java.io.File

/** A WhatsApp Status image is saved into the app's status/Images folder and marked saved. */
@RunWith(RobolectricTestRunner::class)
class StatusDetailActivityTest {

    @Test
    fun savingCopiesTheStatusAndShowsTheSavedFlag() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContext.init(context)
        app.media.ImageLoader.initFrescoDefault(context)
        val source = File(android.os.Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/s1.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        val intent = Intent(context, StatusDetailActivity::class.java)
            .putExtra("status", "{\"path\":\"${source.path}\",\"mediaType\":0,\"video\":false}")
            .putExtra("portal", "test")
        val activity = Robolectric.buildActivity(StatusDetailActivity::class.java, intent).setup().get()
        OnStandIn.waitFor { activity.findViewById<View>(R.id.saved_flag) != null }
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.saved_flag).visibility)
        // An image has nothing to play: no play icon over it once resumed.
        assertEquals(0f, activity.findViewById<View>(R.id.play_btn).alpha)

        activity.findViewById<View>(R.id.save_btn).performClick()
        OnStandIn.waitFor { activity.findViewById<View>(R.id.saved_flag).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.saved_flag).visibility)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(FileUtils.rootDir, "status/Images/s1.jpg").readBytes())
    }

}
