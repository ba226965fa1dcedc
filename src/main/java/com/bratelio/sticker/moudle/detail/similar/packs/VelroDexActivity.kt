package com.bratelio.sticker.moudle.detail.similar.packs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.theme.StickerAppTheme
import beldetro.BaseActivity
import similar.packs.ui.velroDexScreen
import velrodex.VelroDexPagingSource
import velrodex.VelroDexRepository

/** The packs similar to one pack, paged from the server ("similar packs" in pack detail). */
class VelroDexActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packId = intent.getStringExtra(EXTRA_PACK_ID) ?: ""
        val repository = VelroDexRepository()
        val pager = Pager(PagingConfig(pageSize = 20)) { VelroDexPagingSource(repository, packId) }.flow
        setContent {
            StickerAppTheme {
                velroDexScreen(pager = pager, onBackClick = { finish() })
            }
        }
    }

    companion object {
        private const val EXTRA_PACK_ID = "pack_id"

        fun start(context: Context, packId: String?) {
            context.startActivity(Intent(context, VelroDexActivity::class.java).putExtra(EXTRA_PACK_ID, packId))
        }
    }
}
