package app.rx.disposables;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds subscriptions to call off together. clear() disposes those held and stays open;
 * dispose() also closes it, so whatever is added later is disposed at once.
 */
public final class CompositeDisposable implements Cancellable {
    private final List<Cancellable> items = new ArrayList<>();
    private volatile boolean disposed;

    public boolean add(Cancellable item) {
        synchronized (this) {
            if (!disposed) {
                items.add(item);
                return true;
            }
        }
        item.dispose();
        return false;
    }

    public void clear() {
        List<Cancellable> held;
        synchronized (this) {
            held = new ArrayList<>(items);
            items.clear();
        }
        for (Cancellable item : held) {
            item.dispose();
        }
    }

    @Override
    public void dispose() {
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
        }
        clear();
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void cancel() {
        dispose();
    }

    public boolean isCancelled() {
        return isDisposed();
    }
}
