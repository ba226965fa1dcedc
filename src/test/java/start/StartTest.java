package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bratelio.sticker.moudle.flash.FlashActivity;
import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.moudle.main.style.PackListFragment;
import com.bratelio.sticker.widgets.MainPagerIndicator;
import com.lokiai.facetoon.R;

import org.junit.Test;

import java.util.List;

import base.TabConfig;

/**
 * The launcher intent, through the real Application, the splash (consent, permission,
 * splash ad without fill), reaches the main screen with one indicator a tab and the home tab
 * shown; after leaving with Back, the launcher opens it again.
 */
public class StartTest extends StartApp {

    @Test
    @Override
    public void start() throws Exception {
        super.start();
        List<Activity> screens = screens();
        assertTrue(screens.get(0) instanceof FlashActivity);
        Activity main = screens.get(screens.size() - 1);
        assertTrue(main instanceof StyleActivity);
        MainPagerIndicator tabs = main.findViewById(R.id.main_pager_indicator);
        assertEquals(TabConfig.MAIN_TAB_IDS.length, tabs.getChildCount());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.style_content) instanceof PackListFragment);

        // Back twice leaves the app; the next tap on the launcher icon opens the main screen again.
        main.onBackPressed();
        main.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        super.start();
        assertTrue(screens.get(screens.size() - 1) instanceof StyleActivity);
    }
}
