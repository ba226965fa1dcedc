/*
 * Lists the keyword-to-words map emitted by the view model's collectionsFlow, with an empty-state
 * view and a footer. The adapter is built on the first emission and refilled on later ones.
 * onResume and pull-to-refresh both ask the view model to fetch again, and the header opens the
 * create dialog through CollectionManager.
 */
package app.mine.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.binding.FragmentMineCollectionBinding
import app.collection.CollectionManager
import com.bratelio.sticker.moudle.main.mine.v3.child.collection.AddItem
import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionAdapter
import kotlinx.coroutines.launch
import logging.Logger

class MineCollectionFragment : BaseFragment() {

    private var binding: FragmentMineCollectionBinding? = null
    private var adapter: MineCollectionAdapter? = null
    private val viewModel by viewModels<MineCollectionsViewModel>()
    /**
     * Invoked on each item click from the adapter; only this class can set it.
     */
    var callback: (() -> Unit)? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMineCollectionBinding.inflate(inflater, container, false)

        Logger.d("MineCollection", "life state is : onCreateView")

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Logger.d("MineCollection", "life state is : onDestroyView")

        // Because adapter is null again, the next view's first emission builds a fresh adapter and
        // ConcatAdapter.
        binding = null
        adapter = null
    }

    override fun onResume() {
        super.onResume()

        viewModel.fetchCollect()

        Logger.d("MineCollection", "life state is : onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.d("MineCollection", "life state is : onViewCreated")

        binding?.swipeRefresh?.setOnRefreshListener(this::onRefresh)
        binding?.createHeader?.setOnClickListener(this::onAddClick)
        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
        }

        val footerAdapter = MineFooterAdapter()
        // Collecting in viewLifecycleOwner's scope ends collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.collectionsFlow.collect { data ->
                Logger.d("MineCollection", "collect data = $data")
                binding?.run {
                    emptyContainer.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
                    // An empty map shows the empty container and hides the create header while
                    // keeping its space.
                    createHeader.visibility = if (data.isEmpty()) View.INVISIBLE else View.VISIBLE
                }

                // The first emission attaches the adapter with the footer in a ConcatAdapter;
                // later emissions replace the items in place.
                if (adapter == null) {
                    adapter = MineCollectionAdapter(layoutInflater).also { adapter ->
                        adapter.setClickListener {
                            callback?.invoke()
                        }
                        adapter.appendItems(buildItemsFromMap(data))
                        binding?.recyclerView?.adapter = ConcatAdapter(adapter, footerAdapter)
                    }
                } else {
                    adapter?.run {
                        clearItems()
                        appendItems(buildItemsFromMap(data))
                        setFooterStatus(4)
                        notifyDataSetChanged()
                    }
                }

                // The footer shows only when the map has at least one entry.
                footerAdapter.setFooterVisible(data.isNotEmpty())
            }
        }
    }

    private fun onRefresh() {
        viewModel.fetchCollect()
        // The spinner stops at once instead of waiting for the fetch; new data arrives later
        // through collectionsFlow.
        binding?.swipeRefresh?.isRefreshing = false
    }

    private fun onAddClick(anchor: View) {
        CollectionManager.instance.showCreateDialog(parentFragmentManager)
    }

    /**
     * Each map entry becomes one AddItem, in the map's iteration order; e.g. "cat" to ["a", "b"]
     * gives an item whose SearchState has keyword "cat" and words ["a", "b"].
     */
    private fun buildItemsFromMap(map: Map<String, List<String>>): List<AddItem> {
        return map.toList().map {
            AddItem(SearchState().apply {
                keyword = it.first
                words = it.second
            })
        }
    }
}
