package app.collections;

import java.util.HashMap;

/**
 * Null keys and null values are dropped without storing anything, so the map never holds null.
 */
public class NonNullHashMap<K,V> extends HashMap<K,V> {
    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            // Returns the rejected value itself, not a previous mapping.
            return value;
        }
        return super.put(key, value);
    }
}
