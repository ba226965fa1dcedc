package app.textchoose

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.EmotionStickerChooseBinding
import app.binding.PreviewItemBinding2
import app.media.ImageLoader
import app.media.UriUtils
import app.media.ViewUtils
import app.session.Prefs
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import com.bratelio.sticker.pack.PackFileUris
import com.calrolin.usercenter.User
import com.calrolin.usercenter.UserManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The text maker's "done" sheet: the text stickers made so far (all picked at first); a tap
 * unpicks or picks one, and confirm takes the picked ones to the save screen.
 */
class EmotionPickerDialog : BottomSheetDialogFragment() {
    private var _binding: EmotionStickerChooseBinding? = null
    private var makerProcess: ToolsMakerProcess? = null
    private var completeCallback: (() -> Unit)? = null
    private val allPaths = ArrayList<String>()
    private val selectedPaths = ArrayList<String>()

    fun setMakerProcess(process: ToolsMakerProcess?) {
        makerProcess = process
    }

    fun setCompleteCallback(callback: () -> Unit) {
        completeCallback = callback
    }

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EmotionStickerChooseBinding.inflate(inflater, container, false)
        _binding = binding
        binding.stickerRv.layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        binding.stickerRv.adapter = PathAdapter()
        binding.completeBtn.setOnClickListener { onConfirmClick() }
        binding.backBtn.setOnClickListener { dismissAllowingStateLoss() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            val paths = withContext(Dispatchers.IO) {
                Prefs.getInstance().getStringArray("TextStickerKey").sorted()
            }
            allPaths.clear()
            allPaths.addAll(paths)
            selectedPaths.clear()
            selectedPaths.addAll(paths)
            _binding?.stickerRv?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onConfirmClick() {
        if (selectedPaths.isEmpty()) return
        makerProcess?.reportFinish("Text")
        makerProcess?.openEditorSave(requireActivity(), ArrayList(selectedPaths), ArrayList(), ArrayList(), "text", "Text")
        completeCallback?.invoke()
        dismissAllowingStateLoss()
    }

    private inner class PathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_choose, parent, false)
            ) {}

        override fun getItemCount(): Int = allPaths.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val path = allPaths[position]
            val item = PreviewItemBinding2.bind(holder.itemView)
            val uri = if (UriUtils.isLocalPath(path)) Uri.fromFile(File(path)) else PackFileUris.getStickerUri(path)
            ImageLoader.loadUriWithPlaceholder(item.preview, uri)
            ViewUtils.setVisible(item.checkBtn, !selectedPaths.contains(path))
            holder.itemView.setOnClickListener {
                if (!selectedPaths.remove(path)) selectedPaths.add(path)
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    companion object {
        /**
         * The designer form's Facebook and Instagram names become the signed-in user's social
         * info (synced when they change); with no user signed in there is no one to keep them for.
         */
        @JvmStatic
        fun saveSocialNames(fbName: String, insName: String) {
            if (UserManager.getInstance().isLoggedIn) {
                UserManager.getInstance().updateSnsInfo(User.SNSInfo(fbName, insName))
            }
        }
    }
}
