package com.calrolin.uikit.widget.loading

/** The look of [LoadingWithTitleFragment]: on a white card or on a black one. */
enum class LoadingWithTitleStyle {
    STYLE_WHILE,
    STYLE_BLACK
}
