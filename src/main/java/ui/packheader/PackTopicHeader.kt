/*
 * A header bar view that inflates view_pack_topic_header into itself and forwards taps on its
 * share and back buttons to optional callbacks. The callbacks are read at tap time, so setOnShare
 * and setOnBack can be called before or after setData. Click listeners are attached only once
 * setData receives a non-null pack.
 */
package ui.packheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.binding.HeaderBarBinding

class PackTopicHeader : ConstraintLayout {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_pack_topic_header, this)
        binding = HeaderBarBinding.bind(this)
    }

    private lateinit var binding: HeaderBarBinding
    private var shareCallback: (()->Unit)? = null
    private var backCallback: (()->Unit)? = null


    fun setData(data: OnlineStickerPack?) {
        // With a null pack no listeners are set, and taps do nothing.
        data ?: return
        binding.share.setOnClickListener {
            shareCallback?.invoke()
        }
        binding.back.setOnClickListener {
            backCallback?.invoke()
        }
    }

    fun getOnBack(): (()->Unit)? {
        return backCallback
    }

    fun getOnShare(): (()->Unit)? {
        return shareCallback
    }

    fun setOnBack(callback: (()->Unit)?) {
        backCallback = callback
    }

    fun setOnShare(callback: (()->Unit)?) {
        shareCallback = callback
    }




}
