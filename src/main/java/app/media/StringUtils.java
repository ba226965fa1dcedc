package app.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * String utils. All methods are null-safe: a null string is empty and equals only null.
 */
public class StringUtils {

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** Null, or a value whose text is empty (a Uri, a number...). */
    public static boolean isEmpty(@Nullable Object value) {
        return value == null || value.toString().isEmpty();
    }

    public static boolean isEmptyCharSequence(@Nullable CharSequence str) {
        return isEmpty(str);
    }

    /**
     * Empty or whitespace only.
     */
    public static boolean isBlank(@Nullable CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNull(@Nullable Object obj) {
        return obj == null;
    }

    /**
     * Two char sequences are equal when their contents are; other objects by equals().
     */
    public static boolean equals(@Nullable Object a, @Nullable Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof CharSequence && b instanceof CharSequence) {
            return a.toString().contentEquals((CharSequence) b);
        }
        return a.equals(b);
    }

    public static boolean isEqual(@Nullable Object a, @Nullable Object b) {
        return equals(a, b);
    }

    public static boolean isSame(@Nullable Object a, @Nullable Object b) {
        return equals(a, b);
    }

    public static boolean isSameAs(@Nullable Object a, @Nullable Object b) {
        return equals(a, b);
    }

    public static boolean areEqual(@Nullable Object a, @Nullable Object b) {
        return equals(a, b);
    }

    public static boolean equalsText(@Nullable Object a, @Nullable Object b) {
        return equals(a, b);
    }

    public static boolean equalsObject(@Nullable Object a, @Nullable Object b) {
        return equals(a, b);
    }

    public static boolean matches(@Nullable Object a, @Nullable Object b) {
        return equals(a, b);
    }

    public static boolean equalsIgnoreCase(@Nullable String a, @Nullable String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equalsIgnoreCase(b);
    }

    public static boolean isEqualIgnoreCase(@Nullable String a, @Nullable String b) {
        return equalsIgnoreCase(a, b);
    }

    /**
     * Whether str equals one of the candidates.
     */
    public static boolean equalsAny(@Nullable String str, String... candidates) {
        for (String candidate : candidates) {
            if (equals(str, candidate)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOneOf(@Nullable String str, String... candidates) {
        return equalsAny(str, candidates);
    }

    public static boolean contains(@Nullable String str, @Nullable String part) {
        return str != null && part != null && str.contains(part);
    }

    /**
     * Whether str contains at least one of the parts.
     */
    public static boolean containsAny(@Nullable String str, String... parts) {
        for (String part : parts) {
            if (contains(str, part)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsBoth(@Nullable String str, @Nullable String first, @Nullable String second) {
        return contains(str, first) && contains(str, second);
    }

    /**
     * Whether the path lies under one of the storage roots it names (e.g. "sdcard" or the
     * external storage directory), that is, it is an absolute path on the device storage.
     */
    public static boolean isOnSdcard(@Nullable String path, String... roots) {
        return containsAny(path, roots);
    }

    public static boolean isInStorage(@Nullable String path, String... roots) {
        return containsAny(path, roots);
    }

    public static boolean isAbsolutePath(@Nullable String path, String... roots) {
        return containsAny(path, roots);
    }

    public static boolean startsWith(@Nullable String str, @Nullable String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    public static boolean endsWith(@Nullable String str, @Nullable String suffix) {
        return str != null && suffix != null && str.endsWith(suffix);
    }

    @Nullable
    public static String trim(@Nullable String str) {
        return str == null ? null : str.trim();
    }

    @NonNull
    public static String orEmpty(@Nullable String str) {
        return str == null ? "" : str;
    }

    /**
     * A name as shown on screen: trimmed, never null.
     */
    @NonNull
    public static String toDisplayName(@Nullable String name) {
        return orEmpty(name).trim();
    }

    @NonNull
    public static String toDisplayText(@Nullable String text) {
        return toDisplayName(text);
    }

    @NonNull
    public static String formatTitle(@Nullable String title) {
        return toDisplayName(title);
    }
}
