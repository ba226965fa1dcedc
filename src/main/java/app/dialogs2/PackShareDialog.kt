package app.dialogs2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PackDetailShareDialogBinding
import app.media.ToastUtils
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.pojo.StickerPack
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import helper.ShareHelper
import java.io.File

/**
 * The pack detail page's share sheet: the pack's card (preview, name, author, count, short id)
 * and one button per channel; the channels go through ShareHelper.sendPack with the pack's link.
 * The pack and the file source are plain fields, so after recreation the card stays empty.
 */
class PackShareDialog : BottomSheetDialogFragment() {

    enum class ShareStyle { HD }

    companion object {
        fun newInstance(style: ShareStyle, shareLink: String?): PackShareDialog = PackShareDialog().apply {
            arguments = Bundle().apply {
                putString("style", style.name)
                putString("share_link", shareLink)
            }
        }
    }

    private var binding: PackDetailShareDialogBinding? = null
    private var fileSource: (() -> File?)? = null
    private var onlinePack: OnlineStickerPack? = null
    private var pack: StickerPack? = null
    private var packUri: Uri? = null

    private val shareLink: String
        get() = arguments?.getString("share_link").orEmpty()

    fun setFileSource(source: (() -> File?)?) { fileSource = source }
    fun setOnlineStickerPack(pack: OnlineStickerPack?) { onlinePack = pack }
    fun setPack(pack: StickerPack?, uri: Uri?) {
        this.pack = pack
        packUri = uri
    }

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PackDetailShareDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val online = onlinePack
        b.title.text = pack?.name ?: online?.name
        b.author.text = pack?.publisher ?: online?.authorInfo?.name
        b.stickerCount.text = ((pack?.stickers ?: online?.stickers)?.size ?: 0).toString()
        b.shortIdTv.text = online?.shortId
        (packUri ?: online?.trayImageFile?.let(Uri::parse))?.let { b.preview.setImageURI(it) }
        b.copyLinkBtn.setOnClickListener { copy(shareLink) }
        b.shortIdBtn.setOnClickListener { copy(online?.shortId) }
        b.waBtn.setOnClickListener { send(ShareHelper.SHARE_WHATSAPP) }
        b.fbBtn.setOnClickListener { send(ShareHelper.SHARE_FB) }
        b.insBtn.setOnClickListener { send(ShareHelper.SHARE_INS) }
        b.insStoryBtn.setOnClickListener { send(ShareHelper.SHARE_INS_STORY) }
        b.moreBtn.setOnClickListener { send(ShareHelper.SHARE_OTHER) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun send(type: Int) {
        val ctx = context ?: return
        ShareHelper.sendPack(ctx, type, fileSource?.invoke(), shareLink, onlinePack?.identifier ?: pack?.identifier)
        dismissAllowingStateLoss()
    }

    private fun copy(text: String?) {
        val ctx = context ?: return
        if (text.isNullOrEmpty()) return
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text))
        ToastUtils.showShortRes(ctx, R.string.copied)
    }
}
