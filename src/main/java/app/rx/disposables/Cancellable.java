package app.rx.disposables;

/**
 * A subscription or piece of work that can be called off.
 */
public interface Cancellable {
    void dispose();
}
