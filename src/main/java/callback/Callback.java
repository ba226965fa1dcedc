package callback;

/**
 * A ListLoadCallback written as a class to extend (object : Callback<T>() in Kotlin).
 */
public abstract class Callback<T> implements ListLoadCallback<T> {
}
