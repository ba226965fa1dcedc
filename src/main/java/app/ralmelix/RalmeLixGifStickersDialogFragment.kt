/*
 * A bottom sheet that fetches GIF category tags from the Tenor service and shows one tab per tag,
 * each backed by a GifStickersChildFragment built from the tag's searchterm. onViewCreated starts
 * the fetch: a flow calls the service on the IO dispatcher, and the result is collected on the
 * main thread, where it hides the spinner and installs the pager adapter. Separately, onStart
 * attaches a layout listener to the dialog's coordinator, so that every relayout resizes the sheet
 * and resets its peek height.
 */
package app.ralmelix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import app.sticker.api.TenorClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.TenorCategoriesTag
import app.binding.RalmeLixGiftStickersBinding
import app.extensions.dp
import app.extensions.fragmentViewBinding
import app.extensions.setHeight
import app.extensions.updatePeekHeight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class RalmeLixGifStickersDialogFragment : BottomSheetDialogFragment() {

    private val binding: RalmeLixGiftStickersBinding by fragmentViewBinding(RalmeLixGiftStickersBinding::bind)

    private var layoutListener: View.OnLayoutChangeListener? = null

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        return RalmeLixGiftStickersBinding.inflate(inflater, container, false)
            .root

    }

    override fun onStart() {
        super.onStart()

        val dialog = requireDialog()

        // Only a BottomSheetDialog exposes the behavior used for the peek height, so any other
        // dialog type leaves the sheet at its default size.
        if (dialog !is BottomSheetDialog) return

        val coordinator = dialog.findViewById<ViewGroup>(R.id.coordinator)
            ?: return

        val bottomSheet = dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            ?: return

        // onStart runs again each time the dialog returns to the foreground, so the previous
        // listener is removed first; otherwise listeners would pile up on the coordinator and each
        // relayout would resize the sheet several times.
        layoutListener?.let { coordinator.removeOnLayoutChangeListener(it) }
        val listener = View.OnLayoutChangeListener { view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            adjustBottomSheetHeight(
                bottomSheet,
                dialog,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }
        layoutListener = listener
        coordinator.addOnLayoutChangeListener(listener)
    }

    private fun adjustBottomSheetHeight(
        bottomSheet: ViewGroup,
        dialog: BottomSheetDialog,
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The sheet is sized from the coordinator's laid-out height: with top 0 and bottom 2000 it
        // gets 2000 - dp(80), so it never fills the whole coordinator.
        bottomSheet.setHeight(bottom - top - dp(80))
        val bottomSheetBehavior = dialog.behavior
        bottomSheetBehavior.updatePeekHeight(dp(360))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchCategories()
    }

    private fun fetchCategories() {
        // The spinner is shown before the request, and both the catch and collect branches hide it
        // again.
        binding.loading.isVisible = true
        lifecycleScope.launch {
            flow {
                // flowOn moves this call onto the IO dispatcher, while collect still runs in
                // lifecycleScope on the main thread where the views are touched.
                val tenorApi = TenorClient.tenorService
                val bean = tenorApi.categories()
                emit(bean)
            }.flowOn(Dispatchers.IO)
                .catch {
                    // A failed request is only logged and the spinner hidden, so the pager keeps
                    // no adapter and no tabs appear.
                    it.printStackTrace()
                    binding.loading.isVisible = false
                }
                .collect {
                    binding.loading.isVisible = false
                    // A null response becomes an empty list, which produces zero pages.
                    populateTabs(it?.tags ?: emptyList())
                }
        }
    }

    private fun populateTabs(list: List<TenorCategoriesTag>) {
        // childFragmentManager makes the page fragments children of this sheet, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED.
        binding.viewPager.adapter = AdAdapter(list, childFragmentManager)
        // The tab labels come from the adapter's getPageTitle, so each tab shows its category's
        // searchterm.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private class AdAdapter(tags: List<TenorCategoriesTag>, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val categories = tags

        override fun getCount(): Int = categories.size

        override fun getItem(position: Int): Fragment {
            return GifStickersChildFragment.newInstance(categories[position].searchterm)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return categories[position].searchterm
        }
    }

}
