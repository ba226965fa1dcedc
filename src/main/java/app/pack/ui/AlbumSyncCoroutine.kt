package app.pack.ui

import e0.v0_2

// Any failure of the call is ignored.
internal suspend fun albumSync(source: v0_2) {
    // Catching Throwable also swallows cancellation of the calling coroutine.
    try {
        source.k()
    } catch (e: Throwable) {
    }
}
