package kh;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/**
 * Builds the default notification for a notification message: its title, text and channel
 * from the "gcm.notification.*" keys; a tap opens the launcher activity with the data keys as
 * extras. PackLoader hands the result to onShowNotification.
 */
public final class NotificationSpec {

    /**
     * A notification ready to post: the builder, and the key it is posted under,
     * NotificationManager.notify(id, tag, notification): id the text key, tag the number.
     */
    public static final class Entry {
        public final NotificationCompat.Builder builder;
        public final String id;
        public final int tag;

        public Entry(NotificationCompat.Builder builder, String id, int tag) {
            this.builder = builder;
            this.id = id;
            this.tag = tag;
        }
    }

    private NotificationSpec() {
    }

    public static Entry build(Context context, NotificationData data) {
        String channel = data.getString("gcm.notification.android_channel_id");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel != null ? channel : "default")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(data.getString("gcm.notification.title"))
                .setContentText(data.getString("gcm.notification.body"))
                .setAutoCancel(true);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            Bundle extras = new Bundle();
            Bundle bundle = data.getBundle();
            for (String key : bundle.keySet()) {
                if (!key.startsWith("google.") && !key.startsWith("gcm.")) {
                    Object value = bundle.get(key);
                    if (value instanceof String) extras.putString(key, (String) value);
                }
            }
            launch.putExtras(extras);
            launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(), launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT));
        }
        String tag = data.getString("gcm.notification.tag");
        return new Entry(builder, tag != null ? tag : "FCM-Notification:" + System.currentTimeMillis(), 0);
    }
}
