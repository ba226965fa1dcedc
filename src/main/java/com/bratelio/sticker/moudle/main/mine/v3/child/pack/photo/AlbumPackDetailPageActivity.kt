/*
 * Opens a Compose screen for the album pack whose id arrives in the launch intent, and logs an
 * open event each time the activity is created.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.pack.photo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import app.analytics.EventTracker
import app.pack.ui.AlbumPackDetailPage
import app.theme.StickerAppTheme
import beldetro.BaseActivity

class AlbumPackDetailPageActivity : BaseActivity() {

    companion object {
        /**
         * Stores the id under the "id" extra, the same key onCreate reads back.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, AlbumPackDetailPageActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersive(true)
        // The window is set to draw behind the system bars before super.onCreate runs and the
        // content is set.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // A missing extra gives an empty id rather than null.
        val id = intent.getStringExtra("id") ?: ""
        EventTracker.logEventWithParams(
            "PackDetail_Open",
            mapOf(
                "portal" to "FromGallery"
            )
        )
        setContent {
            StickerAppTheme {
                AlbumPackDetailPage(id)
            }
        }
    }
}
