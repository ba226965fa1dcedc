package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.moudle.flash.DraraTixFragment;
import com.calrolin.usercenter.UserManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.session.Prefs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import core.AppContext;
import packs.OnStandIn;
import standin.backend.BackendStandIn;
import standin.tenor.TenorStandIn;

/**
 * Starts the app under Robolectric as a phone would: the manifest's content providers, then the
 * real Application, then the launcher activity, following each activity that the app starts, with
 * the backend and Tenor stand-ins on 127.0.0.1 and the app's host settings pointed at them. Each
 * screen reached is saved as a PNG in target/screens/.
 *
 * mvn -B test -Dtest=StartApp [-Dstart.activity=CLASS] [-Dstart.action=ACTION] [-Dstart.data=URI]
 */
@RunWith(StartApp.Phone.class)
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

    /**
     * Creates every content provider of the merged manifest (FirebaseInitProvider, androidx.startup's
     * InitializationProvider ...) before the Application's onCreate, as a phone's process start does;
     * Robolectric otherwise creates one only when it is first queried.
     */
    public static class Phone extends RobolectricTestRunner {
        public Phone(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        if (AppContext.getContext() == null) {
            AppContext.init(app);
        }
        // A phone's main process has the package name (WorkManager runs work only there).
        app.getApplicationInfo().processName = app.getPackageName();
        // A phone draws a frame every 16 ms of its clock; Robolectric's default moves the clock at
        // each frame request, so a screen that animates all along (a spinner) never lets it idle.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // -Dstart.region=DE: the phone's country (its locale's and its SIM's), e.g. in the EEA, where consent is asked.
        String region = System.getProperty("start.region");
        if (region != null) {
            java.util.Locale.setDefault(new java.util.Locale(java.util.Locale.getDefault().getLanguage(), region));
            shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso(region.toLowerCase(java.util.Locale.ROOT));
        }
        OnStandIn.startFrescoInJava(app);
        backend = BackendStandIn.startSeeded();
        tenor = TenorStandIn.startSeeded();
        // The Storage stand-in holds one pack's zip as its uploader's app left it (the seed's packs
        // have none), and the phone has WhatsApp, so a pack can be added to it.
        OnStandIn.seedZipPack(backend, "p-zip", "");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        // with its launcher activity, as a phone's WhatsApp has
        ComponentName whatsAppHome = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsAppHome);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsAppHome, launcher);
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
                if (intent != null && PERMISSIONS.equals(intent.getAction())) {
                    grant(activity, intent);
                    intent = null;
                } else if (intent != null && intent.getComponent() == null) {
                    System.out.println("StartApp: leaves the app with " + intent);
                    intent = null;
                }
            }
            save(activity, new File(dir, screens.size() + "-" + type.getSimpleName() + ".png"));
            System.out.println("StartApp: reached " + type.getName());
        }
        System.out.println("StartApp: the app's user " + UserManager.getInstance().getUserId() + ", the backend's callers " + backend.callers);
    }

    /**
     * Answers what the screen asks as a user who agrees would: "Allow" on the notification
     * pre-prompt (DraraTixFragment's result), "Consent" on the consent form (saved as a screen first;
     * -Dstart.consent=refuse answers "Do not consent").
     */
    private final java.util.Set<Object> answered = new java.util.HashSet<>();

    private void answerPrompts(Activity activity) {
        android.app.Dialog form = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = form == null ? null : form.getWindow().getDecorView();
        // once its first frame laid it out
        if (form instanceof android.app.AlertDialog && form.isShowing() && root.getWidth() > 0 && answered.add(form)) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/screens", screens.size() + "-form.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            boolean refuse = "refuse".equals(System.getProperty("start.consent"));
            OnStandIn.tap(((android.app.AlertDialog) form).getButton(refuse ? android.app.AlertDialog.BUTTON_NEGATIVE : android.app.AlertDialog.BUTTON_POSITIVE));
        }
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
    }

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /**
     * The system permission dialog, granted: its result goes back through the activity's result
     * dispatch, as the system's does, which also ends the activity's request in progress.
     */
    private static void grant(Activity activity, Intent request) {
        String[] names = request.getStringArrayExtra(NAMES);
        shadowOf(activity.getApplication()).grantPermissions(names);
        // PERMISSION_GRANTED is 0.
        Intent result = new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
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
        // A phone draws frames all along: images that fade in (Fresco) start fading at their
        // first draw, so the saved frame is one drawn a second after it.
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
