/*
 * Runs a search screen that swaps between three child pages stacked in one container (an input and
 * history page, a style suggestion page and a combined results page), plus an optional overlay of
 * typed-ahead suggestions. Which page is visible is driven by the state flow of
 * SearchContainerViewModel: callers set a FragmentShowState, and the collector in initData hides
 * and shows the children and records the matching SearchFragmentState in the companion field that
 * the cancel button, back handling and keyboard observer read. Searches go through startSearch,
 * which logs events, sends the keyword to SearchViewModel and switches to the results page;
 * SearchViewModel's keyword flow then records the keyword in history. A real search bar and a fake
 * search bar trade visibility. When the keyboard closes, the code decides what to do from
 * hideKeyboardReason, pendingKeyboardOpen and cancelEnabled, which onResume and the user actions
 * keep up to date.
 */
package app.search.topwords

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import com.lokiai.facetoon.R
import com.bratelio.sticker.http.RequestTagRecorder
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.moudle.search.FragmentShowState
import com.bratelio.sticker.moudle.search.SearchAction
import com.bratelio.sticker.moudle.search.SearchCombineFragment
import com.bratelio.sticker.moudle.search.SearchContainerViewModel
import com.bratelio.sticker.moudle.search.SearchViewModel
import com.bratelio.sticker.moudle.search.model.SearchTab
import com.bratelio.sticker.widgets.SimpleTextWatcher
import app.binding.StyleSearchContainerBinding
import app.media.TextInputUtils
import app.analytics.EventTracker
import app.sticker.api.SearchApi
import app.keyboard.KeyboardVisibility
import logging.Logger
import search.suggest.SearchFragment as GaltaToFragment
import search.suggest.GaltaToViewModel
import search.suggest.SuggestFeature
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale

class StyleSearchContainerFragment : BaseFragment() {
    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance of this fragment and
         * outlives any single view. It starts at SEARCH_SUGGEST, which matches the input page that
         * setupViews shows first.
         */
        private var curFragment = SearchFragmentState.SEARCH_SUGGEST

        fun getState(): SearchFragmentState {
            return curFragment
        }
        /**
         * In this file it is called only from the state collector, and only after the target child
         * is confirmed added.
         */
        fun setState(state: SearchFragmentState) {
            curFragment = state
            Logger.debug("StyleSearchContainerFragment", "curFragment =" + curFragment)
        }
    }

    /**
     * Records why the keyboard was last hidden. The delayed callback in observeKeyboard skips its
     * own hide when the reason is START_SEARCH or CANCEL, and resets it to NONE. BACK and NONE let
     * the callback run.
     */
    enum class KeyboardHideReason {
        NONE, // 不隐藏键盘
        START_SEARCH, // 开始搜索
        CANCEL, // 取消时
        BACK, // 按下后退
    }

    /**
     * Mirrors which child page is showing. Cancel and back choose their behaviour from this value.
     */
    enum class SearchFragmentState {
        SEARCH_COMBINE,
        SEARCH_SUGGEST,
        STYLE_SUGGEST,
    }

    /**
     * All three view models are scoped to the activity, so child fragments and the host activity
     * share the same instances and flows.
     */
    private val searchViewModel: SearchViewModel by activityViewModels()
    private val suggestViewModel by activityViewModels<GaltaToViewModel>()
    private val styleSearchViewModel: SearchContainerViewModel by activityViewModels()

    private var _binding: StyleSearchContainerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * which also applies to posted runnables and listeners that use it.
     */
    private val binding: StyleSearchContainerBinding get() = _binding!!

    /**
     * Three states set by toggleKeyboardFlag: null before the first resume, true after the first
     * onResume, and false from the second onResume onward. observeKeyboard acts on the false
     * value.
     */
    private var pendingKeyboardOpen: Boolean? = null
    private var hideKeyboardReason = KeyboardHideReason.NONE

    /**
     * Refreshed on every onResume. It is true only when the host is StyleActivity and
     * selectedPosition is 1. observeKeyboard clears it after consuming one keyboard close.
     */
    private var cancelEnabled = false

    private lateinit var searchInputCombineFragment: SearchFragment
    private lateinit var searchCombineFragment: SearchCombineFragment
    private lateinit var styleSearchSuggestFragment: StyleSearchSuggestFragment
    private lateinit var galtaToFragment: GaltaToFragment

    override fun onResume() {
        super.onResume()
        // Only updates flags. The cancel flag is read again before the toggle, so both reflect
        // this resume.
        updateCancelEnabled()
        toggleKeyboardFlag()
        Logger.debug("StyleSearchContainerFragment", "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initData, because the collectors there touch the lateinit child
        // fragments that initFragments assigns. It also commits them with commitNow, so their
        // isAdded checks already return true.
        setupViews()
        initData()

        observeKeyboard(view)
    }

    /**
     * Reuses a child the FragmentManager already holds under the class-name tag, and creates one
     * only when none is found. Listeners are attached inside apply on both reused and newly
     * created instances.
     */
    private fun initFragments() {
        // The found fragment is cast to a nullable type, so a missing tag falls through to a new
        // instance instead of throwing.
        searchCombineFragment = childFragmentManager
            .findFragmentByTag(SearchCombineFragment::class.java.name)
                as SearchCombineFragment? ?: SearchCombineFragment()

        styleSearchSuggestFragment = (childFragmentManager
            .findFragmentByTag(StyleSearchSuggestFragment::class.java.name)
                as StyleSearchSuggestFragment?
            ?: StyleSearchSuggestFragment()).apply {
                // A word picked on the style page swaps the fake bar for the real bar before the
                // search starts, because the style page is shown while the fake bar is visible.
                this.setOnSuggestClickListener { word, trackPortal ->
                    binding.fakeSearchBar.visibility = View.GONE
                    binding.searchBar.visibility = View.VISIBLE
                    binding.searchInput.apply {
                        setText(word)
                        clearFocus()
                        TextInputUtils.hideKeyboard(activity, listOf(this))
                    }
                    startSearch(word, trackPortal, null)
                }
            }

        galtaToFragment = childFragmentManager
            .findFragmentByTag(GaltaToFragment::class.java.name)
                as GaltaToFragment? ?: GaltaToFragment()

        searchInputCombineFragment = (childFragmentManager
            .findFragmentByTag(SearchFragment::class.java.name)
                as SearchFragment?
            ?: SearchFragment()).apply {
                // The input page reports a chosen history or suggestion word here. The word is put
                // into the box and searched with the given portal and no tab.
                this.queryListener = { word, trackPortal ->
                    binding.searchInput.apply {
                        setText(word)
                        clearFocus()
                        TextInputUtils.hideKeyboard(activity, listOf(this))
                    }
                    startSearch(word, trackPortal, null)
                }
            }
    }

    private fun setupViews() {
        initFragments()
        // All three pages are added with their class-name tags, the same tags initFragments looks
        // up, so a recreated view reuses the existing children instead of stacking duplicates.
        // Only the input page is left visible.
        childFragmentManager.beginTransaction().apply {
            if (!searchInputCombineFragment.isAdded) add(R.id.container, searchInputCombineFragment, SearchFragment::class.java.name)
            if (!styleSearchSuggestFragment.isAdded) add(R.id.container, styleSearchSuggestFragment, StyleSearchSuggestFragment::class.java.name)
            if (!searchCombineFragment.isAdded) add(R.id.container, searchCombineFragment, SearchCombineFragment::class.java.name)
            hide(styleSearchSuggestFragment)
            hide(searchCombineFragment)
            show(searchInputCombineFragment)
            commitNow()
        }
        // The overlay is added only when the feature is enabled. Without it, galtaToFragment stays
        // unadded, and onTextChanged returns at its isAdded check.
        if (SuggestFeature.enabled) {
            childFragmentManager.beginTransaction().run {
                if (!galtaToFragment.isAdded) add(binding.container.id, galtaToFragment, GaltaToFragment::class.java.name)
                hide(galtaToFragment)
                commitNowAllowingStateLoss()
            }
            listenGaltaToClick(binding)
        }
        binding.searchInput.apply {

            // Returns the result of startSearch, so the editor action counts as consumed only when
            // the text is not blank.
            setOnEditorActionListener { _, _, _ ->
                startSearch(binding.searchInput.text.toString(), "active", null)
            }

            setOnFocusChangeListener { _, hasFocus ->
                Logger.debug("StyleSearchContainerFragment", "setOnFocusChangeListener: $hasFocus")
                // Needs both focus and at least 2 characters. For example, focusing on "a" hides
                // the overlay, while focusing on "ab" fetches words for "ab" and shows it.
                if (hasFocus && this.text.length >= 2) {
                    suggestViewModel.fetchWords(this.text.toString())
                    suggestViewModel.setNeedShowGaltaTo(true)
                } else {
                    suggestViewModel.setNeedShowGaltaTo(false)
                }
            }

            addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    val text = binding.searchInput.text
                    // INVISIBLE instead of GONE keeps the clear button's space, so the layout does
                    // not shift as text appears.
                    binding.searchInputClear.visibility =
                        if (text.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Skipped entirely when the overlay was never added, which is the case when
                    // SuggestFeature is disabled.
                    if (!galtaToFragment.isAdded)
                        return

                    Logger.debug("StyleSearchContainerFragment", "onTextChanged: $count $s")
                    // Typing to "ca" fetches words and shows the overlay. Deleting back to "c"
                    // only resets the words and leaves the show flag unchanged.
                    if (binding.searchInput.text.length >= 2) {
                        suggestViewModel.fetchWords(s.toString())
                        suggestViewModel.setNeedShowGaltaTo(true)
                    } else if (binding.searchInput.text.length < 2) {
                        suggestViewModel.resetWords()
                    }
                }

            })
        }

        // Empties the box, drops focus and hides the overlay. The keyboard is not touched here.
        binding.searchInputClear.setOnClickListener {
            binding.searchInput.apply {
                setText("")
                this.clearFocus()
                suggestViewModel.setNeedShowGaltaTo(false)
            }
        }

        // Reveals the real bar, focuses it, opens the keyboard, places the cursor at the end and
        // returns to the input page. The reason is set to NONE, so the next keyboard close goes
        // through the delayed check.
        binding.fakeSearchBar.setOnClickListener {
            binding.searchBar.visibility = View.VISIBLE
            binding.fakeSearchBar.visibility = View.GONE
            binding.searchInput.let {
                it.requestFocus()
                TextInputUtils.showKeyboardForView(it.context, it)
                moveCursorToEnd(it)
            }
            styleSearchViewModel.setFragmentShowedState(FragmentShowState.FragmentShowSuggest)
            setHideKeyboardReason(KeyboardHideReason.NONE)
        }

        // Always clears the text, hides the keyboard and hides the overlay first. From the input
        // page it returns to the style page behind the fake bar. From the results page or the
        // style page it goes back to the input page.
        binding.cancel.setOnClickListener {
            binding.searchInput.let {
                it.setText("")
                it.clearFocus()
                TextInputUtils.hideKeyboard(activity, listOf(it))

                //隐藏输入联想
                suggestViewModel.setNeedShowGaltaTo(false)

                when (curFragment) {
                    SearchFragmentState.SEARCH_COMBINE -> {
                        onBackAction()
                    }

                    SearchFragmentState.SEARCH_SUGGEST -> {
                        showFakeSearchBar()
                    }

                    else -> {
                        onBackAction()
                    }
                }
            }
        }
    }

    private fun moveCursorToEnd(editText: EditText?) {
        // Placing the selection at the text length puts the cursor after the last character. For
        // "cat", the position is 3.
        editText?.let { editText.setSelection(editText.text.toString().length) }
    }

    /**
     * Marks the reason as BACK, switches to the input page, reopens the keyboard and asks the
     * input page to reload its history.
     */
    private fun onBackAction() {
        setHideKeyboardReason(KeyboardHideReason.BACK)
        styleSearchViewModel.setFragmentShowedState(FragmentShowState.FragmentShowSuggest)
        TextInputUtils.showKeyboardForView(context, binding.searchInput)
        searchInputCombineFragment.refreshHistory()
    }

    private fun showFakeSearchBar() {
        // CANCEL makes the next delayed keyboard check return early instead of hiding again.
        setHideKeyboardReason(KeyboardHideReason.CANCEL)
        styleSearchViewModel.setFragmentShowedState(FragmentShowState.FragmentShowStyle)
        binding.let {
            it.fakeSearchBar.visibility = View.VISIBLE
            it.searchBar.visibility = View.GONE
        }
    }

    private fun initData() {

        //历史
        viewLifecycleOwner.lifecycleScope.launch {
            // Every non-empty keyword is recorded as a "search" tag and in the search history. This
            // runs on the view's lifecycleScope without repeatOnLifecycle, so it is not tied to RESUMED.
            searchViewModel.keyWordState.collectLatest {
                // Empty keywords, such as a reset value, are neither tagged nor recorded.
                if (it.isNotEmpty()) {
                    RequestTagRecorder.addStickerTags(requireContext(), "search", listOf(it))
                    SearchApi.recordSearchKeyword(it)
                }

            }
        }

        //监听联想列表的显示和隐藏
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and restarts on return, so the latest
            // show or hide value is applied again after a pause.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                suggestViewModel.needShowGaltaTo.collectLatest {
                    // commitNowAllowingStateLoss applies the change at once and does not throw if
                    // the state has already been saved.
                    childFragmentManager.beginTransaction().run {
                        if (it) {
                            show(galtaToFragment)
                        } else {
                            hide(galtaToFragment)
                        }
                        commitNowAllowingStateLoss()
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each of the three refresh actions puts its keyword into the box, drops focus and
            // hides the overlay. Any other action is ignored. This collector is not gated by
            // repeatOnLifecycle.
            searchViewModel.actionState.collectLatest { action ->
                when (action) {
                    is SearchAction.SearchActionAllTab -> {
                        binding.searchInput.let {
                            it.setText(action.keyWord)
                            it.clearFocus()
                            suggestViewModel.setNeedShowGaltaTo(false)
                        }
                    }
                    is SearchAction.SearchActionSomeTabs -> {
                        binding.searchInput.let {
                            it.setText(action.keyWord)
                            it.clearFocus()
                            suggestViewModel.setNeedShowGaltaTo(false)
                        }
                    }
                    is SearchAction.SearchActionSingleTab -> {
                        binding.searchInput.let {
                            it.setText(action.keyWord)
                            it.clearFocus()
                            suggestViewModel.setNeedShowGaltaTo(false)
                        }
                    }
                    else -> {}
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each branch hides the overlay, builds one transaction that touches only children
                // that are added, and commits it at once. curFragment changes only when the target
                // child is added. The style and input pages show the activity's hover card, and
                // the results page hides it.
                styleSearchViewModel.state.collectLatest { show ->
                    Logger.debug("StyleSearchContainerFragment", "onViewCreated:  + fragmentShowedState collect  $show")
                    when (show) {
                        FragmentShowState.FragmentShowStyle -> {
                            suggestViewModel.setNeedShowGaltaTo(false)
                            val styleTransaction = childFragmentManager.beginTransaction()
                            if (searchCombineFragment.isAdded) {
                                styleTransaction.hide(searchCombineFragment)
                            }
                            if (styleSearchSuggestFragment.isAdded) {
                                styleTransaction.show(styleSearchSuggestFragment)
                                setState(SearchFragmentState.STYLE_SUGGEST)
                            }
                            if (searchInputCombineFragment.isAdded) {
                                styleTransaction.hide(searchInputCombineFragment)
                            }
                            styleTransaction.commitNowAllowingStateLoss()
                            if(this@StyleSearchContainerFragment.context is StyleActivity) {
                                (this@StyleSearchContainerFragment.context as StyleActivity).showHoverCard()
                            }
                        }
                        FragmentShowState.FragmentShowSuggest -> {
                            suggestViewModel.setNeedShowGaltaTo(false)
                            val suggestTransaction = childFragmentManager.beginTransaction()
                            if (searchCombineFragment.isAdded) {
                                suggestTransaction.hide(searchCombineFragment)
                            }
                            if (styleSearchSuggestFragment.isAdded) {
                                suggestTransaction.hide(styleSearchSuggestFragment)
                            }
                            if (searchInputCombineFragment.isAdded) {
                                suggestTransaction.show(searchInputCombineFragment)
                                setState(SearchFragmentState.SEARCH_SUGGEST)
                            }
                            suggestTransaction.commitNowAllowingStateLoss()
                            if(this@StyleSearchContainerFragment.context is StyleActivity) {
                                (this@StyleSearchContainerFragment.context as StyleActivity).showHoverCard()
                            }
                        }
                        FragmentShowState.FragmentShowCombine -> {
                            suggestViewModel.setNeedShowGaltaTo(false)
                            val suggestTransaction = childFragmentManager.beginTransaction()
                            if (searchCombineFragment.isAdded) {
                                suggestTransaction.show(searchCombineFragment)
                                setState(SearchFragmentState.SEARCH_COMBINE)
                            }
                            if (styleSearchSuggestFragment.isAdded) {
                                suggestTransaction.hide(styleSearchSuggestFragment)
                            }
                            if (searchInputCombineFragment.isAdded) {
                                suggestTransaction.hide(searchInputCombineFragment)
                            }
                            suggestTransaction.commitNowAllowingStateLoss()
                            if(this@StyleSearchContainerFragment.context is StyleActivity) {
                                (this@StyleSearchContainerFragment.context as StyleActivity).hideHoverCard()
                            }
                        }
                        else -> {

                        }
                    }
                }

            }
        }
    }

    /**
     * Only keyboard close events are acted on. Open events return immediately.
     */
    private fun observeKeyboard(keyboardInsetsView: View) {
        activity?.let {
            KeyboardVisibility.observe(it) { isOpen ->
                Logger.debug("StyleSearchContainerFragment", "is keyboard show $isOpen")
                if (isOpen) return@observe
                // On the input page, once both flags allow it, the first keyboard close is
                // consumed: cancelEnabled is cleared and no delayed hide is scheduled.
                // cancelEnabled becomes true again only after a later onResume on position 1.
                if (cancelEnabled) {
                    if (pendingKeyboardOpen == false && curFragment == SearchFragmentState.SEARCH_SUGGEST) {
                        cancelEnabled = false
                        pendingKeyboardOpen = false
                        Logger.debug("StyleSearchContainerFragment", "open keyboard")
                        return@observe
                    }
                }
                // hideKeyboardReason is read when the 300 ms delay ends, not when the keyboard
                // closed, so a reason set in between still counts.
                keyboardInsetsView.postDelayed(
                    {
                        // START_SEARCH and CANCEL are consumed once. They are reset to NONE here,
                        // so only the following close would reach the hide below.
                        if (hideKeyboardReason == KeyboardHideReason.START_SEARCH
                            || hideKeyboardReason == KeyboardHideReason.CANCEL
                        ) {
                            Logger.debug("StyleSearchContainerFragment", "hideKeyboardReason = $hideKeyboardReason")
                            setHideKeyboardReason(KeyboardHideReason.NONE)
                            return@postDelayed
                        }

                        if (activity is StyleActivity) {
                            try {
                                // On position 1 of StyleActivity, the keyboard is hidden again for
                                // the search input. Any exception from reading the position or
                                // hiding is logged and swallowed.
                                if ((activity as StyleActivity).selectedPosition == 1) {
                                    Logger.debug("StyleSearchContainerFragment", "cancel perform click")
                                    TextInputUtils.hideKeyboard(
                                        requireContext(),
                                        listOf(binding.searchInput)
                                    )
                                }
                            } catch (e: Exception) {
                                Logger.error("StyleSearchContainerFragment", e)
                            }

                        } else {
                            Logger.debug("StyleSearchContainerFragment", "page is not StyleActivity")
                        }
                    },
                    300
                )
            }
        }
    }

    private fun toggleKeyboardFlag() {
        // Advances one step per resume: null becomes true, true becomes false, and false stays
        // false.
        when (pendingKeyboardOpen) {
            null -> {
                pendingKeyboardOpen = true
            }
            true -> {
                pendingKeyboardOpen = false
            }
            else -> { // false
            }
        }
    }

    private fun updateCancelEnabled() {
        // A host other than StyleActivity returns early and leaves cancelEnabled at its previous
        // value.
        if (activity !is StyleActivity) return
        var enabled = false
        try {
            enabled = (activity as StyleActivity).selectedPosition == 1
        } catch (e: Exception) {
            Logger.error("StyleSearchContainerFragment", e)
        }
        cancelEnabled = enabled
    }

    private fun setHideKeyboardReason(reason: KeyboardHideReason) {
        hideKeyboardReason = reason
        Logger.debug("StyleSearchContainerFragment", "hideKeyboardReason changed = $hideKeyboardReason")
    }

    /**
     * Shows search result page in right scene
     *
     * @param keyWord  string of key word for search
     * @param action    where search started
     * @return true if search started
     */
    private fun startSearch(keyWord: String?, action: String?, tab: SearchTab?): Boolean {
        // Null, empty or whitespace-only input such as "  " returns false without logging events
        // or changing any state.
        if (keyWord.isNullOrBlank()) return false
        // Set before hiding the keyboard, so the close event that follows sees START_SEARCH and
        // the delayed check does not act again.
        setHideKeyboardReason(KeyboardHideReason.START_SEARCH)
        // The first event keeps the raw portal, or "unknown" when it is null.
        EventTracker.logEventWithParams(
            "Search_Input_Action",
            mapOf("portal" to (action ?: "unknown"))
        )
        binding.searchInput.clearFocus()
        TextInputUtils.hideKeyboard(activity, listOf(binding.searchInput))
        // Only three portals are kept by name. For example, "SLCard" is logged as "SLCard", while
        // "active" or "Associate" is logged as "Other".
        EventTracker.logEventWithParams(
            "Search_Result_Show",
            mapOf("portal" to when (action) {
                "SLCard" -> "SLCard"
                "PDTag" -> "PDTag"
                "SDTag" -> "SDTag"
                else -> "Other"
            }
            )
        )
        // The default tab is set before the refresh action is sent, and a null tab is passed on
        // unchanged.
        searchViewModel.setDefaultTab(tab)
        searchViewModel.sendRefreshAction(SearchAction.SearchActionAllTab(keyWord))
        // Switches the container to the results page. The state collector then records
        // SEARCH_COMBINE.
        styleSearchViewModel.setFragmentShowedState(FragmentShowState.FragmentShowCombine)
        return true
    }

    /**
     * Switches to the input page at once, then waits until the fragment is resumed to fill the box
     * and search. An empty keyword stops after the switch.
     */
    fun searchText(keyWord: String?, portal: String?, tabString: String?) {
        styleSearchViewModel.setFragmentShowedState(FragmentShowState.FragmentShowSuggest)
        lifecycleScope.launchWhenResumed {
            if (TextUtils.isEmpty(keyWord)) return@launchWhenResumed
            // Matching ignores case. "Sticker" maps to Sticker, an unknown value such as "video"
            // maps to All, and a null tabString gives a null tab.
            val tab = tabString?.let {
                when {
                    TextUtils.equals(it.lowercase(Locale.ROOT), "all") -> {
                        SearchTab.All
                    }
                    TextUtils.equals(it.lowercase(Locale.ROOT), "sticker") -> {
                        SearchTab.Sticker
                    }
                    TextUtils.equals(it.lowercase(Locale.ROOT), "pack") -> {
                        SearchTab.Pack
                    }
                    TextUtils.equals(it.lowercase(Locale.ROOT), "tag") -> {
                        SearchTab.Tag
                    }
                    TextUtils.equals(it.lowercase(Locale.ROOT), "template") -> {
                        SearchTab.Template
                    }
                    TextUtils.equals(it.lowercase(Locale.ROOT), "aigenerated") -> {
                        SearchTab.AIGenerated
                    }
                    else -> {
                        SearchTab.All
                    }
                }
            }
            // Setting the text fires the text watcher, which may fetch suggestions. The post runs
            // startSearch after that and after any pending layout.
            _binding?.searchInput?.setText(keyWord)
            binding.searchInput.post {
                startSearch(keyWord, portal, tab)
            }
        }
    }

    /**
     * Posted so the click runs on a later pass of the main loop, after the view has been attached
     * and laid out.
     */
    fun performFakeSearchBarClick() {
        binding.fakeSearchBar.post {
            binding.fakeSearchBar.performClick()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment framework adds the returned root to the
        // container itself.
        _binding = StyleSearchContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold views after they are destroyed. Later access
        // through binding throws.
        _binding = null
    }


    /**
     * Returning true tells the caller that back was handled here.
     */
    override fun onBackPressed(): Boolean {
        suggestViewModel.setNeedShowGaltaTo(false)
        // The overlay is hidden in every case before the page-specific step.
        when(curFragment) {
            SearchFragmentState.SEARCH_SUGGEST -> {
                // On the input page, back acts like pressing cancel, which returns to the style
                // page behind the fake bar.
                binding.cancel.performClick()
                return true
            }
            SearchFragmentState.SEARCH_COMBINE -> {
                // On the results page, back clears the query, returns to the input page, reopens
                // the keyboard and reloads history.
                binding.searchInput.setText("")
                binding.searchInput.clearFocus()
                styleSearchViewModel.setFragmentShowedState(FragmentShowState.FragmentShowSuggest)
                TextInputUtils.showKeyboardForView(
                    context,
                    binding.searchInput
                )
                searchInputCombineFragment.refreshHistory()
                return true
            }
            SearchFragmentState.STYLE_SUGGEST -> {
                // On the style page, back is not consumed, so the host handles it.
                return false
            }
        }
        return false
    }

    /**
     * Listens for the overlay's "galtaToClick" result, with this fragment as the lifecycle owner.
     * The tab comes from this fragment's "defaultTab" argument: on API 33 and up through the typed
     * getSerializable, and on older versions through a safe cast that gives null on a type
     * mismatch.
     */
    private fun listenGaltaToClick(binding: StyleSearchContainerBinding) {
        // A bundle without "galtaToClickValue" is ignored.
        childFragmentManager.setFragmentResultListener("galtaToClick", this) { _, bundle ->
            val suggestValue = bundle.getString("galtaToClickValue")
            if (suggestValue != null) {
                // The clicked suggestion replaces the typed text before the search starts with
                // portal "Associate".
                binding.searchInput.setText(suggestValue)
                startSearch(
                    suggestValue,
                    "Associate",
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arguments?.getSerializable("defaultTab", SearchTab::class.java)
                    } else {
                        (arguments?.getSerializable("defaultTab")
                                as? SearchTab)
                    }
                )
            }
        }
    }
}
