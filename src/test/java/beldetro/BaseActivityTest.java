package beldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.moudle.main.StyleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import core.AppContext;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Page extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onPageShow() {
            calls.add("show");
        }

        @Override
        protected void releaseFragment() {
            calls.add("releaseFragment");
        }

        @Override
        protected void onRelease() {
            calls.add("release");
        }
    }

    @Test
    public void finishingReleasesOnceInPauseFragmentsFirst() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Page page = controller.get();
        page.finish();
        controller.pause();
        assertEquals(List.of("show", "releaseFragment", "release"), page.calls);
        controller.stop().destroy();
        assertEquals(3, page.calls.size());
    }

    /** A link opened while the main screen is in the background ends it after its state was saved; it still releases. */
    @Test
    public void mainScreenEndedAfterItsStateWasSavedReleases() {
        AppContext.init(ApplicationProvider.getApplicationContext());
        app.media.ImageLoader.initFrescoDefault(AppContext.get()); // as the splash does
        ActivityController<StyleActivity> main = Robolectric.buildActivity(StyleActivity.class).setup();
        assertNotNull(AppContext.getValue("main_actived"));
        main.pause().stop().saveInstanceState(new Bundle()).destroy();
        assertNull(AppContext.getValue("main_actived"));
    }

    @Test
    public void notFinishingReleasesOnDestroyAndShowsOnEachResume() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        controller.pause().resume().pause().stop();
        Page page = controller.get();
        assertEquals(List.of("show", "show"), page.calls);
        controller.destroy();
        assertEquals(List.of("show", "show", "release"), page.calls);
    }
}
