package app.storage;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps one set of cache entries; SetSupplier hands that live set out, it holds no copy.
 */
final class CacheStore {

    private final Set<Object> set = new HashSet<>();

    static Set<Object> getSet(CacheStore store) {
        return store.set;
    }
}
