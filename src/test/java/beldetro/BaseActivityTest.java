package beldetro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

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
