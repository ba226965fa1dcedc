package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.moudle.tag.ui.user.PrideDorSelectAStyleActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lokiai.facetoon.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import app.tag.PrideDorConfig;
import core.AppContext;

/**
 * With the interest picker enabled, the first start shows it after the splash and it goes on
 * to the main screen; the next start goes straight to the main screen.
 */
public class InterestPickerStartTest extends StartApp {

    @Test
    @Override
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        FirebaseRemoteConfig.setRemoteValues(Map.of("pride_dor_select_config",
                "{\"enable\":true,\"style\":0,\"tags\":[{\"name\":\"cat\"},{\"name\":\"dog\"}]}"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // The app reads this setting once a process; StartApp serves its own remote values later.
        PrideDorConfig.INSTANCE.getEnabled();

        super.start();
        List<Activity> screens = screens();
        Activity picker = screens.get(screens.size() - 1);
        assertTrue(picker instanceof PrideDorSelectAStyleActivity);
        picker.findViewById(R.id.skip).performClick();
        assertEquals(StyleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(picker);
        instrumentation.callActivityOnStop(picker);
        instrumentation.callActivityOnDestroy(picker);

        super.start();
        assertTrue(screens.get(screens.size() - 1) instanceof StyleActivity);
    }
}
