package packs;

import android.app.Application;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Proxy;

import api.HttpApisConfType;
import app.ads.feed.AdSession;
import com.bratelio.sticker.data.config.HttpApisConf;
import core.AppContext;
import locator.ServiceLocator;
import standin.backend.BackendStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's context and its server settings pointed at a seeded backend stand-in (in place of the
 * Application, which registers them at start): API host, a bearer token, zero for other settings.
 */
public final class OnStandIn {
    private OnStandIn() {
    }

    /** answers: AdSession getters to answer other than with zero (name, value, ...). */
    public static BackendStandIn start(Object... answers) throws IOException {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
        BackendStandIn backend = BackendStandIn.startSeeded();
        HttpApisConf conf = new HttpApisConf();
        conf.setHost(backend.baseUrl());
        ServiceLocator.register(HttpApisConfType.class, settings(HttpApisConfType.class, conf));
        ServiceLocator.register(AdSession.class, settings(AdSession.class, conf, answers));
        return backend;
    }

    /** Runs the main looper in 50 ms steps until done, for at most 20 s (the caller then asserts). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Polls a condition that background work makes true; fails after 10 s. */
    public static void awaitOrFail(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static <T> T settings(Class<T> type, HttpApisConf conf, Object... answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            for (int i = 0; i + 1 < answers.length; i += 2) {
                if (answers[i].equals(m.getName())) return answers[i + 1];
            }
            switch (m.getName()) {
                case "getHttpApisConf": return conf;
                case "getAuthToken": case "fetchToken": return "t";
            }
            Class<?> r = m.getReturnType();
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            if (r == boolean.class) return false;
            return r == String.class ? "" : null;
        }));
    }
}
