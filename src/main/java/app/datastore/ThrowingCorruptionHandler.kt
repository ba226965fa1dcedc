package app.datastore

import g3.a_2
import g3.b_2

/**
 * Never returns a value: every a_2 passed in is rethrown unchanged.
 */
class ThrowingCorruptionHandler<T> : b_2<T> {
    override suspend fun a(ex: a_2): T {
        throw ex
    }
}
