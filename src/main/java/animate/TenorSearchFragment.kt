/*
 * Swaps child panels inside content_container as the search field changes: historyFragment while
 * non-blank text is typed with focus, suggestionFragment when the field is focused but blank, a
 * fresh resultFragment on submit or keyword pick, and trendingFragment otherwise. Each text change
 * is emitted into the view model's keyword flow, and every non-blank keyword from its
 * selectedKeywords flow is written back into the field and searched. The view model comes from the
 * host activity's store, so other fragments of that activity share it. The mode field records the
 * last suggestion, result or trending switch and drives back handling. initView must run before
 * any show method, because they dereference trendingFragment with !!.
 */
package animate

import app.analytics.EventTracker
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.sticker.items.PageVisibilityAware
import com.lokiai.facetoon.R
import app.binding.FragmentTenorCombineBinding
import app.media.ViewUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import utils.ActivityUtils
import app.media.TextInputUtils

class TenorSearchFragment : PageVisibilityAware() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so code that may run late reads _binding directly, as cancelAnimator does.
     */
    private var _binding: FragmentTenorCombineBinding? = null
    private val binding: FragmentTenorCombineBinding
        get() = _binding!!
    /**
     * All three providers call requireActivity(), so the model lives in the activity's store,
     * outlives this view and is shared with sibling fragments; first access before attachment
     * throws.
     */
    private val viewModel by createViewModelLazy(
        TenorAutoKeywordViewModel::class,
        ViewModelStoreProvider(this),
        CreationExtrasProvider(null, this),
        ViewModelFactoryProvider(this)
    )
    private var historyFragment: TenorAutoKeywordFragment? = null
    private var suggestionFragment: TenorSearchSuggestionFragment? = null
    private var resultFragment: TenorSearchResultFragment? = null
    private var trendingFragment: DraleLinCategoriesFragment? = null
    /**
     * showHistory never writes this, so while the history panel is showing, onBackPressed acts on
     * whichever mode was set before it.
     */
    private var mode: Mode = Mode.SUGGESTION

    private fun initView() {
        // Built once per view; the later show methods only hide and show this same instance and
        // never remove it.
        val trending: DraleLinCategoriesFragment = DraleLinCategoriesFragment.newInstance()
        trendingFragment = trending
        // commitNow runs synchronously, so the fragment is attached before any listener below can
        // hide or show it.
        childFragmentManager.beginTransaction().replace(R.id.content_container, trendingFragment!!)
            .commitNow()
        val editText: EditText = binding.editText
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs in the view lifecycle scope so a suspended emit is cancelled when the view
                // is destroyed.
                viewLifecycleOwner.lifecycleScope.launch { viewModel.keyword.emit(s.toString()) }
                ViewUtils.setGone(binding.searchInputClear, s == null || s.isBlank())
                if (s != null) {
                    if (!s.isBlank()) {
                        // Typing only grows the cancel button; emptying the field never shrinks it
                        // here.
                        toggleCancel(true)
                    }
                }
                // Text set while the field is unfocused, such as by onBackPressed, still updates
                // the keyword flow but does not switch panels.
                if (editText.isFocused()) {
                    if (s != null && !s.isBlank()) {
                        showHistory()
                    } else {
                        showSuggestions()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        editText.setOnFocusChangeListener(
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (ActivityUtils.isActivityDead(editText.getContext())) {
                    return@OnFocusChangeListener
                }
                // Skips panel switches once the fragment is detached or its state is already
                // saved.
                if (!this@TenorSearchFragment.isAdded || this@TenorSearchFragment.isStateSaved) {
                    return@OnFocusChangeListener
                }
                if (hasFocus) {
                    // Check whether the editText is empty when gaining focus
                    val text: CharSequence? = editText.getText()
                    // If it's empty, show the suggestion panel
                    if (text == null || text.isBlank()) {
                        // Focusing a field that already holds text leaves the current panel and
                        // cancel button alone.
                        toggleCancel(true)
                        showSuggestions()
                    }
                } else {
                    // Losing focus returns to trending only when no result is visible, so tapping
                    // away keeps search results on screen.
                    val result: TenorSearchResultFragment? = this@TenorSearchFragment.resultFragment
                    if (result == null || !result.isVisible) {
                        toggleCancel(false)
                        this@TenorSearchFragment.showTrending()
                    }
                }
                EventTracker.logEvent("TenorSearch_Focus_" + (if (hasFocus) "On" else "Off"))
            })
        editText.setOnEditorActionListener(
            TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                val query: String =
                    binding.editText.getText().toString()
                // Returning false for a blank query leaves the editor action to default handling;
                // a non-blank one is consumed here.
                if (!query.isBlank()) {
                    EventTracker.logEvent("TenorSearch_Keyword_Submit")
                    showResult(binding.editText.getText().toString())
                    return@OnEditorActionListener true
                }
                false
            })
        binding.searchInputClear.setOnClickListener(View.OnClickListener { v: View? ->
            if (ViewUtils.isClickThrottled(v!!)) {
                return@OnClickListener
            }
            EventTracker.logEvent("TenorSearch_Clear_Click")
            binding.editText.setText("")
        })
        binding.cancelBtn.setOnClickListener(View.OnClickListener { v: View? ->
            if (ViewUtils.isClickThrottled(v!!)) {
                return@OnClickListener
            }
            EventTracker.logEvent("TenorSearch_Cancel_Click")
            // Clearing while still focused first routes through showSuggestions; clearFocus then
            // fires the focus listener, and the explicit showTrending makes trending the final
            // panel even when a visible result stopped the listener from switching.
            toggleCancel(false)
            binding.editText.getText().clear()
            binding.editText.clearFocus()
            showTrending()
            TextInputUtils.hideKeyboard(
                requireContext(),
                listOf<EditText?>(binding.editText)
            )
        })
    }

    /**
     * Uses isEnabled as the shown state, so a repeated call with the same value does nothing. Each
     * transition cancels the animator kept in the view tag and starts a 300 ms width animation
     * from the current width; if a shrink is at 30 px, a grow call runs from 30 up to dpToPx(60f).
     */
    private fun toggleCancel(show: Boolean) {
        val cancelBtn: TextView = binding.cancelBtn
        if (cancelBtn.isEnabled && !show) {
            cancelBtn.isEnabled = false
            cancelAnimator()

            // shrink
            val anim: ValueAnimator = ValueAnimator.ofInt(cancelBtn.getWidth(), 0)
            anim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                val params: ViewGroup.LayoutParams = cancelBtn.getLayoutParams()
                // ofInt produces Int values, so the cast holds; requestLayout applies the new
                // width each frame.
                params.width = animation.getAnimatedValue() as Int
                cancelBtn.requestLayout()
            })
            anim.setDuration(300)
            // Storing the animator in the tag lets the next toggle stop it before starting the
            // opposite one.
            cancelBtn.tag = anim
            anim.start()
        } else if (!cancelBtn.isEnabled() && show) {
            cancelBtn.isEnabled = true
            cancelAnimator()

            // grow
            val anim: ValueAnimator =
                ValueAnimator.ofInt(cancelBtn.getWidth(), ViewUtils.dpToPx(60f))
            anim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                val params: ViewGroup.LayoutParams = cancelBtn.getLayoutParams()
                params.width = animation.getAnimatedValue() as Int
                cancelBtn.requestLayout()
            })
            anim.setDuration(300)
            cancelBtn.tag = anim
            anim.start()
        }
    }

    /**
     * Reads _binding so it returns quietly when the view is gone; any exception from cancel is
     * swallowed.
     */
    private fun cancelAnimator() {
        val tag = _binding?.cancelBtn
        if (tag == null || !(tag.tag is ValueAnimator)) {
            return
        }
        try {
            (tag.tag as ValueAnimator).cancel()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Creates the history fragment lazily and adds it once, afterwards only toggling visibility;
     * the result fragment is removed rather than hidden because showResult always builds a new
     * one.
     */
    private fun showHistory() {
        if (historyFragment == null) {
            historyFragment = TenorAutoKeywordFragment()
        }
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        suggestionFragment?.let { transaction.hide(it) }
        resultFragment?.let { transaction.remove(it) }
        transaction.hide(trendingFragment!!)
        suggestionFragment?.let { transaction.hide(it) }
        historyFragment?.let {
            // Adding an already-added fragment again would throw, so later calls only show it.
            if (!it.isAdded()) {
                transaction.add(R.id.content_container, it)
            }
            transaction.show(it)
        }
        transaction.commitNow()
    }

    /**
     * Each submit discards the previous result fragment and adds a new one built from the keyword,
     * so earlier results are never cached.
     */
    private fun showResult(keyword: String) {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        suggestionFragment?.let { transaction.hide(it) }
        historyFragment?.let { transaction.hide(it) }
        trendingFragment?.let { transaction.hide(it) }
        resultFragment?.let { transaction.remove(it) }
        resultFragment = TenorSearchResultFragment.newInstance(keyword)
        transaction.add(R.id.content_container, resultFragment!!)
        transaction.show(resultFragment!!)
        // Allows state loss because this also runs from the flow collector, which can fire after
        // state is saved.
        transaction.commitNowAllowingStateLoss()
        mode = Mode.RESULT

        // hide keyboard
        if (!ActivityUtils.isActivityDead(getActivity())) {
            TextInputUtils.hideKeyboard(
                requireContext(),
                listOf<EditText?>(binding.editText)
            )
        }
        EventTracker.logEvent("TenorSearch_Result_Show")
    }

    /**
     * The suggestion fragment is created once and reused; entering SUGGESTION drops any result
     * fragment.
     */
    private fun showSuggestions() {
        if (suggestionFragment == null) {
            suggestionFragment = TenorSearchSuggestionFragment()
        }
        mode = Mode.SUGGESTION
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.hide(trendingFragment!!)
        historyFragment?.let { transaction.hide(it) }
        resultFragment?.let { transaction.remove(it) }
        suggestionFragment?.let {
            if (!it.isAdded()) {
                transaction.add(R.id.content_container, it)
            }
            transaction.show(it)
        }
        transaction.commitNowAllowingStateLoss()
        EventTracker.logEvent("TenorSearch_Sugg_Show")
    }

    /**
     * Leaves the trending fragment as the only visible panel and sets TRENDING so the next back
     * press is not consumed.
     */
    private fun showTrending() {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        suggestionFragment?.let { transaction.hide(it) }
        historyFragment?.let { transaction.hide(it) }
        resultFragment?.let { transaction.remove(it) }
        transaction.show(trendingFragment!!)
        transaction.commitNowAllowingStateLoss()
        mode = Mode.TRENDING
        EventTracker.logEvent("TenorSearch_Trend_Show")
    }

    /**
     * Back steps RESULT to suggestions, then SUGGESTION to trending with the field emptied; from
     * TRENDING it returns false so the caller handles back. Three presses after a search therefore
     * give suggestions, trending, then default back.
     */
    override fun onBackPressed(): Boolean {
        if (mode == Mode.RESULT) {
            showSuggestions()
            return true
        } else if (mode == Mode.SUGGESTION) {
            // Emptying before clearFocus lets onTextChanged still see focus; clearFocus then fires
            // the focus listener, which can shrink the cancel button.
            binding.editText.setText("")
            binding.editText.clearFocus()
            showTrending()
            return true
        } else {
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager inserts the returned root itself.
        _binding = FragmentTenorCombineBinding.inflate(inflater, container, false)
        return _binding?.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; later binding access throws until the next
        // onCreateView.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first open.
        EventTracker.logEvent("Main_Animate_Open")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first: it creates trendingFragment, which showResult reached from the
        // collector in initData relies on.
        initView()
        initData()
    }

    override fun onUserVisibilityChanged(visibility: Boolean) {
    }

    private fun initData() {
        // Collect data
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs until the view lifecycle ends, so each recreated view starts a new
            // collector.
            viewModel.selectedKeywords.collect(object : FlowCollector<String> {
                override suspend fun emit(value: String) {
                    // Handle searching keywords
                    if (value.isBlank()) {
                        // Blank keywords are ignored, leaving the field and panels unchanged.
                        return
                    }
                    val editText: EditText = binding.editText
                    // setText fires onTextChanged, which emits the keyword and, if the field is
                    // focused, shows history before showResult hides it.
                    editText.setText(value)
                    // Puts the caret after the last character, for example index 3 for "cat".
                    editText.setSelection(value.length)

                    // Show search result
                    showResult(value)
                }
            })
        }
    }

    /**
     * Only three modes exist; showing the history panel has no mode of its own.
     */
    private enum class Mode {
        SUGGESTION,
        TRENDING,
        RESULT
    }
}
