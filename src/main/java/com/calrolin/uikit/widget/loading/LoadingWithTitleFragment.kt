/*
 * Shows a modal loading card with a Lottie indicator and an optional title, in a white or a black
 * style. newInstance packs style, cancelability and title into arguments, onCreate reads them
 * back, and onViewCreated applies them to the window and the card. showLoading adds the dialog
 * under the shared TAG only when none is there yet and keeps a weak reference in the companion.
 * dismissLoading finds the dialog by that tag or reference, then either dismisses it or, when it
 * is not resumed, sets isNeedDismiss so onResume dismisses it.
 */
package com.calrolin.uikit.widget.loading

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calrolin.uikit.R
import java.lang.ref.WeakReference
import ui.binding.LoadingCardBinding

/**
 *   带标题的 Loading 弹窗
 */
class LoadingWithTitleFragment : DialogFragment() {

    companion object {
        private const val TAG = "LoadingTitleFragment"
        /**
         * Shared by all instances and weak, so it does not keep a closed dialog alive; set by
         * showLoading and cleared by every dismissLoading.
         */
        private var loadingDialogReference: WeakReference<LoadingWithTitleFragment>? = null


        const val KEY_STYLE = "key_style"
        const val KEY_TITLE_TEXT = "key_title_text"
        const val KEY_CAN_CANCEL = "key_can_cancel"

        @JvmStatic
        @JvmOverloads
        fun newInstance(style: LoadingWithTitleStyle, canCancel: Boolean = false, titleText: String? = null): LoadingWithTitleFragment {
            return LoadingWithTitleFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_STYLE, style)
                    putBoolean(KEY_CAN_CANCEL, canCancel)
                    titleText?.let {
                        putString(KEY_TITLE_TEXT, it)
                    }
                }
            }
        }

        @JvmStatic
        fun dismissLoading(manager: FragmentManager) {
            // The commit in showLoading runs asynchronously, so right after showing, the tag
            // lookup can still return null; the weak reference covers that gap.
            var fragment = manager.findFragmentByTag(TAG)
            if(fragment == null){
                Log.d(TAG, "dismissLoading 发现有 Reference 销毁掉")
                fragment = loadingDialogReference?.get()
            }
            fragment?.let {
                // Dismisses only while resumed; otherwise the flag defers the dismiss to onResume.
                if(it.isResumed){
                    Log.d(TAG, "dismissLoading 已有loading 存在，关掉它")
                    (it as LoadingWithTitleFragment).dismissAllowingStateLoss()
                }else{
                    Log.d(TAG, "dismissLoading 已有loading 存在，但是 不在 isResumed ,下次恢复时关掉")
                    (it as LoadingWithTitleFragment).isNeedDismiss = true
                }
            } ?: run {
                Log.d(TAG, "dismissLoading 没有loading 存在。什么都不做")
            }
            // Cleared in every branch, so later calls rely on the tag lookup alone.
            loadingDialogReference = null
        }
    }

    private var _binding: LoadingCardBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; access outside that range throws.
     */
    private val binding get() = _binding!!

    /**
     * onViewCreated reads style and titleText, so an instance needs arguments such as those
     * newInstance builds.
     */
    private lateinit var style: LoadingWithTitleStyle
    private lateinit var titleText: String
    private var isNeedDismiss = false
    private var canCancel = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments ?: return
        arguments.apply {
            // A missing value, or one that is not a style, falls back to the white style.
            this@LoadingWithTitleFragment.style = getSerializable(KEY_STYLE) as? LoadingWithTitleStyle ?: LoadingWithTitleStyle.STYLE_WHILE
            this@LoadingWithTitleFragment.titleText = getString(KEY_TITLE_TEXT) ?: ""
            this@LoadingWithTitleFragment.canCancel = getBoolean(KEY_CAN_CANCEL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LoadingCardBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if (isNeedDismiss) {
            isNeedDismiss = false
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // canCancel defaults to false, so back press and outside touches close the dialog only
        // when true was passed.
        setCancelable(canCancel)
        // The transparent window background leaves only the card's own background visible; the
        // black style gets no dimming behind it, the white one 0.4.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if(style == LoadingWithTitleStyle.STYLE_BLACK) {
            dialog?.window?.setDimAmount(0f)
        } else {
            dialog?.window?.setDimAmount(0.4f)
        }

        with(binding) {
            when (style) {
                LoadingWithTitleStyle.STYLE_WHILE -> {
                    // toInt is needed because these ARGB literals exceed Int.MAX_VALUE and are
                    // typed Long.
                    root.setCardBackgroundColor(0xF0FFFFFF.toInt())
                    loadingView.setIndicatorColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    titleView.setTextColor(0xFF333333.toInt())
                }

                LoadingWithTitleStyle.STYLE_BLACK -> {
                    root.setCardBackgroundColor(0xB8000000.toInt())
                    loadingView.setIndicatorColor(Color.WHITE)
                    titleView.setTextColor(Color.WHITE)
                }
            }

            // isBlank is also true for a whitespace-only title, and then both the title and the
            // spacer are hidden.
            if (titleText.isBlank()) {
                titleView.visibility = View.GONE
                spacer.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                spacer.visibility = View.VISIBLE
                titleView.text = titleText
            }
        }

    }

    /**
     *  展示 Loading
     */
    fun showLoading(manager: FragmentManager?) {
        // A null manager does nothing; if a fragment with TAG already exists, this instance is not
        // added and the reference still points to the earlier one.
        manager ?: return
        val loadingFragment = manager.findFragmentByTag(TAG)
        if (loadingFragment == null) {
            Log.d(TAG, " 没有loading 存在，显示 loading")
            manager.beginTransaction()
                .add(this, TAG)
                .commitAllowingStateLoss()
            loadingDialogReference = WeakReference(this)
        } else {
            Log.d(TAG, " 已有loading 存在，什么都不做")
        }
    }
}
