/*
 * Delivers loaded list items with cache and has-next flags, or a failure source.
 */
package data.callback;

import java.util.List;

public interface ListLoadCallback<T> {

    void onLoaded(boolean isFromCache, boolean hasNext, List<T> data);

    void onFailed(String source);
}
