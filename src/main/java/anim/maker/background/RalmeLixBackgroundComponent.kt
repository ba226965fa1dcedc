/*
 * Shows a chosen background in an ImageView: solid fills are set directly, while GIF sticker URLs
 * and local image URIs are turned into bitmaps off the main thread. bind fills the lateinit view,
 * lifecycle owner and fragment manager, so it must run before setBackground. Each remote or local
 * load shows a loading dialog, decodes on Dispatchers.IO, and then dismisses the dialog whether it
 * succeeds or fails.
 */
package anim.maker.background

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.telrelin.Background
import app.telrelin.Background2
import com.bumptech.glide.Glide
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle
import core.AppContext
import app.media.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class RalmeLixBackgroundComponent() {

  private lateinit var backgroundView: ImageView
  private lateinit var viewLifecycleOwner: LifecycleOwner
  private lateinit var childFragmentManager: FragmentManager

  /**
   * Calling setBackground before this throws UninitializedPropertyAccessException when a lateinit
   * field is first read.
   */
  fun bind(
    backgroundView: ImageView,
    viewLifecycleOwner: LifecycleOwner,
    fragmentManager: FragmentManager,
  ) {
    this.backgroundView = backgroundView
    this.viewLifecycleOwner = viewLifecycleOwner
    this.childFragmentManager = fragmentManager
  }

  fun setBackground(background: Background) {
    // The view stays hidden for an empty or transparent background
    val visible = when {
      background == Background.None -> false

      // Only white and color fills replace the drawable; any other non-transparent fill keeps what
      // the view already shows but still makes it visible.
      background is Background.ColorBackground -> {
        val fill = background.background
        if (fill is Background2.TransparentBackground) {
          false
        } else {
          if (fill is Background2.WhiteBackground) {
            backgroundView.setImageDrawable(fill.createDrawable())
          } else if (fill is Background2.ColorBackground) {
            backgroundView.setImageDrawable(fill.createDrawable())
          }
          true
        }
      }

      else -> {
        // The view becomes visible at once, before the asynchronous load ends, so it shows its
        // previous content until the new bitmap arrives.
        if (background is Background.GifSticker) {
          processGifSticker(background.gifUrl)
        } else if (background is Background.LocalFile) {
          processLocalFile(background.uri)
        }
        true
      }
    }
    backgroundView.visibility = if (visible) View.VISIBLE else View.GONE
  }

  private fun processGifSticker(url: String) {
    LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_WHILE).showLoading(childFragmentManager)
    // Tied to the owner's lifecycle, so the load is cancelled when that lifecycle is destroyed,
    // and collect runs on the main thread.
    viewLifecycleOwner.lifecycleScope.launch {
      flow {
        // submit().get() blocks its thread, which is allowed here only because flowOn moves this
        // block to IO.
        val bitmap = Glide.with(backgroundView)
          .asBitmap()
          .load(url)
          .submit()
          .get()
        emit(bitmap)
      }.flowOn(Dispatchers.IO)
        .catch {
          it.printStackTrace()
          LoadingWithTitleFragment.dismissLoading(childFragmentManager)
        }
        .collect { bitmap ->
          LoadingWithTitleFragment.dismissLoading(childFragmentManager)
          backgroundView.setImageBitmap(bitmap)
        }
    }
  }

  private fun processLocalFile(uri: Uri) {
    LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_WHILE).showLoading(childFragmentManager)
    viewLifecycleOwner.lifecycleScope.launch {
      flow {
        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          val source = ImageDecoder.createSource(AppContext.getContext().contentResolver, uri)
          // ImageDecoder may return an immutable hardware bitmap; copying gives a mutable software
          // ARGB_8888 one.
          ImageDecoder.decodeBitmap(source).copy(Bitmap.Config.ARGB_8888, true)
        } else {
          @Suppress("DEPRECATION")
          MediaStore.Images.Media.getBitmap(AppContext.getContext().contentResolver, uri)
        }
        emit(BitmapUtils.scaleDown(bitmap, 800))
      }.flowOn(Dispatchers.IO)
        .catch {
          it.printStackTrace()
          LoadingWithTitleFragment.dismissLoading(childFragmentManager)
        }
        .collect { bitmap ->
          LoadingWithTitleFragment.dismissLoading(childFragmentManager)
          backgroundView.setImageBitmap(bitmap)
        }
    }
  }
}
