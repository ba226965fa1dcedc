package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lokiai.facetoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.permission.dialog.PrePermissionDialog;
import core.AppContext;
import packs.OnStandIn;

/** A feature asks for the photo permissions; the system grants them; the feature is told. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void galleryPermissionsAreAskedAndTheGrantReported() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<PermissionResult> results = new ArrayList<>();

        PermissionManager.checkAndRequest(activity, activity.getSupportFragmentManager(), PermissionType.GALLERY, "Maker", false, results::add);
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.READ_MEDIA_IMAGES"));

        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertTrue(results.get(0).isGrantedAll());
    }

    /** With the pre-permission dialog on (remote config), its "Not now" reports a denial and the system is not asked. */
    @Test
    public void prePermissionNotNowReportsTheDenial() {
        AppContext.init(ApplicationProvider.getApplicationContext());
        FirebaseRemoteConfig.setRemoteValues(Collections.singletonMap("permission_resume_request_config", "{\"gallery\":{\"image\":\"3\"}}"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<PermissionResult> results = new ArrayList<>();

        PermissionManager.checkAndRequest(activity, activity.getSupportFragmentManager(), PermissionType.GALLERY, "Maker", true, results::add);
        ShadowLooper.idleMainLooper();
        PrePermissionDialog dialog = (PrePermissionDialog) activity.getSupportFragmentManager().findFragmentByTag("PrePermission");
        OnStandIn.tap(dialog.requireView().findViewById(R.id.d));

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, results.size());
        assertFalse(results.get(0).isGrantedAll());
    }
}
