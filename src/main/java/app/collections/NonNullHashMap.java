/*
 * A HashMap that silently drops null keys or values; putAll sends each entry through put, so the
 * same filter applies there.
 */
package app.collections;

import java.util.HashMap;
import java.util.Map;

public class NonNullHashMap<K,V> extends HashMap<K,V> {
    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            // Returns the value passed in rather than a previous one, leaving any existing mapping
            // untouched.
            return value;
        }
        return super.put(key, value);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        if (key == null || value == null) {
            return value;
        }
        return super.putIfAbsent(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        for (Map.Entry<? extends K, ? extends V> e : m.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }
}
