/*
 * Renders an image in Compose through Fresco. The Uri overload builds an image request, a drawee
 * hierarchy and a controller from its parameters. It keeps one DraweeHolder remembered under those
 * parameters and attaches or detaches it with the composition. It draws the holder's top-level
 * drawable with a drawable painter. The String overload parses URLs and delegates to it.
 */
package sticker.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.collection.LruCache
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.facebook.drawee.view.DraweeHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater
import com.facebook.drawee.generic.RoundingParams
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.lokiai.facetoon.R

private val cache = LruCache<String, Int>(50)

@Composable
fun StickerImage(
  uri: Uri?,
  modifier: Modifier = Modifier,
  contentScale: ContentScale = ContentScale.Fit,
  skipMemoryCache: Boolean = false,
  skipDiskCache: Boolean = false,
  cornerRadius: Dp? = null,
  roundAsCircle: Boolean? = false,
  fallbackUri: Uri? = null,
  fallbackDrawable: Drawable? = null,
  autoPlayAnimations: Boolean = true,
  onLoaded: (() -> Unit)? = null
) {
  // A null uri renders an empty Spacer with the same modifier, so the layout space is kept.
  if (uri == null) {
    Spacer(modifier = modifier)
    return
  }
  val imageService = ImageRequestBuilder.newBuilderWithSource(uri).apply {
    if (skipDiskCache) {
      disableDiskCache()
    }
    if (skipMemoryCache) {
      disableMemoryCache()
    }
  }
  val context = LocalContext.current
  // The listener sits inside the remembered holder, so it reads this state to call the newest
  // onLoaded. onLoaded is not a remember key.
  val latestOnLoaded = rememberUpdatedState(onLoaded)
  val hierarchy = GenericDraweeHierarchyInflater.inflateBuilder(context, null).build().apply {
    // Rounding is set when either value is non-null. The String overload always passes non-null
    // defaults (0.dp, false), so it gets a radius of 0 and no circle.
    if (roundAsCircle != null || cornerRadius != null) {
      val params = RoundingParams()
      // Converts dp to pixels with the current density. For example, 8.dp at density 2.75 gives 22
      // px.
      if (cornerRadius != null) params.setCornersRadius(with(LocalDensity.current) { cornerRadius.toPx() })
      if (roundAsCircle != null) params.setRoundAsCircle(roundAsCircle)
      setRoundingParams(params)
    }
  }.apply {
    // The placeholder is fallbackDrawable when it is given, otherwise the sticker_bg color. The
    // failure image is always that color.
    if (fallbackDrawable != null) setPlaceholderImage(fallbackDrawable) else setPlaceholderImage(R.color.sticker_bg)
    setFailureImage(R.color.sticker_bg)
  }
  val drawController = Fresco.newDraweeControllerBuilder()
    .setImageRequest(imageService.build())
    .setAutoPlayAnimations(autoPlayAnimations).apply {
    // The listener is attached only if onLoaded was non-null when the holder was created.
    if (onLoaded != null) setControllerListener(object : BaseControllerListener<ImageInfo>() {
      override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
        latestOnLoaded.value?.invoke()
      }
    })
    // The fallback uri loads as a low-resolution image, shown until the main request delivers.
    if (fallbackUri != null) setLowResImageRequest(ImageRequest.fromUri(fallbackUri))
  }
  // The hierarchy and controller builder are rebuilt on every recomposition but only used when a
  // key changes. modifier and contentScale are not keys because they only affect Image.
  val draweeHolder = remember(
    uri, context, skipMemoryCache, skipDiskCache, cornerRadius, roundAsCircle,
    fallbackUri, fallbackDrawable, autoPlayAnimations
  ) {
    DraweeHolder.create(hierarchy, context).also { holder ->
      drawController.setOldController(holder.controller)
      holder.controller = drawController.build()
    }
  }
  // Attaching starts the load. Detaching runs when the composable leaves or when a new holder
  // replaces this one.
  DisposableEffect(draweeHolder) {
    draweeHolder.onAttach()
    onDispose { draweeHolder.onDetach() }
  }
  val drawable = draweeHolder.topLevelDrawable
  // With no top-level drawable, a Spacer stands in.
  if (drawable != null) Image(
    painter = rememberDrawablePainter(drawable),
    contentDescription = null,
    modifier = modifier,
    contentScale = contentScale,
  ) else Spacer(modifier = modifier)
}

@Composable
fun StickerImage(
  url: String?,
  modifier: Modifier = Modifier,
  contentScale: ContentScale = ContentScale.Fit,
  skipMemoryCache: Boolean = false,
  skipDiskCache: Boolean = false,
  cornerRadius: Dp = 0.dp,
  roundAsCircle: Boolean = false,
  fallbackUrl: String? = null,
  fallbackDrawable: Drawable? = null,
  autoPlayAnimations: Boolean = true,
  onLoaded: (() -> Unit)? = null
) {
  // A null url yields a Spacer. A blank fallbackUrl counts as no fallback, but a blank url is
  // still parsed.
  val uri = if (url != null) Uri.parse(url) else null
  val fallbackUri = if (fallbackUrl.isNullOrBlank()) null else Uri.parse(fallbackUrl)
  StickerImage(
    uri, modifier, contentScale, skipMemoryCache, skipDiskCache, cornerRadius,
    roundAsCircle,
    fallbackUri, fallbackDrawable, autoPlayAnimations, onLoaded,
  )
}
