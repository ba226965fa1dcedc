/*
 * Inflates a bar of four buttons and forwards each click to a callback the host may assign. The
 * host sets the activated state of the collection and favor buttons to show their current status.
 * A callback left null makes its tap do nothing. The binding is assigned in init, so both setters
 * can be called right after construction.
 */
package com.bratelio.sticker.moudle.stickers.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.StickerOperationBarViewBinding

class StickerOperationBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    lateinit var binding: StickerOperationBarViewBinding
    /**
     * The callback is read when the tap happens, not at inflation. Assigning or replacing it after
     * construction takes effect on the next tap.
     */
    var onCollectionTap: (() -> Unit)? = null
    var onFavorTap: (() -> Unit)? = null
    var onDownloadTap: (() -> Unit)? = null
    var onEditTap: (() -> Unit)? = null

    init {
        initViews(attrs, 0)
    }

    private fun initViews(attrs: AttributeSet, defStyleAttr: Int) {
        // Attaches the inflated layout to this FrameLayout. The click listeners below then route
        // each button to its dispatch method.
        binding = StickerOperationBarViewBinding.inflate(LayoutInflater.from(context),this, true)
        binding.collectionBtn.setOnClickListener { dispatchCollectionTap(it) }
        binding.favorBtn.setOnClickListener { dispatchFavorTap(it) }
        binding.normalDownloadBtn.setOnClickListener { dispatchDownloadTap(it) }
        binding.editBtn.setOnClickListener { dispatchEditTap(it) }
    }

    private fun dispatchCollectionTap(v: View) {
        onCollectionTap?.invoke()
    }

    private fun dispatchFavorTap(v: View) {
        onFavorTap?.invoke()
    }

    private fun dispatchDownloadTap(v: View) {
        onDownloadTap?.invoke()
    }

    private fun dispatchEditTap(v: View) {
        onEditTap?.invoke()
    }

    /**
     * Only changes the button's activated state, which drawable selectors can react to. It never
     * fires onCollectionTap, so updating the state cannot loop back into a tap.
     */
    fun setCollectionActivated(activated: Boolean) {
        binding.collectionBtn.isActivated = activated
    }

    fun setFavorActivated(activated: Boolean) {
        binding.favorBtn.isActivated = activated
    }
}
