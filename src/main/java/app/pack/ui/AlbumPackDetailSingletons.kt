package app.pack.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import i0.Icon
import i0.Text

import l2.dp

import v.LazyItemScope

/**
 * AlbumPackDetailPage 中使用的 Compose 单例 lambda。
 */
object AlbumPackDetailSingletons {

    @JvmField
    val emptyTextLambda: @Composable () -> Unit = {
        Text("")
    }

    @JvmField
    val iconLambda: @Composable () -> Unit = {
        Icon(
            g0.a_2.a(f0.a_2.a.a()),
            null
        )
    }

    @JvmField
    val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier
                .height(32.dp)
                .fillMaxWidth()
        )
    }

    @JvmField
    val largeSpacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(120.dp)
        )
    }
}
