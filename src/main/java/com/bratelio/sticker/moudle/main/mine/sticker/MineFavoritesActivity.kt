/*
 * Full-screen Compose host for the favorites page. It is wrapped in the app theme and StateHost,
 * and the activity's fragment manager is passed to the page. Content is drawn behind the system
 * bars with a transparent status bar.
 */
package com.bratelio.sticker.moudle.main.mine.sticker

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import app.compose.state.StateHost
import app.theme.StickerAppTheme
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import beldetro.BaseActivity
import mine.favorites.MineFavoritesPage

class MineFavoritesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenMode(true)
        super.onCreate(savedInstanceState)
        val window = window
        // With decor fitting off, content extends under the status and navigation bars, so the
        // page has to handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            StickerAppTheme {
                StateHost.HostContent(true) {
                    val systemUiController = rememberSystemUiController()
                    // SideEffect applies the transparent status bar with dark icons again after
                    // each successful recomposition.
                    SideEffect {
                        systemUiController.setStatusBarColor(Color.Transparent, true)
                    }
                    MineFavoritesPage(supportFragmentManager)
                }
            }
        }
    }

    companion object
}
