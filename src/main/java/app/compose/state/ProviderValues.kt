package app.compose.state

/** Several StickerAdapters handed on as one. */
class ProviderValues(val values: Array<out HostState.StickerAdapter>) : HostState.StickerAdapter
