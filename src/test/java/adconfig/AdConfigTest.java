package adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.ad.AdInfo;
import app.config.RemoteConfigManager;

/**
 * Feed ad slots get ad ids only from remote config: with the built-in placements a feed shows no
 * ad items; a served "ad_conf" gives each slot "code#n" the ids of its code under its own pid.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @After
    public void tearDown() {
        FirebaseRemoteConfig.setRemoteValues(null);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Test
    public void feedSlotsTakeTheirAdsFromRemoteConfig() {
        RemoteConfigManager.getInstance();
        assertFalse(AdConfig.getAdInfo("pl1#7").isValid());

        FirebaseRemoteConfig.setRemoteValues(Collections.singletonMap("ad_conf",
                "{\"pids\":{\"pl1\":[{\"id\":\"A:N_I:unit-1\",\"timeout\":3000}]}}"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        AdInfo slot = AdConfig.getAdInfo("pl1#7");
        assertTrue(slot.isValid());
        assertEquals("pl1#7", slot.getPid());
        assertEquals(1, slot.getAdInfos().size());
        assertEquals("unit-1", slot.getAdInfos().get(0).getUnitId());
        assertEquals(3000, slot.getTimeout());
    }
}
