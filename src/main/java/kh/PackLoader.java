package kh;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * The app's messaging service base: a notification message ("gcm.n.e" = 1) is built here
 * (NotificationSpec) with its image loaded, then handed to onShowNotification so the subclass
 * can restyle it before posting; data messages go to onMessageReceived as usual.
 */
public class PackLoader extends FirebaseMessagingService {

    @Override
    public void handleIntent(Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction()) && intent.getExtras() != null
                && "1".equals(intent.getStringExtra("gcm.n.e"))) {
            NotificationData data = new NotificationData(intent.getExtras());
            NotificationSpec.Entry entry = NotificationSpec.build(this, data);
            onShowNotification(data, entry, loadImage(data.getString("gcm.notification.image")));
        } else {
            super.handleIntent(intent);
        }
    }

    /** Posts the notification unchanged; subclasses restyle it first. */
    public void onShowNotification(NotificationData data, NotificationSpec.Entry entry, Bitmap bitmap) {
        if (bitmap != null) {
            entry.builder.setLargeIcon(bitmap);
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(entry.id, entry.tag, entry.builder.build());
    }

    private Bitmap loadImage(String url) {
        if (url == null || url.isEmpty()) return null;
        try {
            // Blocks; the image is left out when it cannot be loaded (or on the main thread).
            return Glide.with(this).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
