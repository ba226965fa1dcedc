package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import core.AppContext;

/**
 * When the app goes to the background with a pack not added to WhatsApp, WorkManager runs
 * the "pack_notify" check, which posts the reminder whose tap opens the Mine page's packs.
 */
@RunWith(RobolectricTestRunner.class)
public class PackNotiWorkerTest {

    @Test
    public void backgroundAppRemindsOfPackNotInWhatsApp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        // WorkManager runs work in the default process only; Robolectric's application info has no process name.
        app.getApplicationInfo().processName = app.getPackageName();
        StickerPack pack = new StickerPack("Cats", "a.webp", null);
        pack.setIdentifier("p1");
        pack.getStickers().add(new Sticker("a.webp"));
        PackFileUris.savePack(app, pack);
        Files.write(new File(app.getFilesDir(), "a.webp").toPath(), new byte[]{1, 2, 3});
        // The splash loads the local packs.
        StickerPackRepository.load();

        // Android runs the manifest's start-up initializers (the app's process lifecycle among them).
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // The user leaves the app.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = null;
        for (int i = 0; i < 200 && notification == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            notification = shadowOf(manager).getAllNotifications().stream()
                    .filter(n -> n.getChannelId().equals("pack_active_noti")).findFirst().orElse(null);
        }

        assertNotNull(notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertNotNull(tap.getComponent());
        assertEquals("meme://sticker.style/m/mine?tab=pack", tap.getStringExtra("deep_link"));
    }
}
