/*
 * Shows a vertical, paged list of online sticker packs for one tag, titled with a caller-supplied
 * text. onCreate passes the tag to the view model, and onViewCreated wires the list and then
 * collects the view model's packs into the paging adapter. Pull-to-refresh and the footer's retry
 * both act on that adapter, and opens and item clicks are logged with the tag as the portal.
 */
package sticker.pack.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.TagPackBinding
import app.emotion.EmotionLoadStateAdapter
import beldetro.BeldeTro
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TagPackFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so view code reaches it through safe
     * calls.
     */
    private var binding: TagPackBinding? = null

    private var tag: String = ""
    private var text: String = ""
    private val adapter = OnlineStickerPackAdapter()
    private val viewModel by viewModels<StickerPackViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are required: a missing "tag" or "text" string throws here. The keyword
        // is set before onViewCreated starts collecting packs.
        tag = arguments?.getString("tag")!!
        text = arguments?.getString("text")!!
        viewModel.keyword = tag
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = TagPackBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs another open event.
        arguments?.getString("tag")?.let { tag ->
            EventTracker.logEventWithParams(
                "TagPacks_Open",
                hashMapOf("portal" to tag)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observePacks()
    }

    private fun setupViews() {
        binding?.apply {
            adapter.clickListener = { stickerPack ->
                EventTracker.logEventWithParams(
                    "Packs_Online_Item_Click",
                    hashMapOf("portal" to tag).apply {
                        // Only report the strategy when the pack has one
                        stickerPack.strategy?.takeIf { it.isNotEmpty() }
                            ?.let { "strategy" to it }?.let { put(it.first, it.second) }
                    }
                )
                BeldeTro.openStickerPack(requireActivity(), stickerPack, "TagPacks")
            }

            // The spinner is cleared in observePacks when the next packs emission arrives, not
            // when refresh() returns.
            swipeRefreshLayout.setOnRefreshListener {
                refreshPacks()
            }

            commonTitle.setTitleText(text)
            commonTitle.backView.setOnClickListener { onBackClicked(it) }

            contentList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The footer shows the adapter's load state, and its retry action re-runs the failed
            // page load.
            contentList.adapter = adapter.withLoadStateFooter(EmotionLoadStateAdapter {
                adapter.retry()
            })
        }

    }

    /**
     * Finishes the whole host activity rather than only leaving this fragment.
     */
    private fun onBackClicked(it: View) {
        requireActivity().finish()
    }

    private fun observePacks() {
        // Scoped to the view lifecycle so collection stops with onDestroyView; collectLatest
        // cancels a pending submitData when newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.packs.collectLatest {
                binding?.swipeRefreshLayout?.isRefreshing = false
                adapter.submitData(it)
            }
        }
    }

    private fun refreshPacks() {
        adapter.refresh()
    }
}
