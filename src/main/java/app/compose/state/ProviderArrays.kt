package app.compose.state

/**
 * providerValuesOf copies the vararg array, so later writes to a caller's array don't reach the
 * combined adapter.
 */
object ProviderArrays {

    // Combines the given types into a single one.
    fun providerValuesOf(vararg types: HostState.StickerAdapter): HostState.StickerAdapter = ProviderValues(types.copyOf())
}
