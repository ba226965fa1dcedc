package app.dayone;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first launch copies the bundled anim day-one stickers into the empty cache. */
@RunWith(RobolectricTestRunner.class)
public class DayOneHelperTest {

    @Test
    public void firstLaunchCopiesAnimStickers() {
        DayOneHelper.clearCache();
        DayOneHelper.prepareAnimDayOneData();
        assertNotNull(DayOneHelper.getStickerPath("anim_template_1.webp"));
    }
}
