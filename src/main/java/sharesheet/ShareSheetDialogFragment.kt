package sharesheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import app.binding.StickerListMenuDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import helper.ShareHelper
import java.io.File

/**
 * The detail pages' "more" sheet: share, download, collect, report and block. The host (the detail
 * page) supplies what is shared and receives the chosen action as a plain string ("Download",
 * "Collect", "Report", "Block").
 * Listeners are plain fields, so after recreation they are null and a click only dismisses.
 */
class ShareSheetDialogFragment : BottomSheetDialogFragment() {

    interface Host {
        fun onActionSelected(action: String)
        fun onSwitchChanged(show: Boolean) {}
        fun getCode(): String
        fun getFile(): File?
        fun getLabel(): String? = null
        fun getPortal(): String? = null
    }

    enum class ShareType { STICKER, PACK }

    companion object FACTORY {
        @JvmStatic
        fun create(type: ShareType): ShareSheetDialogFragment = ShareSheetDialogFragment().apply {
            arguments = Bundle().apply { putString("share_type", type.name) }
        }
    }

    private var binding: StickerListMenuDialogBinding? = null
    private var host: Host? = null
    private var adLoader: (() -> Unit)? = null
    private var onShare: ((String) -> Unit)? = null
    private var onShown: (() -> Unit)? = null
    private var onAction: ((String) -> Unit)? = null

    val shareType: ShareType
        get() = ShareType.valueOf(arguments?.getString("share_type") ?: ShareType.STICKER.name)

    fun setHost(host: Host?) { this.host = host }
    fun setAdLoader(loader: (() -> Unit)?) { adLoader = loader }
    fun setOnShareListener(listener: ((String) -> Unit)?) { onShare = listener }
    fun setOnShownCallback(callback: (() -> Unit)?) { onShown = callback }
    fun setOnActionListener(listener: ((String) -> Unit)?) { onAction = listener }

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StickerListMenuDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.deleteBtn.visibility = View.GONE
        b.shareBtn.visibility = View.VISIBLE
        b.shareBtn.setOnClickListener { onShareClicked() }
        b.root.findViewById<View>(R.id.download_btn).apply { visibility = View.VISIBLE; setOnClickListener { select("Download") } }
        b.root.findViewById<View>(R.id.collect_btn).apply { visibility = View.VISIBLE; setOnClickListener { select("Collect") } }
        b.reportBtn.setOnClickListener { select("Report") }
        b.blockBtn.setOnClickListener { select("Block") }
        onShown?.invoke()
        adLoader?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun select(action: String) {
        host?.onActionSelected(action)
        dismissAllowingStateLoss()
    }

    /** Shares the host's file when it has one, else its link; then reports the share. */
    private fun onShareClicked() {
        val h = host
        val ctx = context
        if (h != null && ctx != null) {
            val file = h.getFile()
            if (file != null && file.exists()) {
                ShareHelper.sendImgOther(ctx, FileProvider.getUriForFile(ctx, ctx.packageName + ".fileProvider", file))
            } else {
                (h.getPortal() ?: h.getLabel())?.let { ShareHelper.sendTextOther(ctx, it) }
            }
            onShare?.invoke(h.getCode())
        }
        onAction?.invoke("Share")
        dismissAllowingStateLoss()
    }
}
