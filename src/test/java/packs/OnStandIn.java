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
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonParser;

import app.session.Prefs;
import com.calrolin.usercenter.UserManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import core.AppContext;
import standin.backend.BackendStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A seeded backend stand-in with the app's API host setting pointed at it; the rest is the app's own
 * (the Application's registrations, its anonymous user from the auth stand-in, remote config).
 */
public final class OnStandIn {
    private OnStandIn() {
    }

    /** Also waits until the app's anonymous user is signed in and has its API token (as at the app's start). */
    public static BackendStandIn start() throws IOException {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
        BackendStandIn backend = BackendStandIn.startSeeded();
        Prefs.getInstance().putString("api_host", backend.baseUrl());
        // UserManager blocks its caller while the sign-in answers on the main thread, which runs here.
        Thread token = new Thread(() -> {
            while (UserManager.getInstance().getApiAuthorizationNoListener() == null) LockSupport.parkNanos(50_000_000L);
        });
        token.setDaemon(true);
        token.start();
        try {
            waitFor(() -> !token.isAlive());
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return backend;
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
     * Starts Fresco with its pipeline in Java: its native code can't load on this host (the app's
     * ImageLoader then leaves Fresco as started here).
     */
    public static void startFrescoInJava(Application app) {
        com.facebook.imagepipeline.core.ImagePipelineConfig.Builder fresco = com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(app);
        fresco.setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY);
        fresco.experiment().setNativeCodeDisabled(true);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app, fresco.build());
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
}
