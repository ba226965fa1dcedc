package com.bratelio.sticker.moudle.main.mine.sticker

import android.os.Bundle
import androidx.activity.compose.setContent
import beldetro.BaseActivity
import app.compose.state.StateHost
import app.theme.StickerAppTheme
import mine.favorites.MineLikedStickersPage

class MineLikedStickersActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Full-screen mode is set before super.onCreate runs.
        setFullScreenMode(true)
        super.onCreate(savedInstanceState)
        // The screen is the liked-stickers page in the light theme, hosted without containment or
        // window insets.
        setContent {
            StickerAppTheme(darkTheme = false) {
                StateHost.HostContent(false, false) {
                    MineLikedStickersPage()
                }
            }
        }
    }

    companion object
}
