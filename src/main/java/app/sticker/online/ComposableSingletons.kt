/*
 * Holds one shared composable lambda that draws the empty-collections message.
 */
package app.sticker.online

import androidx.compose.runtime.Composable

object ComposableSingletons {
  val composable: @Composable () -> Unit = {
    NoCollectionContent()
  }
}
