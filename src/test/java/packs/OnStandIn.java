package packs;

import android.app.Application;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Proxy;

import com.google.gson.JsonParser;

import api.HttpApisConfType;
import com.calrolin.usercenter.UserManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import app.ads.feed.AdSession;
import com.bratelio.sticker.data.config.HttpApisConf;
import com.bratelio.sticker.pack.PackFileUris;
import core.AppContext;
import locator.ServiceLocator;
import standin.backend.BackendStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's context and its server settings pointed at a seeded backend stand-in (in place of the
 * Application, which registers them at start): API host, a bearer token, the app's own lists (AppConfig's),
 * zero for other settings.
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

    /**
     * start's answers for the WhatsApp add-pack intent, which names its extras and this app's sticker
     * provider through AdSession.
     */
    public static Object[] whatsAppAnswers() {
        return new Object[]{"getSource", "sticker_pack_id", "getTitle", "sticker_pack_authority", "getButtonText",
                "sticker_pack_name", "getCategory", PackFileUris.authority(ApplicationProvider.getApplicationContext())};
    }

    /**
     * A pack as an uploader leaves it: its zip (id/contents.json, three stickers, tray.png) in the
     * Storage stand-in and the pack on the backend pointing at it (downloadUrl, as the app's upload
     * sends it); extra = more pack JSON fields.
     */
    public static void seedZipPack(BackendStandIn backend, String id, String extra) throws IOException {
        Application app = ApplicationProvider.getApplicationContext();
        String path = app.getPackageName() + ".appspot.com/packs/" + id + ".zip";
        File zip = new File(app.getFilesDir(), "firebase-storage/" + path);
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(id + "/contents.json"));
            out.write(("[{\"identifier\":\"" + id + "\",\"name\":\"Cats\",\"tray_image_file\":\"tray.png\",\"stickers\":["
                    + "{\"image_file\":\"1.webp\"},{\"image_file\":\"2.webp\"},{\"image_file\":\"3.webp\"}]}]").getBytes(StandardCharsets.UTF_8));
            for (int i = 1; i <= 4; i++) {
                out.putNextEntry(new ZipEntry(id + (i < 4 ? "/" + i + ".webp" : "/tray.png")));
                Bitmap.createBitmap(i < 4 ? 512 : 96, i < 4 ? 512 : 96, Bitmap.Config.ARGB_8888)
                        .compress(i < 4 ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        backend.seed(JsonParser.parseString("{\"packs\":[{\"identifier\":\"" + id + "\",\"name\":\"Zip Cats\",\"authorId\":\"u-ana\","
                + "\"tags\":[\"cat\"],\"stickers\":[\"1\",\"2\",\"3\"],\"downloadUrl\":\"gs://" + path + "\"" + extra + "}]}").getAsJsonObject());
    }

    /** The image view under root that shows the drawable res (title bar icons have no id). */
    public static View findByIcon(View root, int res) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == res) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByIcon(((ViewGroup) root).getChildAt(i), res);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many views of the type are under root. */
    public static int count(View root, Class<?> type) {
        int n = type.isInstance(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), type);
        }
        return n;
    }

    /** Signs a Google user in through the auth stand-in and makes it the app's user, as a sign-in does. */
    public static FirebaseUser signIn(String uid, String name) {
        FirebaseUser user = FirebaseAuth.getInstance().signInForTest(uid, "google.com", name, uid + "@example.com");
        UserManager manager = UserManager.getInstance();
        manager.setUser(true, manager.buildUser(uid, name, "google.com", null));
        return user;
    }

    /**
     * Taps the middle of the view as a finger does: scrolled into view, then a down and an up at
     * that point dispatched to the window, so only a visible view of a size gets the click.
     */
    public static void tap(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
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
            if (r == String[].class && type == AdSession.class) return m.invoke(new app.bridge.AppConfig(), a);
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            if (r == boolean.class) return false;
            return r == String.class ? "" : null;
        }));
    }
}
