package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.moudle.flash.DraraTixFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.session.Prefs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import core.AppContext;
import standin.backend.BackendStandIn;
import standin.tenor.TenorStandIn;

/**
 * Starts the app under Robolectric as a phone would: the real Application, then the launcher
 * activity, following each activity that the app starts, with the backend and Tenor stand-ins on
 * 127.0.0.1 and the app's host settings pointed at them. Each screen reached is saved as a PNG in
 * target/screens/.
 *
 * mvn -B test -Dtest=StartApp [-Dstart.activity=CLASS] [-Dstart.action=ACTION] [-Dstart.data=URI]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int STEPS = 40;
    private final List<Activity> screens = new ArrayList<>();
    private BackendStandIn backend;
    private TenorStandIn tenor;

    @After
    public void tearDown() {
        FirebaseRemoteConfig.setRemoteValues(null);
        if (backend != null) backend.stop();
        if (tenor != null) tenor.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        if (AppContext.getContext() == null) {
            AppContext.init(app);
        }
        // The app signs in anonymously (UserManager) and sends that user's token to the backend;
        // the auth stand-in has no server for anonymous sign-in, so the anonymous user it would
        // get is made here.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            FirebaseAuth.getInstance().signInForTest("start-anonymous", null, null, null);
        }
        backend = BackendStandIn.startSeeded();
        tenor = TenorStandIn.startSeeded();
        Prefs.getInstance().putString("api_host", backend.baseUrl());
        Prefs.getInstance().putString("tenor_host", tenor.baseUrl());
        // The Tenor key is served by remote config.
        FirebaseRemoteConfig.setRemoteValues(java.util.Map.of("tenor_api_key", "start-key"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        Intent intent = startIntent(app);
        File dir = new File("target/screens");
        dir.mkdirs();
        while (intent != null && screens.size() < STEPS) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            screens.add(activity);
            intent = null;
            // Lets the screen work (start-up threads, timers, the splash time) until it starts another.
            for (int i = 0; i < 30 && intent == null; i++) {
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
                answerPrompts(activity);
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("StartApp: leaves the app with " + intent);
                    intent = null;
                }
            }
            save(activity, new File(dir, screens.size() + "-" + type.getSimpleName() + ".png"));
            System.out.println("StartApp: reached " + type.getName());
        }
    }

    /**
     * Answers what the screen asks as a user who agrees would: "Allow" on the notification
     * pre-prompt (DraraTixFragment's result), then the system permission dialog (granted).
     */
    private final java.util.Set<Object> answered = new java.util.HashSet<>();

    private void answerPrompts(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof DraraTixFragment && answered.add(fragment)) {
                    Bundle result = new Bundle();
                    result.putSerializable("DraraTixResult", DraraTixFragment.DraraTixResult.ALLOW);
                    fm.setFragmentResult("DraraTixFragment", result);
                }
            }
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && answered.add(request)) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    /** The screens reached, in order; the last one is in front. */
    public List<Activity> screens() {
        return screens;
    }

    private static Intent startIntent(Application app) {
        String activity = System.getProperty("start.activity");
        Intent intent;
        if (activity != null) {
            intent = new Intent().setClassName(app, activity);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        if (System.getProperty("start.action") != null) {
            intent.setAction(System.getProperty("start.action"));
        }
        if (System.getProperty("start.data") != null) {
            intent.setData(Uri.parse(System.getProperty("start.data")));
        }
        return intent;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
