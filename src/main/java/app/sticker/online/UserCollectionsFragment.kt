/*
 * Lists one user's bookmarks, whose user id travels in the fragment arguments under "user_id".
 * onCreate copies that id into the view model before the list is first collected. onViewCreated
 * connects the view model's paged flow to a BookmarkAdapter followed by a footer, while a loading
 * flag shows or hides the compose view. Swipe to refresh reloads the pages through the adapter.
 */
package app.sticker.online

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.bratelio.sticker.pojo.OnlineBookmark
import app.binding.CollectionsListBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class UserCollectionsFragment() : BaseFragment() {
    /**
     * The id is kept in arguments rather than a field, so it survives when the system recreates
     * the fragment through the no-argument constructor.
     */
    constructor(userId: String) : this() {
        arguments = Bundle().apply { putString("user_id", userId) }
    }

    /**
     * This is null outside the view's lifetime, and every use goes through ?. so calls after
     * onDestroyView do nothing.
     */
    private var binding: CollectionsListBinding? = null

    private val viewModel: UserCollectionsViewModel by viewModels()

    private val adapter by lazy {
        BookmarkAdapter(requireContext())
    }

    inner class LoadingVisibilityCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            setGroupVisible(value)
        }

        private fun setGroupVisible(visible: Boolean) {
            binding?.composeView?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the bookmark flow is collected, because the view model reads
        // keyword when it builds each paging source; a missing argument gives an empty keyword.
        viewModel.keyword = requireArguments().getString("user_id") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CollectionsListBinding.inflate(inflater, container, false)
        binding?.composeView?.setContent(ComposableSingletons.composable)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        lifecycleScope.launch {
            viewModel.getLoading().collect(LoadingVisibilityCollector())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter =
            ConcatAdapter(adapter, FooterComposeAdapter("UserCollection"))

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while RESUMED and restarts on return; the flow is cached in the
            // view model, so a restart reuses loaded pages.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.getBookmarks().collect(BookmarkCollector())
            }
        }

        binding?.swipeRefreshLayout?.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        // refresh makes the adapter reload from a new paging source, and the spinner is hidden at
        // once rather than when loading ends.
        adapter.refresh()
        binding?.swipeRefreshLayout?.setRefreshing(false)
    }


    inner class BookmarkCollector : FlowCollector<PagingData<OnlineBookmark>> {
        override suspend fun emit(value: PagingData<OnlineBookmark>) {
            adapter.submitData(value)
        }
    }

}
