/*
 * Closed set of crop screen states; ErrorState carries a finish flag and an optional message.
 */
package com.bratelio.sticker.moudle.maker.anim.crop

sealed class CropState {

    data object NoneState : CropState()

    data object LoadingState : CropState()

    data object NormalState : CropState()

    data class ErrorState(val finish: Boolean, val errorMessage: String? = null) : CropState()

}
