package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import core.AppContext;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    @Before
    public void setUp() {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.setRemoteValues(null);
    }

    @Test
    public void defaultsUntilRemoteValuesAreActivated() {
        RemoteConfigManager rc = RemoteConfigManager.getInstance();
        assertEquals(3000L, rc.getFlashTime());
        assertEquals("new", rc.getAppEntrance(false, "sticker", "new"));
        assertNull(rc.getSlConfig("Sticker"));

        FirebaseRemoteConfig.setRemoteValues(Map.of(
                "flash_time", 1200,
                "app_entrance", "pack",
                "sl_config", "{\"Sticker\":{\"sl_column_count\":4}}"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        assertEquals(1200L, rc.getFlashTime());
        assertEquals("pack", rc.getAppEntrance(true, "sticker", "new"));
        assertEquals(4, rc.getSlConfig("Sticker").getSl_column_count());
        assertNull(rc.getSlConfig("Pack"));
    }
}
