package com.bratelio.sticker.moudle.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.binding.SearchCombineFragmentBinding
import app.search3.SearchTabConfigLoader
import app.search4.SearchAllFragment
import app.search4.SearchPackFragment
import app.search4.SearchStickerFragment
import com.bratelio.sticker.moudle.search.model.SearchTab
import com.bratelio.sticker.moudle.search.model.SearchTabConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import search.aigenerated.ui.SearchAiGeneratedFragment
import search.tagtab.SearchTagTabFragment
import search.template.SearchTemplateFragment

/**
 * The search results: one page per tab of the remote search tab config (All, Stickers, Packs,
 * AI-generated, templates, tags). The pages take the keyword from SearchViewModel; this
 * container only shows them and turns to the default tab and to the tab a "more" asks for.
 */
class SearchCombineFragment : Fragment() {
    private var binding: SearchCombineFragmentBinding? = null
    private val searchViewModel: SearchViewModel by activityViewModels()
    private val config: SearchTabConfig by lazy { SearchTabConfigLoader.loadConfig() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return SearchCombineFragmentBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val tabs = config.tabs
        binding.viewPager.offscreenPageLimit = tabs.size
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabs.size

            override fun getItem(position: Int): Fragment = pageOf(tabs[position])

            override fun getPageTitle(position: Int): CharSequence = tabs[position].name
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.currentItem = config.getDefaultIndex().coerceAtLeast(0)
        viewLifecycleOwner.lifecycleScope.launch {
            searchViewModel.getTabState().collectLatest { tab -> tab?.let { select(it) } }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun select(tab: SearchTab) {
        val index = config.getIndex(tab)
        if (index >= 0) binding?.viewPager?.currentItem = index
    }

    private fun pageOf(tab: SearchTab): Fragment = when (tab) {
        SearchTab.All -> SearchAllFragment.newInstance().apply {
            setRetryAction { select(SearchTab.Pack) }
            setLoadMoreAction { select(SearchTab.Sticker) }
        }
        SearchTab.Sticker -> SearchStickerFragment.newInstance()
        SearchTab.Pack -> SearchPackFragment.newInstance()
        SearchTab.AIGenerated -> SearchAiGeneratedFragment.newInstance()
        SearchTab.Template -> SearchTemplateFragment.newInstance()
        SearchTab.Tag -> SearchTagTabFragment()
    }
}
