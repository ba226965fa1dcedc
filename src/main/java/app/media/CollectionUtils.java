package app.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Iterator;

/**
 * Collection utils.
 */
public class CollectionUtils {

    /**
     * Remove nulls.
     *
     * @param collection the collection
     */
    public static void removeNulls(@NonNull Collection<?> collection) {
        // A null or empty collection is left as is. The iterator must support remove, otherwise
        // the first null throws.
        if (isEmpty(collection)) {
            return;
        }
        for (final Iterator it = collection.iterator(); it.hasNext(); ) {
            final Object val = it.next();
            if (val == null) {
                it.remove();
            }
        }
    }

    /**
     * Copy the non-null items from source collection to target collection, skipping empty strings.
     *
     * @param source the source collection
     * @param target the target collection
     * @param <T>    the type parameter
     */
    public static <T> void copyNonEmpty(@NonNull Collection<T> source, @NonNull Collection<T> target) {
        for (final T item : source) {
            if (item == null) {
                continue;
            }
            // Only String items get the empty check. Items of other types are copied unless they
            // are null.
            if (item instanceof String && StringUtils.isEmpty((String) item)) {
                continue;
            }
            target.add(item);
        }
    }

    /**
     * A null collection contains nothing, not even null.
     */
    public static boolean contains(@Nullable Collection<?> collection, Object val) {
        if (collection == null) {
            return false;
        }

        return collection.contains(val);
    }

    public static int size(@Nullable Collection<?> collection) {
        if (collection == null) {
            return 0;
        }
        return collection.size();
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
