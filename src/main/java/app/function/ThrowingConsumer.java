package app.function;

/**
 * Represents an operation that accepts a single input argument and returns no
 * result.
 */
public interface ThrowingConsumer<T> {
    /**
     * Unlike Consumer.accept, this may pass checked exceptions to the caller.
     */
    void accept(T t) throws Exception;
}
