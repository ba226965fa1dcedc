/*
 * Full-screen host that shows the comment-section composable; full-screen mode is requested before
 * super.onCreate runs the base activity's setup.
 */
package com.bratelio.sticker.moudle.main.mine.sticker

import android.os.Bundle
import androidx.activity.compose.setContent
import beldetro.BaseActivity
import mine.favorites.MineCommentComposables

class MineCommentStickersActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenMode(true)
        super.onCreate(savedInstanceState)
        setContent(
            content = MineCommentComposables.commentSectionComposable
        )
    }

    companion object
}
