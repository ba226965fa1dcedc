package start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import java.util.List;

/**
 * J3: a pack link tapped outside the app (VIEW https://links.example/p/<id>) goes through the
 * splash and the main screen to that pack's page.
 */
public class DeepLinkStartTest extends StartApp {

    @Test
    @Override
    public void start() throws Exception {
        System.setProperty("start.action", Intent.ACTION_VIEW);
        System.setProperty("start.data", "https://links.example/p/p-cats");
        try {
            super.start();
        } finally {
            System.clearProperty("start.action");
            System.clearProperty("start.data");
        }
        List<Activity> screens = screens();
        Activity last = screens.get(screens.size() - 1);
        assertEquals("StylePackDetailsActivity", last.getClass().getSimpleName());
    }
}
