/*
 * Shows the user's downloaded stickers in a three-column staggered grid backed by the view model.
 * onViewCreated sets up the list and starts collectors that run only while the fragment is
 * resumed. onResume asks the view model to reload the stickers, and the new list reaches the
 * adapter through downloadedStickers. A separate loading flow shows or hides the empty-state
 * container.
 */
package app.mine2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import base.BaseFragment
import app.binding.MineDownloadTabBinding
import app.media.ViewUtils
import app.extensions.setInsetsListener
import logging.Logger
import app.media.defaultSpacing
import app.mine.MineV3ViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TalnoVanDownloadFragment : BaseFragment() {
    private val viewModel by viewModels<MineV3ViewModel>()
    private val adapter by lazy { LocalStickerAdapter() }
    /**
     * Non-null only between onCreateView and onDestroyView, so the code reaches it through safe
     * calls.
     */
    private var binding: MineDownloadTabBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = MineDownloadTabBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the reference lets the old view hierarchy
        // be freed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        Logger.d("MineDownload", "onResume")
        // Runs on every resume, so coming back to this screen refreshes the list.
        this.viewModel.getDownloadStickers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            setInsetsListener {
                // Only bottom padding is set, a fixed 56 dp, and the other sides are reset to zero
                // each time the listener fires.
                list.setPadding(0, 0, 0, ViewUtils.dpToPx(56f))
            }
            list.addItemDecoration(defaultSpacing())
            list.layoutManager =
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            list.adapter = adapter
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops when the fragment leaves RESUMED and starts again on the next
                // resume.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.loadingFlow.collectLatest {
                        emptyStickerContainer.visibility =
                            if (it) View.INVISIBLE else View.VISIBLE
                    }
                }
            }
        }
        initData()
    }

    private fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.downloadedStickers.collect {
                    Logger.d("MineDownload", "collectLatest size = ${it.size}")
                    // toList gives the adapter its own copy, and a whole-list swap has no diff, so
                    // every item is redrawn.
                    adapter.items = it.toList()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
