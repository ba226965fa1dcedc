package app.ralmelix

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import app.analytics.EventTracker
import app.binding.DialogRalmeLixBackgroundsBinding
import app.telrelin.Background
import app.telrelin.backgrounds
import app.ui.meme.MakerViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The DIY maker's background sheet: a row of preset colours and gradients, and a photo from the
 * gallery. The choice goes to the maker through MakerViewModel.loadState.
 */
class RalmeLixBackgroundsDialog : BottomSheetDialogFragment() {

    private val viewModel by activityViewModels<MakerViewModel>()
    private var binding: DialogRalmeLixBackgroundsBinding? = null

    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) choose(Background.LocalFile(uri))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DialogRalmeLixBackgroundsBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.loading.visibility = View.GONE
        b.galleryChooseView.setOnClickListener {
            EventTracker.logEvent("DIYMaker_Background_Gallery_Click")
            pickPhoto.launch("image/*")
        }
        val size = (resources.displayMetrics.density * 48).toInt()
        backgrounds.forEach { preset ->
            val swatch = ImageView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 4 }
                setImageDrawable(preset.createDrawable())
                setOnClickListener { choose(Background.ColorBackground(preset)) }
            }
            b.headerContentLayout.addView(swatch)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun choose(background: Background) {
        viewModel.loadState.value = background
        dismissAllowingStateLoss()
    }
}
