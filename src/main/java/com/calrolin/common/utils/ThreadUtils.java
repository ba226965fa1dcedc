package com.calrolin.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands work to the main thread or to a pool of background threads, now or after a delay.
 * The task classes (task.Task and its kinds) are Runnables. Work runs on the main thread unless
 * the method says background (runInBackground, execute, runAsync, runBackground, runOnBackground,
 * executeBackground, executeTask, runOnWorker, a one-argument runTask), runDelayed gets a
 * BackgroundTask or a (task, delay) call gets a Task2 (the callers' background work, which posts
 * its view work). With two delays the task waits for their sum. runOnUi and runOnUiThread run the
 * task at once when called on the main thread with no delay, as Activity.runOnUiThread does.
 */
public final class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static final ScheduledExecutorService BACKGROUND;

    static {
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, "ThreadUtils-" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(4, factory);
        executor.setKeepAliveTime(30, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        BACKGROUND = executor;
    }

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void onMain(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, Math.max(0L, delay));
    }

    private static void onUi(Runnable runnable, long delay) {
        if (delay <= 0 && isMainThread()) {
            runnable.run();
        } else {
            onMain(runnable, delay);
        }
    }

    private static void inBackground(Runnable runnable, long delay) {
        Runnable guarded = () -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                Log.e(TAG, "background task failed", t);
            }
        };
        if (delay <= 0) {
            BACKGROUND.execute(guarded);
        } else {
            BACKGROUND.schedule(guarded, delay, TimeUnit.MILLISECONDS);
        }
    }

    // ---- main thread: (task, delay, extraDelay); the task runs after delay + extraDelay ms ----

    public static void post(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void runOnUiThread(Runnable task, long delay, long extraDelay) {
        onUi(task, delay + extraDelay);
    }

    public static void runOnUi(Runnable task, long delay, long extraDelay) {
        onUi(task, delay + extraDelay);
    }

    public static void runDelayed(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void postOnBackThread(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void postTask(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void runOnMain(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void schedule(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void executeDelayed(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void postToUi(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void runOnMainThread(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void submit(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void runUiTask(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void postOnMain(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void scheduleTask(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void runScheduled(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void postDelayed(Runnable task, long delay, long extraDelay) {
        onMain(task, delay + extraDelay);
    }

    public static void runInBackground(Runnable task, long delay, long extraDelay) {
        inBackground(task, delay + extraDelay);
    }

    // ---- main thread: a plain Runnable ----

    public static void post(Runnable runnable) {
        onMain(runnable, 0L);
    }

    public static void runOnUiThread(Runnable runnable) {
        onUi(runnable, 0L);
    }

    public static void runOnUi(Runnable runnable) {
        onUi(runnable, 0L);
    }

    public static void runOnMain(Runnable runnable) {
        onMain(runnable, 0L);
    }

    public static void runOnMainThread(Runnable runnable) {
        onMain(runnable, 0L);
    }

    public static void postOnMainThread(Runnable runnable) {
        onMain(runnable, 0L);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        onMain(runnable, delay);
    }

    public static void runDelayed(Runnable runnable, long delay) {
        onMain(runnable, delay);
    }

    public static void executeDelayed(Runnable runnable, long delay) {
        onMain(runnable, delay);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delay) {
        onMain(runnable, delay);
    }

    public static void runOnUiDelayed(Runnable runnable, long delay) {
        onMain(runnable, delay);
    }

    public static void runOnMainDelayed(Runnable runnable, long delay) {
        onMain(runnable, delay);
    }

    public static void executeAfter(Runnable runnable, long delay) {
        onMain(runnable, delay);
    }

    // ---- main thread: (task, delay) ----

    public static void post(task.Task task, long delay) {
        onMain(task, delay);
    }

    public static void postDelayed(task.Task task, long delay) {
        onMain(task, delay);
    }

    public static void runDelayed(task.Task task, long delay) {
        onMain(task, delay);
    }

    public static void executeDelayed(task.Task task, long delay) {
        onMain(task, delay);
    }

    public static void runTask(Runnable task, long delay) {
        onMain(task, delay);
    }

    // ---- background: (task, delay) ----

    public static void post(task.Task2 task, long delay) {
        inBackground(task, delay);
    }

    public static void postDelayed(task.Task2 task, long delay) {
        inBackground(task, delay);
    }

    public static void runDelayed(task.Task2 task, long delay) {
        inBackground(task, delay);
    }

    public static void executeDelayed(task.Task2 task, long delay) {
        inBackground(task, delay);
    }

    public static void runDelayed(task.BackgroundTask task, long delay) {
        inBackground(task, delay);
    }

    public static void runInBackground(Runnable task, long delay) {
        inBackground(task, delay);
    }

    public static void executeTask(Runnable task, long delay) {
        inBackground(task, delay);
    }

    public static void runOnWorker(Runnable task, long delay) {
        inBackground(task, delay);
    }

    // ---- background: a plain Runnable ----

    public static void execute(Runnable runnable) {
        inBackground(runnable, 0L);
    }

    public static void executeBackground(Runnable runnable) {
        inBackground(runnable, 0L);
    }

    public static void runAsync(Runnable runnable) {
        inBackground(runnable, 0L);
    }

    public static void runBackground(Runnable runnable) {
        inBackground(runnable, 0L);
    }

    public static void runInBackground(Runnable runnable) {
        inBackground(runnable, 0L);
    }

    public static void runOnBackground(Runnable runnable) {
        inBackground(runnable, 0L);
    }

    public static void runTask(Runnable runnable) {
        inBackground(runnable, 0L);
    }

    /**
     * execute() runs where the task is run; callback then runs on the main thread with the
     * exception execute() threw, or null.
     */
    public abstract static class Task implements Runnable {
        public void execute() throws Exception {
        }

        public void callback(Exception e) {
        }

        @Override
        public void run() {
            Exception error = null;
            try {
                execute();
            } catch (Exception e) {
                Log.e(TAG, "task failed", e);
                error = e;
            }
            final Exception result = error;
            onMain(() -> callback(result), 0L);
        }
    }

    public abstract static class Task2 extends Task {
    }

    public abstract static class BackgroundTask extends Task {
    }

    public abstract static class BackgroundJob extends Task {
    }

    public abstract static class CompletionTask extends Task {
    }

    public abstract static class Callback extends Task {
    }

    public abstract static class ExceptionCallback extends Task {
    }

    /**
     * Work that runs under its name: the thread carries the name while work() runs.
     */
    public abstract static class NamedTask implements Runnable {
        protected final String name;

        public NamedTask(String name) {
            this.name = name;
        }

        public void work() {
        }

        @Override
        public void run() {
            Thread thread = Thread.currentThread();
            String old = thread.getName();
            thread.setName(name);
            try {
                work();
            } finally {
                thread.setName(old);
            }
        }
    }
}
