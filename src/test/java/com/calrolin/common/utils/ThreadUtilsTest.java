package com.calrolin.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import task.Task2;
import tasks.Task3;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {

    @Test
    public void backgroundNamesRunOffTheMainThreadOthersOnIt() throws Exception {
        AtomicReference<Thread> background = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.runInBackground(new Task2() {
            @Override
            public void run() {
                background.set(Thread.currentThread());
                done.countDown();
            }
        }, 0);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), background.get());

        AtomicReference<Thread> main = new AtomicReference<>();
        ThreadUtils.post(new Task3() {
            @Override
            public void execute() {
                main.set(Thread.currentThread());
            }
        }, 0L, 100L);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(null, main.get());
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        assertSame(Looper.getMainLooper().getThread(), main.get());
    }

    @Test
    public void callbackGetsTheFailureOnTheMainThread() throws Exception {
        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicReference<Thread> callbackThread = new AtomicReference<>();
        IllegalStateException failure = new IllegalStateException("no file");
        CountDownLatch ran = new CountDownLatch(1);
        ThreadUtils.runAsync(new ThreadUtils.Task2() {
            @Override
            public void execute() throws Exception {
                ran.countDown();
                throw failure;
            }

            @Override
            public void callback(Exception e) {
                error.set(e);
                callbackThread.set(Thread.currentThread());
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && error.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertSame(failure, error.get());
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
    }
}
