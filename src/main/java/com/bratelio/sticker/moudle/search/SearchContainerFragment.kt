/*
 * Runs the search screen: a text input plus three child fragments (a suggestion list, a combined
 * result view and a live word list) that the code shows and hides. Typed text, editor actions,
 * suggestion clicks, child fragment results and launch arguments all lead to search. search hides
 * the keyboard, logs events, sends a SearchActionAllTab to SearchViewModel and sets
 * FragmentShowCombine on SearchContainerViewModel. Flows collected in onViewCreated then update
 * the input and swap the visible child fragment. A banner ad is loaded in onResume, its callback
 * is unregistered and its load cancelled in onPause, and the rendered banner is destroyed in
 * onDestroy.
 */
package com.bratelio.sticker.moudle.search

import app.ads.callback.AdLoadCallback
import ads.callback.AdLoadException
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import ad.manager.AdManager
import app.ad.AdInfo
import app.ad.AdWrapper
import app.analytics.EventTracker
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lokiai.facetoon.R
import com.bratelio.sticker.http.RequestTagRecorder
import com.bratelio.sticker.moudle.search.model.SearchTab
import com.bratelio.sticker.widgets.SimpleTextWatcher
import app.binding.SearchContainerBinding
import app.media.ViewUtils as ClickUtils
import search.suggest.GaltaToViewModel
import search.suggest.SearchFragment
import search.suggest.SuggestFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import app.search.suggest.SearchSuggestFragment
import app.search.suggest.SearchSuggestViewModel
import app.media.StringUtils
import app.media.TextInputUtils
import app.media.ViewUtils

class SearchContainerFragment : Fragment() {
    private var _binding: SearchContainerBinding? = null
    /**
     * Throws if read while _binding is null, so it is valid only between onCreateView and
     * onDestroyView. Asynchronous code such as launchBannerAd reads _binding directly instead.
     */
    private val binding get() = _binding!!
    /**
     * Holds the last banner rendered by launchBannerAd, so onDestroy can pass it to
     * AdPopupRenderer.destroy. It stays null if no banner was ever shown.
     */
    private var bannerAd: AdWrapper? = null

    private lateinit var style: SearchStyle

    private var resultFragment = SearchCombineFragment()
    private lateinit var searchSuggestFragment: SearchSuggestFragment
    private val galtaToFragment = SearchFragment()

    /**
     * All four view models are scoped to the host activity, so other fragments of that activity
     * that ask for the same type share these instances and their state.
     */
    private val inputViewModel by activityViewModels<GaltaToViewModel>()
    private val suggestViewModel by activityViewModels<SearchViewModel>()
    private val actionViewModel by activityViewModels<SearchContainerViewModel>()
    private val historyViewModel by activityViewModels<SearchSuggestViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires KEY_STYLE in the arguments, as newInstance always puts it. With no arguments or
        // no such entry, the cast throws.
        style = arguments?.getSerializable(KEY_STYLE) as SearchStyle
        Logger.log(TAG, "onCreate: $style")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = SearchContainerBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroy() {
        AdPopupRenderer.destroy(bannerAd)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        AdManager.getInstance().unregisterCallback(adListener)
        AdManager.getInstance().cancelLoad(AdConfig.createAdInfo("sb1"))
    }

    override fun onResume() {
        super.onResume()
        loadBannerAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        handleSearchArguments()

        // Empty keywords are skipped. Each non-empty one is recorded as a sticker tag under
        // "search" and passed to historyViewModel with true.
        lifecycleScope.launch {
            suggestViewModel.keyWordState.collectLatest { key ->
                if (key.isNotEmpty()) {
                    RequestTagRecorder.addStickerTags(requireContext(), "search", listOf(key))
                    historyViewModel.recordKeywordWithLoadSuggest(key, true)
                }
            }
        }
        //是否显示实时sugguest list
        lifecycleScope.launch {
            // Runs only while the fragment is resumed. Each emission shows or hides the live word
            // list at once through a synchronous commit.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                inputViewModel.needShowGaltaTo.collectLatest { show ->
                    childFragmentManager.beginTransaction().apply {
                        if (show) {
                            show(galtaToFragment)
                        } else {
                            hide(galtaToFragment)
                        }
                    }.commitNowAllowingStateLoss()
                }
            }
        }
        //关键词List选词之后的回调
        viewLifecycleOwner.lifecycleScope.launch {
            // All three search action kinds are handled the same way: the chosen word goes into
            // the input, focus is dropped and the live word list is hidden.
            suggestViewModel.actionState.collectLatest {
                when (it) {
                    SearchAction.SearchActionInit -> {}
                    is SearchAction.SearchActionSingleTab -> {
                        binding.searchInput.setText(it.keyWord)
                        binding.searchInput.clearFocus()
                        inputViewModel.setNeedShowGaltaTo(false)
                    }
                    is SearchAction.SearchActionAllTab -> {
                        binding.searchInput.setText(it.keyWord)
                        binding.searchInput.clearFocus()
                        inputViewModel.setNeedShowGaltaTo(false)
                    }
                    is SearchAction.SearchActionSomeTabs -> {
                        binding.searchInput.setText(it.keyWord)
                        binding.searchInput.clearFocus()
                        inputViewModel.setNeedShowGaltaTo(false)
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Swaps between the result view and the suggestion list. Each swap is guarded by
                // isAdded, because the suggestion list is only added in WITH_SUGGEST style. In
                // other styles, FragmentShowSuggest therefore only hides the results.
                actionViewModel.state.collectLatest {
                    Logger.log(TAG, "onViewCreated:  + fragmentShowedState collect  $it")
                    when (it) {
                        FragmentShowState.FragmentShowStateInit -> {}
                        FragmentShowState.FragmentShowCombine -> {
                            inputViewModel.setNeedShowGaltaTo(false)
                            childFragmentManager.beginTransaction().apply {
                                if (resultFragment.isAdded) {
                                    show(resultFragment)
                                }
                                if (searchSuggestFragment.isAdded) {
                                    hide(searchSuggestFragment)
                                }
                            }.commitNowAllowingStateLoss()
                        }
                        FragmentShowState.FragmentShowSuggest -> {
                            inputViewModel.setNeedShowGaltaTo(false)
                            childFragmentManager.beginTransaction().apply {
                                if (resultFragment.isAdded) {
                                    hide(resultFragment)
                                }
                                if (searchSuggestFragment.isAdded) {
                                    show(searchSuggestFragment)
                                }
                            }.commitNowAllowingStateLoss()
                        }
                        FragmentShowState.FragmentShowStyle -> {

                        }
                    }
                }
            }
        }
    }

    private fun initView() {
        // Created once per fragment instance, so a recreated view reuses the same child. It
        // receives this fragment's arguments, and a click on an item fills the input, hides the
        // keyboard and searches with the clicked portal and no default tab.
        if (!::searchSuggestFragment.isInitialized) searchSuggestFragment = SearchSuggestFragment().apply {
            arguments = this@SearchContainerFragment.arguments

            onItemClick = { key, portal ->
                binding.searchInput.apply {
                    setText(key)
                    clearFocus()
                    TextInputUtils.hideKeyboard(activity, listOf(this))
                }
                search(key, portal, null)
            }
        }

        Logger.log(TAG, "initView: style :$style is open input suggest ${SuggestFeature.enabled}")
        // The suggestion list is added only in WITH_SUGGEST style, and it starts visible.
        if (style == SearchStyle.WITH_SUGGEST && !searchSuggestFragment.isAdded) {
            childFragmentManager.beginTransaction().apply {
                Logger.log(TAG, "initView: add sugggestFra ")
                add(R.id.container, searchSuggestFragment, "javaClass")
            }.commitNowAllowingStateLoss()
        }

        // The result view is always added, but hidden until the FragmentShowCombine state shows
        // it.
        if (!resultFragment.isAdded) childFragmentManager.beginTransaction().apply {
            add(binding.container.id, resultFragment, "javaClass")
            hide(resultFragment)
        }.commitNowAllowingStateLoss()

        // 输入联想开关
        if (SuggestFeature.enabled) {
            if (!galtaToFragment.isAdded) childFragmentManager.beginTransaction().apply {
                add(binding.container.id, galtaToFragment, "javaClass")
                hide(galtaToFragment)
            }.commitNowAllowingStateLoss()
            bindGaltaTo(binding)
        }

        binding.searchInput.apply {
            // Any editor action searches the current text with portal "active". The listener
            // returns search's result, which is false for blank text.
            setOnEditorActionListener { v, actionId, event ->
                search(binding.searchInput.text?.toString(), "active", null)
            }

            setOnFocusChangeListener { view, hasFocus ->
                Logger.log(TAG, "setOnFocusChangeListener: $hasFocus")
                // Gaining focus with at least 2 characters fetches and shows the word list. For
                // example, "ab" fetches, while "a" or losing focus hides it.
                if (hasFocus && text.length >= 2) {
                    inputViewModel.fetchWords(text.toString())
                    inputViewModel.setNeedShowGaltaTo(true)
                } else {
                    inputViewModel.setNeedShowGaltaTo(false)
                }
            }
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    Logger.log(TAG, "afterTextChanged: ${binding.searchInput.text.isNullOrBlank()}")
                    // Clearing the text (blank counts as cleared) hides the clear button and
                    // returns to the suggestion state. The clear button is shown only in
                    // WITH_SUGGEST style.
                    if (binding.searchInput.text.isNullOrBlank()) {
                        binding.searchInputClear.visibility = View.INVISIBLE
                        actionViewModel.setFragmentShowedState(FragmentShowState.FragmentShowSuggest)
                    } else {
                        if (style == SearchStyle.WITH_SUGGEST) {
                            binding.searchInputClear.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs only when galtaToFragment was added, which happens only when
                    // SuggestFeature.enabled. Below 2 characters the word list is reset instead of
                    // fetched.
                    if (galtaToFragment.isAdded) {
                        Logger.log(TAG, "onTextChanged: $count $s")
                        if (binding.searchInput.text.length >= 2) {
                            inputViewModel.fetchWords(s.toString())
                            inputViewModel.setNeedShowGaltaTo(true)
                        } else if (binding.searchInput.text.length < 2) {
                            inputViewModel.resetWords()
                        }
                    }
                }
            })
        }

        // Empties the input and goes back to the suggestion state. Setting "" also triggers
        // afterTextChanged, which sets the same state again.
        binding.searchInputClear.setOnClickListener {
            binding.searchInput.apply {
                setText("")
                clearFocus()
            }
            inputViewModel.setNeedShowGaltaTo(false)
            actionViewModel.setFragmentShowedState(FragmentShowState.FragmentShowSuggest)
        }

        binding.searchBarBack.setOnClickListener {
            // Ignores repeated taps through isFastClick and does nothing once the activity is
            // reported dead.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            if (ViewUtils.isActivityDead(activity)) return@setOnClickListener
            EventTracker.logEvent("Search_Exit")
            TextInputUtils.hideKeyboard(activity, listOf(binding.searchInput))
            requireActivity().onBackPressed()
        }

        // 自动进入键盘输入
        TextInputUtils.showKeyboardForView(context, binding.searchInput)
    }

    /**
     * Returns true when it consumed the back press. That happens only in WITH_SUGGEST style while
     * the result view is visible, and it clears the input and returns to the suggestion list.
     * Otherwise it returns false and changes nothing.
     */
    fun handleBackPressed(): Boolean {
        if (style == SearchStyle.WITH_SUGGEST && !resultFragment.isHidden) {
            binding.searchInput.setText("")
            binding.searchInput.clearFocus()
            actionViewModel.setFragmentShowedState(FragmentShowState.FragmentShowSuggest)
            return true
        }
        return false
    }

    private fun bindGaltaTo(binding: SearchContainerBinding) {
        // Result sent from galtaToFragment. The picked word is searched with portal
        // "Associate" and the defaultTab from arguments.
        childFragmentManager.setFragmentResultListener("galtaToClick", this) { _, args ->
            args.getString("galtaToClickValue")?.let {
                binding.searchInput.setText(it)

                //点击联想词后触发搜索
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    search(it, "Associate", arguments?.getSerializable("defaultTab", SearchTab::class.java))
                } else {
                    search(it, "Associate", arguments?.getSerializable("defaultTab") as? SearchTab)
                }
            }
        }
    }

    /**
     * Returns false without side effects for a null or blank keyword. Otherwise, it drops focus,
     * hides the word list and keyboard, then logs "Search_Result_Show", where any portal other
     * than PDTag, SDTag or SLCard is reported as "Other" (for example, "active" becomes "Other").
     */
    private fun search(keyword: String?, portal: String?, defaultTab: SearchTab?): Boolean {
        if (keyword.isNullOrBlank()) return false
        EventTracker.logEventWithParams("Search_Input_Action", mapOf("portal" to (portal ?: "unknown")))
        binding.searchInput.clearFocus()
        inputViewModel.setNeedShowGaltaTo(false)
        TextInputUtils.hideKeyboard(activity, listOf(binding.searchInput))
        EventTracker.logEventWithParams("Search_Result_Show", mapOf("portal" to when (portal) {
            "PDTag" -> "PDTag"
            "SDTag" -> "SDTag"
            "SLCard" -> "SLCard"
            else -> "Other"
        }))
        //默认 搜索全部
        suggestViewModel.setDefaultTab(defaultTab)
        suggestViewModel.sendRefreshAction(SearchAction.SearchActionAllTab(keyword))
        // Switches to the result view through the state collector in onViewCreated. That collector
        // runs only while the fragment is resumed.
        actionViewModel.setFragmentShowedState(FragmentShowState.FragmentShowCombine)
        return true
    }

    private fun handleSearchArguments() {
        // Runs a search at startup when the arguments carry a keyword. If no portal was stored, it
        // defaults to "portal".
        val keyword = arguments?.getString("searchWord")
        if (StringUtils.isEmpty(keyword)) return
        binding.searchInput.apply {
            setText(keyword)
            clearFocus()
        }
        val portal = arguments?.getString("portal") ?: "portal"
        val defaultTab = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("defaultTab", SearchTab::class.java)
        } else {
            arguments?.getSerializable("defaultTab") as? SearchTab
        }
        search(keyword, portal, defaultTab)
    }

    private fun loadBannerAd() {
        // Registers the listener before loading, so callbacks for this load reach adListener.
        // onPause removes it again and cancels the same ad info.
        val adInfo = AdConfig.createAdInfo("sb1")
        AdManager.getInstance().registerCallback(adInfo, adListener)
        AdManager.getInstance().loadAd(adInfo, 0, AdConfig.loadParams())
    }

    /**
     * A field rather than a local, so onPause unregisters the same instance that loadBannerAd
     * registered.
     */
    private val adListener = object : AdLoadCallback() {
        override fun onAdDisplayed(adInfo: AdInfo, isVisibleToUser: Boolean, e: AdLoadException) {
            if (isVisibleToUser) {

            } else {
                Logger.log(TAG, "onAdLoadFailed: ${adInfo.pid}")
                // When the ad is reported not visible to the user, the same ad info is loaded
                // again with 2000 as the delay argument.
                AdManager.getInstance().loadAd(adInfo, 2000, AdConfig.loadParams())
            }
        }

        override fun onAdLoaded(adWrapper: AdWrapper) {
            AdManager.getInstance().refreshAd(AdConfig.createAdInfo("sb1"))
        }

        override fun onAdDismissed(adInfo: AdInfo, adWrapper: AdWrapper, fromUser: Boolean) {
            launchBannerAd(adWrapper)
        }
    }

    /**
     * Runs on the main thread within the view lifecycle. It returns early if the fragment is
     * detached, the view is gone or adView is disabled.
     */
    private fun launchBannerAd(adWrapper: AdWrapper) = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        if (!isAdded) return@launch

        // 视图可能已销毁，binding 需重新判空
        val binding = _binding
        if (binding == null || !binding.adView.isEnabled) {
            return@launch
        }
        bannerAd = adWrapper
        val adView = binding.adView
        // Clears any earlier banner, shows the ad and search icon, and hides the loading and
        // placeholder views before rendering the new banner into adView.
        adView.removeAllViews()
        adView.visibility = View.VISIBLE
        binding.searchIcon.visibility = View.VISIBLE
        binding.adLoading.visibility = View.GONE
        binding.adPlaceholder.visibility = View.GONE

        val customLayout = View.inflate(requireContext(), R.layout.ads_banner_content, null)
        AdPopupRenderer.render(requireContext(), adView, customLayout, adWrapper, "sb1")
    }

    companion object {
        private const val TAG = "SearchContainerFr"
        private const val KEY_STYLE = "searchStyle"
        /**
         * Always stores the portal and style. The keyword and default tab are stored only when
         * non-null, so handleSearchArguments skips the startup search when no keyword is given.
         */
        fun newInstance(keyword: String?, portal: String, defaultTab: SearchTab?, style: SearchStyle) = SearchContainerFragment()
                .apply {
                    val bundle = Bundle().apply {
                        keyword?.let {
                            putString("searchWord", it)
                        }
                        putString("portal", portal)
                        defaultTab?.let {
                            putSerializable("defaultTab", it)
                        }
                        putSerializable(KEY_STYLE, style)
                    }
                    arguments = bundle
                }
    }
}
