package com.bratelio.sticker.base

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatSpinner
import app.config.RemoteConfigManager
import com.bratelio.sticker.moudle.main.style.mine.ValleVoFragment
import com.lokiai.facetoon.R
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** In a debug build the old Me page's SuperMan button opens the panel, which switches the API host. */
@RunWith(RobolectricTestRunner::class)
class SuperManActivityTest {

    @Test
    fun panelSwitchesTheApiHost() {
        AppContext.init(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        app.media.ImageLoader.initFrescoDefault(AppContext.get())
        AppContext.get().applicationInfo.flags = AppContext.get().applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val intent = Intent(AppContext.get(), FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, ValleVoFragment::class.java.name)
        val host = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        val button = host.findViewById<View>(R.id.superman_btn)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()

        val panel = Robolectric.buildActivity(SuperManActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val hosts = panel.findViewById<AppCompatSpinner>(R.id.api_spinner)
        hosts.setSelection(1) // Test
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://test.backend.example", RemoteConfigManager.getInstance().httpApisConf.host)
        hosts.setSelection(3) // BR
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://staging-br.backend.example", RemoteConfigManager.getInstance().httpApisConf.host)
    }
}
