/*
 * A HashSet whose add ignores null and returns false.
 */
package app.collections;

import java.util.HashSet;

public class NonNullHashSet<E> extends HashSet<E> {
    @Override
    public boolean add(E e) {
        if (e == null) {
            return false;
        }
        return super.add(e);
    }
}
