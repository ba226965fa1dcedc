package app.media;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Blocks a background thread until asynchronous callbacks have delivered (or a timeout passes).
 * An interrupt ends the wait early and keeps the thread's interrupt flag.
 */
public class BlockingWaiter {

    public static Latch newLatch(int count) {
        return new Latch(count);
    }

    public static Latch createLatch(int count) {
        return new Latch(count);
    }

    public static Latch create(int count) {
        return new Latch(count);
    }

    public static void sleep(long millis) {
        if (millis <= 0) {
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void sleep(int millis) {
        sleep((long) millis);
    }

    public static void waitFor(long millis) {
        sleep(millis);
    }

    public static void waitFor(int millis) {
        sleep((long) millis);
    }

    /**
     * A count-down latch whose await takes a timeout in milliseconds.
     */
    public static class Latch {
        private final CountDownLatch latch;

        public Latch(int count) {
            latch = new CountDownLatch(count);
        }

        public void countDown() {
            latch.countDown();
        }

        /** Opens the latch at once, whatever its count. */
        public void release() {
            while (latch.getCount() > 0) {
                latch.countDown();
            }
        }

        /**
         * @return true when the count reached zero, false on timeout or interrupt
         */
        public boolean await(long timeoutMs) {
            try {
                return latch.await(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }

        public long getCount() {
            return latch.getCount();
        }
    }

    /**
     * Hands one value from a callback thread to the waiting thread.
     */
    public static class Holder<T> {
        private volatile T value;

        public Holder() {
        }

        public Holder(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }
}
