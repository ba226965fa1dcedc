/*
 * Shows a dialog that slides its content in from the right, offers a horizontal list of share
 * targets for one image and, while started, waits for a native ad to display above the list. The
 * fragment tag picks both the analytics event prefix and the ad placement. The caller can set the
 * image as a file, or as a URI that is looked up in the image cache when a share target first
 * needs it. Ads are requested in onStart and the listener is removed in onStop. When the
 * listener's dismissed callback fires, the ad is rendered and the bottom sheet animates back up
 * under it.
 */
package app.dialogs2

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ad.AdInfo
import app.ad.AdWrapper
import app.ads.callback.AdLoadCallback
import app.analytics.EventTracker
import app.binding.DialogSendStickerBinding
import app.media.ViewUtils
import app.extensions.lifeSafeLaunch
import app.media.ImageLoader
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import beldetro.BaseDialogFragment
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import core.AppContext
import ad.manager.AdManager
import share.ImageShareData
import sharedata.ShareData
import sticker.share.ShareDialogAdapter
import adconfig.AdConfig
import adconfig.AdPopupRenderer

class SendCalteToFragment : BaseDialogFragment() {
    private var binding: DialogSendStickerBinding? = null

    /**
     * The tag "spd_send_queue" gives events such as "StickerPreview_SendDlg_Show". Any other tag,
     * including null, gives the "StickerDetail" prefix.
     */
    private val analyticsPrefix by lazy {
        if (tag == "spd_send_queue") "StickerPreview" else "StickerDetail"
    }
    private val adPlacement by lazy {
        if (tag == "spd_send_queue") "spd1" else "sdd1"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogSendStickerBinding.inflate(inflater, container, false).apply {
            // The content starts one full screen width to the right, off screen. onViewCreated
            // animates it back to 0.
            content.translationX = widthPx
        }
        EventTracker.logEvent("${analyticsPrefix}_SendDlg_Show")
        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventTracker.logEvent("${analyticsPrefix}_SendDlg_Close")
    }

    override fun onStart() {
        super.onStart()
        // Each start adds the listener again and each stop removes it, so callbacks only arrive
        // between onStart and onStop.
        AdManager.get().requestAd(AdConfig.infoFor(adPlacement), adListener)
    }

    override fun onStop() {
        super.onStop()
        AdManager.get().removeListener(adListener)
    }

    private val widthPx by lazy {
        DensityUtils.screenWidth(context).toFloat()
    }

    /**
     * The caller sets these before the view is created, because onViewCreated copies shareFile
     * into the share data at that point.
     */
    var shareFile: File? = null
    var imageUri: Uri? = null
    private val adapter by lazy {
        ShareDialogAdapter().apply {
            sourceKey = tag
            // The resolver ignores its argument and always returns `selected`. It only queries the
            // cache while shareFile is still null. A failed lookup leaves it null, so the next
            // call tries again. A found file is also written into the selected share data.
            resolver = { data ->
                if (shareFile == null) {
                    shareFile = resolveImageFile() ?: shareFile
                    selected?.getShareImageData()?.shareImgFile = shareFile
                }
                selected
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val imageData = ImageShareData(
            isFunctionTurnOn = true,
            shareImgFile = shareFile
        )
        val shareData = ShareData(imageData, activityRef = WeakReference(requireActivity()))
        // This must be set before the adapter can call the resolver, because the resolver returns
        // this object.
        adapter.selected = shareData
        binding?.let { binding ->
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter
            binding.closeButton.setOnClickListener {
                dismissAllowingStateLoss()
            }
            // and slides into its place
            binding.content.animate().translationX(0f)
        }
    }

    private fun resolveImageFile(): File? {
        // A null imageUri passes a null string to the cache lookup.
        return ImageLoader.getCachedFileByUrl(imageUri?.toString())
    }

    private val adListener = object : AdLoadCallback() {
        override fun onAdLoaded(adWrapper: AdWrapper) {
            AdManager.get().loadAd(AdConfig.infoFor(adPlacement))
        }

        override fun onAdDismissed(adInfo: AdInfo, adWrapper: AdWrapper, closed: Boolean) {
            // The ad is displayed from the dismissed callback, using the wrapper that callback
            // supplies.
            showAd(adWrapper)
        }
    }

    private fun showAd(ad: AdWrapper) {
        lifeSafeLaunch(Dispatchers.Main) {
            val binding = binding ?: return@lifeSafeLaunch
            val nativeAdView = LayoutInflater.from(context)
                .inflate(R.layout.ads_popup_native_view1, null)
            // The tag holds the running sheet animator, set in onAnimationStart. Cancelling it
            // stops two animators from writing translationY together. A cancelled Animator also
            // calls onAnimationEnd, which clears the tag.
            binding.adRoot.getTag()?.let {
                if (it is Animator) {
                    it.cancel()
                }
            }
            binding.adRoot.removeAllViews()
            AdPopupRenderer.render(context, binding.adRoot, nativeAdView, ad, adPlacement)
            val startTranslation =
                DensityUtils.screenWidth(AppContext.get()) / 2f + ViewUtils.dp(130f)

            // Push the bottom sheet down first; it slides back once the ad view is laid out
            val bottomSheet =
                dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.translationY = startTranslation
            // Posting waits until adRoot has been laid out, so animateSheetIn reads its real
            // height and not 0.
            binding.adRoot.post {
                animateSheetIn()
            }


            binding.adLayout.visibility = View.VISIBLE
        }
    }

    private fun animateSheetIn() {
        binding?.let { binding ->
            val animator = ValueAnimator.ofFloat(0f, 1f)
            // The height is read once, so later layout changes do not affect the animation.
            val height = binding.adRoot.height
            val bottomSheet =
                dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)

            animator.addUpdateListener {
                val value = it.animatedValue as Float
                // The sheet moves from adRoot's height up to 0. With a height of 400, a value of
                // 0.25 gives 300. The first frame replaces the startTranslation set in showAd.
                bottomSheet?.translationY = height - value * height
            }

            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.adRoot.tag = animation
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.adRoot.tag = null
                    // Setting the translation to exactly 0 at the end removes any leftover
                    // fractional offset. This also runs after a cancel.
                    bottomSheet?.translationY = 0f
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            animator.duration = 600
            animator.start()
        }
    }
}
