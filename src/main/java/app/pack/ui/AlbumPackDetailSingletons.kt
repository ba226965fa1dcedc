/*
 * Keeps shared composable lambdas as fields of one object, so each is created once and the same
 * instance is passed on every recomposition instead of a new lambda.
 */
package app.pack.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.Text

import androidx.compose.ui.unit.dp

import androidx.compose.foundation.lazy.LazyItemScope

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
            Icons.Filled.ArrowBack,
            null
        )
    }

    /**
     * Spacers meant as lazy list items: this one is 32dp tall, and the next is 120dp tall.
     */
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
