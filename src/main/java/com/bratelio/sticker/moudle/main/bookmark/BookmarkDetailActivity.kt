/*
 * Opens a full-screen detail page for one bookmark, identified by an id string in the launching
 * intent along with an optional portal label. start builds the intent and turns a null portal into
 * "Main". onCreate reads both extras back and closes at once when the id is missing or blank.
 * Otherwise it draws the page edge to edge under transparent system bars, and the page's back
 * action finishes the activity.
 */
package com.bratelio.sticker.moudle.main.bookmark

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import app.compose.state.StateHost
import app.theme.StickerAppTheme
import bookmark.BookmarkDetailPage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import beldetro.BaseActivity

internal class BookmarkDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.setFullScreen(true)
        // Lets the content draw behind the status and navigation bars; the transparent colour set
        // at recomposition keeps those areas see-through.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(KEY_ID)
        // A null, empty or whitespace-only id ends the activity before any content is set, so
        // BookmarkDetailPage never receives a blank id.
        if (id.isNullOrBlank()) {
            finish()
            return
        }
        // This can still be null when the activity is launched by an intent not built through
        // start.
        val portal = intent.getStringExtra(KEY_PORTAL)
        setContent {
            StickerAppTheme {
                StateHost.HostContent(enabled = true) {
                    val systemUiController = rememberSystemUiController()
                    SideEffect {
                        systemUiController.setSystemBarsColor(color = Color.Transparent, darkIcons = true)
                    }
                    BookmarkDetailPage(
                        id = id,
                        portal = portal,
                        onBack = { finish() }
                    )
                }
            }
        }
    }

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_PORTAL = "portal"

        @JvmStatic
        fun start(context: Context, id: String, portal: String?) {
            val intent = Intent(context, BookmarkDetailActivity::class.java).apply {
                putExtra(KEY_ID, id)
                // Launches made through start therefore always carry a non-null portal.
                putExtra(KEY_PORTAL, portal ?: "Main")
            }
            ContextCompat.startActivity(context, intent, Bundle())
        }
    }
}
