package callback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Receives the pages of a list load (packs, stickers, tags...). onLoaded/onSuccess bring a page
 * (reset: it replaces what was shown; hasMore: another page can follow); onPreview,
 * onPreviewPacks, onPartial, onProgress and onUpdate an early list (cache or defaults); onError, onFailed
 * and onFailure a failure with what can still be shown. Each name the code calls reaches the one
 * an implementation overrides (a page and a failure in whichever order of names).
 */
public interface ListLoadCallback<T> {

    default void onLoaded(boolean reset, boolean hasMore, List<T> list) {
        forward(this, "onLoaded", reset, hasMore, list);
    }

    default void onSuccess(boolean reset, boolean hasMore, List<T> list) {
        forward(this, "onSuccess", reset, hasMore, list);
    }

    default void onPreview(List<T> list) {
        onPartial(list);
    }

    default void onPreviewPacks(List<T> list) {
        onPreview(list);
    }

    default void onPartial(List<T> list) {
        onProgress(list);
    }

    default void onProgress(List<T> list) {
        onUpdate(list);
    }

    default void onUpdate(List<T> list) {
    }

    default void onError(List<T> list, String message) {
        forward(this, "onError", list, message);
    }

    default void onFailed(List<T> list, String message) {
        forward(this, "onFailed", list, message);
    }

    default void onFailure(List<T> list, String message) {
        forward(this, "onFailure", list, message);
    }

    /** A page (3 args) or a failure (2): calls the first other name of its group that the callback's class overrides, if any. */
    private static void forward(ListLoadCallback<?> callback, String from, Object... args) {
        boolean page = args.length == 3;
        String[] group = page ? new String[]{"onLoaded", "onSuccess"} : new String[]{"onError", "onFailed", "onFailure"};
        Class<?>[] types = page ? new Class<?>[]{boolean.class, boolean.class, List.class} : new Class<?>[]{List.class, String.class};
        for (String name : group) {
            try {
                Method method = callback.getClass().getMethod(name, types);
                if (name.equals(from) || method.getDeclaringClass().isInterface()) continue;
                method.setAccessible(true);
                method.invoke(callback, args);
                return;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                if (e.getCause() instanceof Error) throw (Error) e.getCause();
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
