package events;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.rx.core.RxObserver;
import app.rx.disposables.Cancellable;

/**
 * The app-wide event bus. Subscribers get the posted events of the type they asked for, on the
 * main thread (at once when posted there), until they dispose their subscription.
 */
public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Subscription<?>> subscriptions = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    public static EventBus get() {
        return DEFAULT;
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            main.post(() -> deliver(event));
        }
    }

    public void postDelayed(Object event, long delayMillis) {
        main.postDelayed(() -> post(event), delayMillis);
    }

    public <T> Events<T> toObservable(Class<T> type) {
        return new Events<>(this, type);
    }

    public <T> Events<T> observe(Class<T> type) {
        return toObservable(type);
    }

    public <T> Events<T> ofType(Class<T> type) {
        return toObservable(type);
    }

    private void deliver(Object event) {
        for (Subscription<?> subscription : subscriptions) {
            subscription.offer(event);
        }
    }

    /**
     * The events of one type; subscribe to receive them.
     */
    public static final class Events<T> {
        private final EventBus bus;
        private final Class<T> type;

        Events(EventBus bus, Class<T> type) {
            this.bus = bus;
            this.type = type;
        }

        public Cancellable subscribe(RxObserver<? super T> observer) {
            Subscription<T> subscription = new Subscription<>(bus, type, observer);
            observer.onSubscribe(subscription);
            if (!subscription.isDisposed()) {
                bus.subscriptions.add(subscription);
            }
            return subscription;
        }
    }

    private static final class Subscription<T> implements Cancellable {
        private final EventBus bus;
        private final Class<T> type;
        private final RxObserver<? super T> observer;
        private final AtomicBoolean disposed = new AtomicBoolean();

        Subscription(EventBus bus, Class<T> type, RxObserver<? super T> observer) {
            this.bus = bus;
            this.type = type;
            this.observer = observer;
        }

        void offer(Object event) {
            if (disposed.get() || !type.isInstance(event)) {
                return;
            }
            try {
                observer.onNext(type.cast(event));
            } catch (Throwable t) {
                observer.onError(t);
            }
        }

        @Override
        public void dispose() {
            if (disposed.compareAndSet(false, true)) {
                bus.subscriptions.remove(this);
            }
        }

        boolean isDisposed() {
            return disposed.get();
        }
    }
}
