/*
 * Receives push messages and turns their data payloads into notifications: messages with a numeric
 * "type" of 0 are dropped, those carrying "pushType" go to PushNotificationRouter, and those with
 * both "notification" and "intent" JSON strings become a notification that opens FlashActivity
 * with the intent JSON copied in as string extras. A new token is stored in Prefs under
 * "device_id". onShowNotification restyles a prepared builder with custom layouts for styles 1 to
 * 3 or hands style 4 to NotificationTools, then posts it. Both display paths call
 * PushChecker.INSTANCE.markSent().
 */
package com.bratelio.sticker.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.calrolin.common.utils.RandomUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.flash.FlashActivity;

import java.util.Iterator;
import java.util.Map;

import logging.Logger;
import kh.NotificationData;
import kh.NotificationSpec;
import kh.PackLoader;

import org.json.JSONObject;

import app.notification.PushNotificationRouter;
import pushnotify.NotificationTools;
import app.session.Prefs;
import app.push.NotificationPermissions;
import app.push.PushChecker;

import app.analytics.EventTracker;

public class PushMessagingService extends PackLoader {
    private static final String TAG = "PushMessaging";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onDeletedMessages() {
        Logger.d(TAG, "onDeletedMessages: ");
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Logger.d(TAG, "onMessageReceived: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            // A message with no data pairs produces nothing, even if the superclass handled it
            // above.
            if (data.isEmpty()) return;
            // A non-numeric "type" makes parseInt throw, so the catch below drops the whole
            // message. A numeric type other than 0 falls through to the key checks that follow.
            if (data.containsKey("type") && Integer.parseInt(data.get("type")) == 0) {
                // messages of type 0 are ignored
            } else if (data.containsKey("pushType")) {
                PushNotificationRouter.onPushReceived(data);
            } else if (data.containsKey("notification") && data.containsKey("intent")) {
                parseNotification(data);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onMessageReceived: ", e);
        }
    }

    private void parseNotification(Map<String, String> data) {
        try {
            // Both payload values are JSON strings; malformed JSON throws and is only logged, so
            // no notification is shown.
            JSONObject notification = new JSONObject(data.get("notification"));
            // Missing title or body fall back to the app name; a missing style gives 0.
            String title = notification.optString("title", getString(R.string.app_name));
            String desc = notification.optString("body", getString(R.string.app_name));
            String icon = notification.optString("icon");
            String image = notification.optString("image");
            String channel = notification.optString("channel", "default");
            int style = notification.optInt("style", 0);

            Intent intent = new Intent(this, FlashActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            // The "push" flag lets the launched activity tell that it was opened from a
            // notification.
            intent.putExtra("push", true);
            JSONObject intentExtras = new JSONObject(data.get("intent"));
            // Every key in the intent JSON becomes a string extra, overwriting "push" if the
            // payload also uses that key.
            for (Iterator<String> iterator = intentExtras.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                intent.putExtra(key, intentExtras.getString(key));
            }

            EventTracker.logEvent("Noti_Recv");
            PushChecker.INSTANCE.markSent();
            // A random id in the range 0 to 1000 keeps most notifications from replacing earlier
            // ones, though two can still draw the same id and collide.
            NotificationPermissions.show(this, style, title, desc, icon, image, channel, RandomUtils.nextInt(0, 1000), intent, "firebase");
        } catch (Throwable e) {
            Logger.e(TAG, "parseNotification: ", e);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Prefs prefs = Prefs.getInstance();
        if (prefs != null) {
            prefs.putString("device_id", token);
        }
        Logger.d(TAG, "onNewToken: " + token);
    }

    @Override
    public void onShowNotification(NotificationData data, NotificationSpec.Entry entry, Bitmap bitmap) {
        Logger.d(TAG, "onShowNotification");
        Integer style = data.getInteger("style");
        // No style key means style 0, which maps to layout -1, so the builder is posted unchanged.
        if(style == null) style = 0;

        if(style != 4) {
            int layout = getStyleLayout(style);
            if (layout != -1) {
                try {
                    // The builder is built once only to read back the title and text it already
                    // holds, so the custom views show the same strings.
                    Notification notification = entry.builder.build();
                    RemoteViews remoteViews = new RemoteViews(getPackageName(), layout);
                    remoteViews.setTextViewText(R.id.title, NotificationCompat.getContentTitle(notification));
                    remoteViews.setTextViewText(R.id.content, NotificationCompat.getContentText(notification));
                    // Without a bitmap the image view keeps whatever its layout defines.
                    if (bitmap != null) {
                        remoteViews.setImageViewBitmap(R.id.image, bitmap);
                    }
                    RemoteViews smallViews = new RemoteViews(getPackageName(), R.layout.notification_style_small);
                    smallViews.setTextViewText(R.id.title, NotificationCompat.getContentTitle(notification));
                    smallViews.setTextViewText(R.id.content, NotificationCompat.getContentText(notification));
                    if (bitmap != null) {
                        smallViews.setImageViewBitmap(R.id.image, bitmap);
                    }
                    entry.builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                    // Clearing the heads-up view lets the system fall back to its default heads-up
                    // rendering.
                    entry.builder.setCustomHeadsUpContentView(null);
                    entry.builder.setCustomContentView(smallViews);
                    entry.builder.setCustomBigContentView(remoteViews);
                } catch (Exception e) {
                    //ignore
                }
            }
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Posting with the entry's id and tag replaces any shown notification that has the
            // same pair.
            nm.notify(entry.id, entry.tag, entry.builder.build());
        } else{
            NotificationSpec.Entry myEntry = NotificationTools.showPushStyleNotification(this, data, entry);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.notify(myEntry.id, myEntry.tag, myEntry.builder.build());
        }
        PushChecker.INSTANCE.markSent();
    }

    private int getStyleLayout(int style) {
        switch (style) {
            case 1: return R.layout.notification_style_1;
            case 2: return R.layout.notification_style_2;
            case 3: return R.layout.notification_style_3;
            default: return -1;
        }
    }

}
