package telegram

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import com.bratelio.sticker.pojo.OnlineStickerPack
import helper.TelegramHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import packs.OnStandIn
import telegram.packs.TelegramPacksRepository

/** J11: the Telegram tab's packs come from the server with their set names, and "Add to Telegram" opens the set. */
@RunWith(RobolectricTestRunner::class)
class TelegramPacksTest {
    @Test
    fun telegramPackOpensItsSetInTelegram() {
        val backend = OnStandIn.start()
        try {
            var packs: List<OnlineStickerPack>? = null
            CoroutineScope(Dispatchers.IO).launch { packs = TelegramPacksRepository(10).getPacks(1).first() }
            val end = System.currentTimeMillis() + 5000
            while (packs == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val name = packs!!.first().telegramName
            assertTrue(!name.isNullOrEmpty())

            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "org.telegram.messenger" })
            TelegramHelper.checkTelegramInstalled(true)
            TelegramHelper.addStickersToTelegram(activity, name, null)
            assertEquals("tg://addstickers?set=$name", shadowOf(activity).nextStartedActivity.dataString)
        } finally {
            backend.stop()
        }
    }
}
