package image

import app.media.ImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Loads the url into the view at the view's layout size (see ImageLoader.setImageUrl).
 */
fun SimpleDraweeView.setImageUrl(url: String?) = ImageLoader.setImageUrl(this, url)
