package com.bratelio.appfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import app.session.Prefs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sibling app reads remote config, notification state and cached settings. */
@RunWith(RobolectricTestRunner.class)
public class AppFamilyContentProviderTest {

    private static String read(ContentResolver resolver, String path, String column) {
        try (Cursor c = resolver.query(Uri.parse("content://com.lokiai.facetoon.appfamilycontentprovider/" + path),
                null, null, null, null)) {
            if (c == null) return null;
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    @Test
    public void answersItsUris() {
        Application app = ApplicationProvider.getApplicationContext();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("family_key", "on"));
        Prefs.getInstance().putString("lite_key", "cached");
        ContentResolver resolver = app.getContentResolver();

        assertEquals("on", read(resolver, "remoteconfig/family_key", "value"));
        assertEquals("", read(resolver, "remoteconfig/unknown_key", "value"));
        assertEquals("1", read(resolver, "notification", "enabled"));
        assertEquals("cached", read(resolver, "litecache/lite_key", "value"));
        assertNull(resolver.query(Uri.parse("content://com.lokiai.facetoon.appfamilycontentprovider/other"),
                null, null, null, null));
    }
}
