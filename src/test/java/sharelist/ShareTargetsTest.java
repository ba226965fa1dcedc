package sharelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import core.AppContext;
import share.target.DiscordShare;
import user.hub.UserHub;

/** The send row offers only installed target apps, in the remote queue's order. */
@RunWith(RobolectricTestRunner.class)
public class ShareTargetsTest {
    @After
    public void tearDown() {
        FirebaseRemoteConfig.setRemoteValues(null);
    }

    @Test
    public void sendRowKeepsInstalledTargetsOnly() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        PackageInfo discord = new PackageInfo();
        discord.packageName = "com.discord";
        shadowOf(app.getPackageManager()).installPackage(discord);
        FirebaseRemoteConfig.setRemoteValues(Map.of("sd_send_queue", "FB,,DSC,MORE,LINE"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        List<UserHub> targets = new ShareTargets().getSendTargets(ShareTargets.Scene.SD_SEND);

        assertEquals(1, targets.size());
        assertTrue(targets.get(0) instanceof DiscordShare);
        assertEquals("DSC", targets.get(0).getText());
    }
}
