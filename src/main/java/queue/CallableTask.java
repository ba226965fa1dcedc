/*
 * Callable whose call() drops the checked Exception, so callers need no try block.
 */
package queue;

import java.util.concurrent.Callable;

public interface CallableTask<T> extends Callable<T> {

    @Override
    T call();
}
