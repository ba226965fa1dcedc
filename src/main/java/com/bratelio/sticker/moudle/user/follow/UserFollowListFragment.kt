/*
 * Shows a paged list of one user's followers or followed users, with pull-to-refresh, a retry
 * footer and item taps that open the tapped user by id. onCreate reads the fragment arguments and
 * passes them to the view model as the keyword and the followers flag. onViewCreated then wires
 * the RecyclerView and listeners and collects the view model's paging flow into the adapter while
 * the view exists. The binding is cleared in onDestroyView, so view code goes through
 * binding?.run.
 */
package com.bratelio.sticker.moudle.user.follow

import app.analytics.EventTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.UserFollowListBinding
import com.lokiai.facetoon.R
import beldetro.BeldeTro
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.userfollow.UserFollowAdapter
import app.userfollow.UserFollowListViewModel
import app.userfollow.UserFollowLoadStateAdapter

class UserFollowListFragment : Fragment() {

    companion object {

        fun newInstance(userId: String, following: Boolean) : UserFollowListFragment {
            val args = Bundle()
            args.putString("user_id", userId)
            args.putBoolean("following", following)
            val fragment = UserFollowListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var binding : UserFollowListBinding? = null
    private var userId = ""
    private var following = false
    private val viewModel: UserFollowListViewModel by viewModels()
    /**
     * A fragment field, so the same adapter and its loaded pages are reused when the view is
     * recreated.
     */
    private val adapter = UserFollowAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance; a missing user_id becomes an empty string before it
        // reaches the view model.
        arguments?.run {
            userId = getString("user_id") ?: ""
            following = getBoolean("following", false)
            viewModel.setKeyword(userId)
            viewModel.setFollowers(following)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = UserFollowListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()
        initData()

        // The event name follows the flag: User_Following_Page_Show when following is true,
        // otherwise User_Follower_Page_Show.
        EventTracker.logEvent("User_${if (following) "Following" else "Follower"}_Page_Show")
    }

    private fun setupList() {
        binding?.run {
            contentRv.layoutManager = LinearLayoutManager(requireContext())
            // The RecyclerView gets the wrapper returned by withLoadStateFooter, whose footer
            // retry button calls retry on the same paging adapter.
            adapter.withLoadStateFooter(UserFollowLoadStateAdapter { adapter.retry() }).let {
                contentRv.adapter = it
            }

            titleTv.setText(if (following) R.string.tips_following else R.string.tips_followers)
            refreshContainer.setOnRefreshListener { adapter.refresh() }
            backBtn.setOnClickListener { requireActivity().finish() }
            adapter.setItemClickListener {
                val label = if (following) "Following" else "Follower"
                EventTracker.logEvent("User_${label}_Item_Tap")
                BeldeTro.openUserById(requireActivity(), it.userId, label)
            }
            adapter.setFollowClickListener {

            }
        }
    }

    private fun initData() {
        // collectLatest drops an older PagingData when a newer one arrives, and the view-lifecycle
        // scope stops collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPagingData().collectLatest {
                adapter.submitData(it)
            }
        }
    }
}
