/*
 * Adapts a CacheStore to SetProvider: each getSet call passes the held store to the static
 * CacheStore.getSet and returns its result.
 */
package app.storage;

import java.util.Set;

import app.provider.SetProvider;

final class SetSupplier implements SetProvider {

    final CacheStore store;

    SetSupplier(CacheStore store) {
        this.store = store;
    }

    @Override
    public final Set getSet() {
        return CacheStore.getSet(store);
    }
}
