package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.moudle.main.mine.activity.SettingsActivity;
import com.lokiai.facetoon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import packs.OnStandIn;

/**
 * A user in Germany is asked consent at the start; the answer reaches the app, which goes on
 * to the main screen, and Settings' consent row asks it again (a refusal turns ad cookies off).
 */
public class ConsentStartTest extends StartApp {

    @Test
    @Override
    public void start() throws Exception {
        Locale locale = Locale.getDefault();
        System.setProperty("start.region", "DE");
        try {
            super.start();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screens().get(0));
            assertEquals("11111111111", prefs.getString("IABTCF_PurposeConsents", ""));
            assertTrue(screens().get(screens().size() - 1) instanceof StyleActivity);

            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // frames come as the clock moves (StartApp paces them)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            android.app.Dialog startForm = ShadowDialog.getLatestDialog();
            OnStandIn.tap(settings.findViewById(R.id.cmp));
            // shown, and laid out by its first frame
            OnStandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != startForm
                    && ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() > 0);
            AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
            OnStandIn.tap(form.getButton(AlertDialog.BUTTON_NEGATIVE));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals("00000000000", prefs.getString("IABTCF_PurposeConsents", ""));
            assertEquals(0, prefs.getInt("gad_has_consent_for_cookies", -1));
        } finally {
            System.clearProperty("start.region");
            Locale.setDefault(locale);
        }
    }
}
