/*
 * Shows the user's downloaded sticker packs in a paged list, with an empty-state view and a
 * per-item menu for deleting a pack. Paging data comes from a MineV3ViewModel owned by the parent
 * fragment and is submitted to the adapter while the view exists. The adapter's load states
 * control the empty container. Deleting a pack removes its files on the IO dispatcher and then
 * refreshes the adapter, and every resume refreshes it as well.
 */
package app.mine.packdownload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventTracker
import base.BaseFragment
import app.binding.MinePackDownloadBinding
import core.AppContext
import app.media.ViewUtils
import app.extensions.setInsetsListener
import logging.Logger
import app.mine.MineV3ViewModel
import app.moremenu.MoreMenuAction
import app.moremenu.MoreMenuBottomSheetDialog
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.StickerPack
import beldetro.BeldeTro
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MinePackDownloadFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null while no view exists and
     * every use goes through a null-safe call.
     */
    private var binding: MinePackDownloadBinding? = null
    private val adapter by lazy { MinePackPagingAdapter() }
    private lateinit var mineViewModel: MineV3ViewModel

    private fun setupRecyclerView() {
        adapter.setOnMoreClickListener { _, data: StickerPack ->
            val listMenu = linkedMapOf<MoreMenuAction, () -> Unit>(
                MoreMenuAction.DELETE to {
                    val dialog = DeleteConfirmAlert()
                    dialog.onConfirm {
                        viewLifecycleOwner.lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                // Any exception from the delete is caught here, so the refresh
                                // below still runs whether or not the files were removed.
                                runCatching {
                                    PackFileUris.delete(AppContext.get(), data)
                                }
                            }
                            // Runs back on the caller's dispatcher after withContext returns, so
                            // the list reloads only once the delete attempt has finished.
                            adapter.refresh()
                        }
                        EventTracker.logEvent("Mine_Pack_Item_Delete")

                    }
                    dialog.show(childFragmentManager, "DeleteConfirmAlert")
                }
            )
            val sheet = MoreMenuBottomSheetDialog.newInstance(listMenu, "MinePack")
            sheet.show(childFragmentManager, "ListMenu")
            EventTracker.logEvent("Mine_Pack_Item_More_Tap")
        }

        adapter.setOnItemClickListener {
            BeldeTro.openStickerPack(requireActivity(), it, "Download")
        }

        binding?.let { b ->
            setInsetsListener {
                b.recyclerView.setPadding(0, 0, 0, ViewUtils.dp(56.0f))
            }
            b.recyclerView.layoutManager = LinearLayoutManager(
                requireContext()
            )

            b.recyclerView.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parent = requireParentFragment()
        // The parent fragment is the owner, so this fragment gets the same MineV3ViewModel
        // instance the parent holds; requireParentFragment throws if this fragment is not nested
        // in another fragment.
        mineViewModel = ViewModelProvider(parent)[MineV3ViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MinePackDownloadBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        Logger.log("MinePackDownload", "onResume")
        // Reloads the list from scratch on each resume.
        lifecycleScope.launch {
            adapter.refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeData()
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are children of the view-lifecycle scope, so they run concurrently
            // and are cancelled together when the view is destroyed.
            launch {
                adapter.loadStateFlow.collectLatest { loadStates ->
                    if (loadStates.refresh is LoadState.NotLoading) {
                        // Checked only after a refresh finishes without error, so the empty
                        // container keeps its previous state while loading; for example, a refresh
                        // that returns zero packs shows it.
                        val isEmpty = adapter.itemCount == 0
                        binding?.emptyPackContainer?.isVisible = isEmpty
                    }
                }
            }

            launch {
                // collectLatest cancels a still-running submitData when a newer PagingData
                // arrives, so only the latest generation feeds the adapter.
                mineViewModel.stickerPages.collectLatest { pagingData ->
                    adapter.submitData(pagingData)
                }
            }
        }
    }
}
