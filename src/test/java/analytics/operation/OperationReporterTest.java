package analytics.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.analytics.EventTracker;
import packs.OnStandIn;
import standin.backend.BackendStandIn;

/**
 * A usage event goes to Analytics, and the one the remote config names with matching
 * parameters is posted to the backend as the user's behaviour.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationReporterTest {
    private BackendStandIn backend;

    @After
    public void tearDown() {
        FirebaseRemoteConfig.setRemoteValues(null);
        if (backend != null) backend.stop();
    }

    private java.util.List<JsonObject> behaviours() {
        return backend.reports.stream().filter(r -> r.get("kind").getAsString().equals("behaviour")).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void matchedEventIsPostedAsBehaviour() throws Exception {
        FirebaseRemoteConfig.setRemoteValues(Map.of("event_operation_config",
                "{\"Pack_Download\":[{\"api_action_name\":\"download_pack\",\"portal\":\"detail\"}]}"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        backend = OnStandIn.start();

        EventTracker.logEventWithParams("Pack_Download", Map.of("portal", "search"));
        EventTracker.logEventWithParams("Pack_Download", Map.of("portal", "detail"));

        OnStandIn.awaitOrFail(() -> behaviours().size() > 0);
        Thread.sleep(300);
        assertEquals(1, behaviours().size());
        assertEquals("download_pack", behaviours().get(0).get("operation").getAsString());
        assertTrue(FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext()).getLoggedEvents()
                .stream().filter(e -> e.name.equals("Pack_Download")).count() == 2);
    }
}
