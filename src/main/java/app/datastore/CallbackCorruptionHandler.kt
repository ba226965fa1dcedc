package app.datastore

import g3.a_2
import g3.b_2

class CallbackCorruptionHandler<T>(
    private val produceNewData: (a_2) -> T
) : b_2<T> {
    override suspend fun a(ex: a_2): T {
        // The result comes only from produceNewData; anything it throws propagates.
        return produceNewData(ex)
    }
}
