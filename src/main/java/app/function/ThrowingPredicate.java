/*
 * A one-argument boolean test that may throw any checked Exception to its caller.
 */
package app.function;

public interface ThrowingPredicate<T> {
    boolean test(T t) throws Exception;
}
