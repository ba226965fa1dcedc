/*
 * Turns the screen's launch arguments into a stream of crop states. The state starts as NoneState,
 * becomes ErrorState(true) when the media uri key is missing, and otherwise the repository is
 * built. With the AI crop switch off the state moves straight to NormalState; with it on,
 * LoadingState is shown until the subject masks flow delivers a value.
 */
package com.bratelio.sticker.moudle.maker.anim.crop

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.FeatureSwitch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class FreeHandCropViewModel : ViewModel() {

    private val mutableState = MutableStateFlow<CropState>(CropState.NoneState)
    val state: StateFlow<CropState> = mutableState

    /**
     * Assigned only after the argument check passes, so reading it before a successful initData
     * throws.
     */
    lateinit var repository: FreeHandCroppingRepository

    fun initData(args: Bundle?) {
        fun emitState(state: CropState) {
            viewModelScope.launch {
                mutableState.emit(state)
            }
        }


        if (args == null || !args.containsKey("intent_media_uri")) {
            emitState(CropState.ErrorState(true))
            return
        }

        repository = FreeHandCroppingRepository(args)

        if (FeatureSwitch.NGALLERY_AICROP_SWITCH.isEnabled()) {
            emitState(CropState.LoadingState)
            viewModelScope.launch {
                // flowOn moves the mask loading upstream onto the IO dispatcher, while catch and
                // collect still run in viewModelScope.
                repository.observeSubjectMasks()
                    .flowOn(Dispatchers.IO)
                    .catch {
                        it.printStackTrace()
                        emitState(CropState.ErrorState(true))
                    }
                    .collect { emitState(CropState.NormalState) }
            }
        } else {
            emitState(CropState.NormalState)
        }
    }


}
