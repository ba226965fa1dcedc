package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import core.AppContext;

/** Consent is asked in the EEA only once the remote "cmp" config's enable_time has passed. */
@RunWith(RobolectricTestRunner.class)
public class CMPHelperTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        FirebaseRemoteConfig.setRemoteValues(null);
    }

    @Test
    public void consentUpdateRunsInTheEeaOnceEnabled() {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
        Locale.setDefault(Locale.GERMANY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMPHelper.resetConsent(activity);
        List<Boolean> results = new ArrayList<>();

        setCmp("{\"enable_time\":4102444800000,\"update_timeout\":8000,\"retry_mode\":0}");
        new CMPHelper(activity).requestConsentSilently(results::add);
        setCmp("{\"enable_time\":0}");
        new CMPHelper(activity).requestConsentSilently(results::add);
        ShadowLooper.idleMainLooper();

        // Not yet enabled: no request. Enabled: UMP answers (consent required, its form loaded), success.
        assertEquals(List.of(false, true), results);
        assertTrue(CMPHelper.Companion.shouldRequestConsent());
    }

    private static void setCmp(String json) {
        FirebaseRemoteConfig.setRemoteValues(Map.of("cmp", json));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }
}
