/*
 * Lists the result tabs a search screen can show, in declaration order.
 */
package com.bratelio.sticker.moudle.search.model

import androidx.annotation.Keep

@Keep
enum class SearchTab {
    All,
    Sticker,
    Pack,
    AIGenerated,
    Template,
    Tag
}
