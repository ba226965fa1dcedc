package com.bratelio.sticker.littleboy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bratelio.sticker.data.external.WAIntentService;

import java.util.Random;

import app.media.AppConfig;
import logging.Logger;

/**
 * Below API 30: the background pass over the WhatsApp sticker folder. Started a while after
 * launch, for a share of launches set by the little-boy rate (always when forced in the debug
 * panel); it hands the work to WAIntentService and stops.
 */
public class LittleBoyService extends Service {
    private static final String TAG = "LittleBoyService";
    private static final Random RANDOM = new Random();

    public static void start(Context context, long delayMs) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!AppConfig.isForceLittleBoy() && RANDOM.nextFloat() >= AppConfig.getLittleBoyRate()) {
                Logger.d(TAG, "skipped by rate");
                return;
            }
            try {
                app.startService(new Intent(app, LittleBoyService.class));
            } catch (IllegalStateException e) {
                // Background start limits: the next launch tries again.
                Logger.w(TAG, "start refused: " + e.getMessage());
            }
        }, delayMs);
    }

    public static void startDelayed(Context context, long delayMs) {
        start(context, delayMs);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "run");
        startService(new Intent(this, WAIntentService.class));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
