package app.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.AppContext;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private final Prefs prefs = Prefs.getInstance();

    @Before
    public void setUp() {
        AppContext.init(ApplicationProvider.<Application>getApplicationContext());
    }

    @Test
    public void timedValueIsGoneAfterItsTimeAndCountsKeepTheDeadline() throws Exception {
        prefs.putWithExpiry("token", 60_000L, "abc");
        assertEquals("abc", prefs.getString("token"));
        prefs.putTimed("count", 500L, 5L);
        assertEquals(6L, prefs.increase("count"));
        assertTrue(prefs.contains("count"));
        Thread.sleep(600L);
        assertFalse(prefs.contains("count"));
        assertEquals(1L, prefs.increment("count"));
        assertEquals("abc", prefs.getString("token"));
    }

    @Test
    public void setsHoldEachValueOnceArraysKeepRepeats() {
        prefs.addToSet("follow", "a");
        prefs.addToSet("follow", "a");
        prefs.addToSet("follow", "b");
        prefs.removeFromSet("follow", "a");
        assertArrayEquals(new String[]{"b"}, prefs.getStringArray("follow"));
        assertTrue(prefs.contains("follow", "b"));

        prefs.add("box", "x", "y");
        prefs.appendTo("box", "x");
        assertArrayEquals(new String[]{"x", "y", "x"}, prefs.getArray("box"));
        prefs.put("single", "only");
        assertArrayEquals(new String[]{"only"}, prefs.getArray("single"));
        assertNull(prefs.getString("missing"));
    }
}
