/*
 * Hosts three child fragments (search history, top words and suggested artists) in the containers
 * of a combined search layout. Clicks on history items and top words are routed into a single
 * queryListener, which gets the word together with a source tag. The children are created, given
 * their click handlers and attached through childFragmentManager in onViewCreated. refreshHistory
 * forwards to the history child so the parent can reload saved terms.
 */
package app.search.topwords

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.EventTracker
import app.binding.SearchInputCombineBinding
import com.lokiai.facetoon.R
import logging.Logger

class SearchFragment : Fragment() {

    private var binding: SearchInputCombineBinding? = null
    /**
     * Receives the clicked word and a source tag, either "history" or "topword". While it is null,
     * clicks are only logged.
     */
    var queryListener: ((String, String) -> Unit)? = null
    private val fragments = ArrayList<Fragment>()

    /**
     * Kept as a field so refreshHistory can reach it, while the other two children stay local to
     * setupChildFragments.
     */
    private var historyFragment = SearchHistoryFragment()
    private fun setupChildFragments() {
        // Handlers are assigned before the transactions commit, so they are already in place when
        // the children create their views.
        historyFragment.itemClickListener = {
            EventTracker.logEvent("Search_Suggest_History_Click")
            queryListener?.invoke(it, "history")
        }
        val topWordsFragment = TopWordsFragment().apply {
            onWordClick = {
                EventTracker.logEvent("Search_Suggest_Item_Click")
                queryListener?.invoke(it, "topword")
            }
        }
        val artistFragment = ArtistFragment()

        fragments.add(historyFragment)
        fragments.add(topWordsFragment)
        fragments.add(artistFragment)

        // Each commit is asynchronous, so the children are attached after this method returns.
        // replace swaps out whatever currently sits in each container.
        with(childFragmentManager.beginTransaction()) {
            /* parentFragmentManager 和 childFragmentManager 都是用来管理 Fragment 的 FragmentManager。
             * 它们的主要区别在于作用域和生命周期。
             * parentFragmentManager：这是一个 Fragment 的父级 FragmentManager。
             * 当你在一个 Fragment 中使用 parentFragmentManager 时，
             * 它会获取到托管该 Fragment 的 Activity 或其他 Fragment 的 FragmentManager。这意味着你可以通过它来访问更高层次的 Fragment 管理。
             * childFragmentManager：这是一个嵌套的 FragmentManager，用于管理当前 Fragment 内的子 Fragment。
             * 如果你的 Fragment 需要显示其他 Fragment（比如在 SearchFragment 内部嵌入 SearchHistoryFragment），你可以使用 childFragmentManager 来进行操作。
             */
            replace(R.id.container_history, historyFragment)
            commit()
        }
        with(childFragmentManager.beginTransaction()) {
            replace(R.id.container_top_words, topWordsFragment)
            commit()
        }
        with(childFragmentManager.beginTransaction()) {
            replace(R.id.container_artist, artistFragment)
            commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchInputCombineBinding.inflate(inflater)
        Logger.debug("SearchInputCombineFragment", "fragment lifecycle = onCreateView")
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupChildFragments()
    }

    /**
     * Does nothing until the history child has created its view, because its adapter is null
     * before then.
     */
    fun refreshHistory() {
        historyFragment.refreshHistory()
    }
}
