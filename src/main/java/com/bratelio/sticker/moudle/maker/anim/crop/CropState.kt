package com.bratelio.sticker.moudle.maker.anim.crop

/**
 * Sealed, so a when over these states needs no else branch.
 */
sealed class CropState {

    data object None : CropState()

    data object Loading : CropState()

    data object Normal : CropState()

    data class Error(val finish: Boolean, val errorMessage: String? = null) : CropState()

}
