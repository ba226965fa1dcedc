/*
 * Base bottom sheet dialog. onCreate applies the bookmark sheet style, and onCreateView asks the
 * subclass for its binding and returns that binding's root. A sticker handed in through setSticker
 * is held for subclasses to read with getSticker.
 */
package bookmark2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.collection.CollectionSticker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrolin.collection.R

// 抽象的 BindingDialogFragment
abstract class BindingDialogFragment<T> : BottomSheetDialogFragment() {

    /**
     * Stays null until onCreateView runs, so subclasses reach it through let.
     */
    protected var binding: T? = null
        private set
    private var currentSticker : CollectionSticker ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BookmarkBottomSheetStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container, savedInstanceState)
        // The cast requires createBinding to return a ViewBinding; any other T throws
        // ClassCastException here.
        return (binding as ViewBinding).root
    }
    
    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): T

    protected fun getSticker(): CollectionSticker? = currentSticker

    fun setSticker(sticker: CollectionSticker) {
        currentSticker = sticker
    }
}
