package ad.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import adconfig.AdConfig;
import ads.callback.AdLoadException;
import app.ad.AdInfo;
import app.ad.AdWrapper;
import app.ads.callback.AdLoadCallback;

/**
 * The splash placement loads through AdMob's loader; the SDK stand-in answers "no fill", and the
 * caller's failure path runs, with nothing cached and no success.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdNoFillTest {

    @Test
    public void splashAdWithoutFillReachesTheFailurePath() throws Exception {
        AdManager.init(ApplicationProvider.getApplicationContext());
        AdInfo splash = AdConfig.getAdInfo(PlacementIds.getFnPlacement());
        assertTrue(splash.isValid());

        AtomicReference<AdLoadException> failure = new AtomicReference<>();
        AtomicBoolean loaded = new AtomicBoolean();
        AdManager.getInstance().loadAd(splash, new AdLoadCallback() {
            @Override
            public void onAdDisplayed(AdInfo adInfo, boolean preload, AdLoadException error) {
                failure.set(error);
            }

            @Override
            public void onAdDismissed(AdInfo adInfo, AdWrapper ad, boolean preload) {
                loaded.set(true);
            }
        });

        long end = System.currentTimeMillis() + 10_000;
        while (failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        assertNotNull(failure.get());
        assertFalse(loaded.get());
        assertNull(AdManager.getInstance().getCachedAd(splash, false));
    }
}
