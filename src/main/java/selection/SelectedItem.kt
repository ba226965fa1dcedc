package selection

/** One pick of the pack builder's sticker sheet: what kind it is and the picked entity. */
data class SelectedItem(val type: SelectedItemType, val data: Any)
