package packs;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import java.io.IOException;
import java.lang.reflect.Proxy;

import api.HttpApisConfType;
import app.ads.feed.AdSession;
import com.bratelio.sticker.data.config.HttpApisConf;
import core.AppContext;
import locator.ServiceLocator;
import standin.backend.BackendStandIn;

/**
 * The app's context and its server settings pointed at a seeded backend stand-in (in place of the
 * Application, which registers them at start): API host, a bearer token, zero for other settings.
 */
public final class OnStandIn {
    private OnStandIn() {
    }

    public static BackendStandIn start() throws IOException {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
        BackendStandIn backend = BackendStandIn.startSeeded();
        HttpApisConf conf = new HttpApisConf();
        conf.setHost(backend.baseUrl());
        ServiceLocator.register(HttpApisConfType.class, settings(HttpApisConfType.class, conf));
        ServiceLocator.register(AdSession.class, settings(AdSession.class, conf));
        return backend;
    }

    private static <T> T settings(Class<T> type, HttpApisConf conf) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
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
