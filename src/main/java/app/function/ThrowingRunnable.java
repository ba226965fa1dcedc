/*
 * An argumentless action whose run may throw any checked Exception to its caller.
 */
package app.function;

public interface ThrowingRunnable {
    void run() throws Exception;
}
