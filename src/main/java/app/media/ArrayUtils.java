package app.media;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Array utils.
 */
public class ArrayUtils {

    /** The collection's items in an array of the given component type, in iteration order. */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Collection<? extends T> collection, Class<T> type) {
        return collection.toArray((T[]) Array.newInstance(type, collection.size()));
    }
}
