package app.mine2

/**
 * Holds the screen's permission, loading and empty flags as one value.
 */
data class UiState(val isPermissionGranted: Boolean, val isLoading: Boolean, val isEmpty: Boolean)
