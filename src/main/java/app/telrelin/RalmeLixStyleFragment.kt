/*
 * Shows a paged three-column vertical grid of text styles. When the view is created, it takes the
 * MakerStyleViewModel from the parent fragment when there is one, so both see the same styles. It
 * then wires the adapter and preselects the style id passed in the arguments. It also collects the
 * view model's paging flow into the adapter for as long as the view lives. The binding exists only
 * between onCreateView and onDestroyView.
 */
package app.telrelin

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import app.binding.RalmeLixStyleDialogBinding
import app.maker.adapter.StyleListAdapter
import app.maker.viewmodel.MakerStyleViewModel
import app.media.StringUtils
import com.bratelio.sticker.moudle.maker.TextStyle
import com.bratelio.sticker.moudle.maker.data.MakerStyleEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RalmeLixStyleFragment : Fragment() {
    private var binding: RalmeLixStyleDialogBinding? = null
    /**
     * Throws if read outside the view's lifetime, while binding is null.
     */
    private val getBinding get() = binding!!
    private lateinit var styleViewModel: MakerStyleViewModel
    private var styleSelectedListener: OnStyleSelectedListener? = null
    private val layoutManager by lazy { StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) }

    private val styleAdapter by lazy { StyleListAdapter() }
    private var doneClickListener: (() -> Unit)? = null

    interface OnStyleSelectedListener {
        fun onStyleSelected(makerData: MakerStyleEntity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = RalmeLixStyleDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lazily built layoutManager outlives the view. Detaching it before dropping the
        // binding frees it from the old RecyclerView, so it can be attached again if the view is
        // recreated.
        binding?.recyclerView?.layoutManager = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = parentFragment
        // Without a parent, the view model is scoped to this fragment alone.
        styleViewModel = if (parent != null) {
            parent.viewModels<MakerStyleViewModel>().value
        } else {
            viewModels<MakerStyleViewModel>().value
        }
        setupRecyclerView()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // collectLatest drops an unfinished submitData when newer PagingData arrives. The
            // coroutine is cancelled with the view lifecycle.
            styleViewModel.stylesFlow.collectLatest { pagingData ->
                styleAdapter.submitData(pagingData)
            }
        }
    }


    private fun setupRecyclerView() {
        val mRecyclerView = getBinding.recyclerView
        styleAdapter.setOnStyleClickListener(object : OnStyleSelectedListener {
            override fun onStyleSelected(makerData: MakerStyleEntity) {
                // The "no_style" entry is changed in place before it is passed on. Its font
                // becomes the first key of the font map, or "Anton" if the map is empty.
                if (TextUtils.equals("no_style", makerData.id)) {
                    makerData.content.textStyle?.let { textStyle ->
                        textStyle.fontFamily = TextStyle.getBackgroundNameResIDMap().keys.firstOrNull() ?: "Anton"
                    }
                }
                styleSelectedListener?.onStyleSelected(makerData)
            }
        })
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = styleAdapter
        val bundle = arguments
        if (bundle != null) {
            val styleId = bundle.getString("styleId")
            // A null or empty styleId leaves the adapter's selection unchanged.
            if (!StringUtils.isEmpty(styleId) && styleId != null) {
                styleAdapter.setSelectedStyleId(styleId)
            }
        }

        getBinding.editDone.setOnClickListener {
            EventTracker.logEvent("DIYMaker_Style_Done_Click")
            doneClickListener?.invoke()
        }
    }

    fun scrollToTop() {
        // Jumps to the first item without animation.
        layoutManager.scrollToPosition(0)
    }

    fun selectStyle(styledId: String?) {
        // A null id is passed to the adapter as an empty string.
        styleAdapter.setSelectedStyleId(styledId ?: "")
    }

    companion object
}
