/*
 * Base bottom sheet that applies one dialog style and lets subclasses supply a view binding whose
 * root becomes the sheet's view.
 */
package app.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R

abstract class BaseBindingBottomSheet<T> : BottomSheetDialogFragment() {

    /**
     * Null until onCreateView runs; set only there.
     */
    private var binding: T? = null

    protected fun getBinding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.StickerBookmarkDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container, savedInstanceState)

        // T must be a ViewBinding; any other type makes this cast throw.
        return (binding as ViewBinding).root
    }

    /**
     * Called on each onCreateView; the result is stored and returned by getBinding.
     */
    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): T
}
