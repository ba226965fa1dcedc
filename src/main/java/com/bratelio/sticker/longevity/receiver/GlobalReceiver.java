package com.bratelio.sticker.longevity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bratelio.sticker.littleboy.LittleBoyService;

import app.key.CompositeKey;
import app.sync.ConnectivityMonitor;
import priviza.PriviZaHelper;

/**
 * Registered at run time by ConnectivityMonitor.registerReceivers for wifi, power, media,
 * package and user-present broadcasts: passes each on to the monitor's listeners (key = the
 * action, value = the intent's data) and wakes the background WhatsApp sync.
 */
public class GlobalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        ConnectivityMonitor.getInstance().dispatch(context, new CompositeKey(intent.getAction()), intent.getDataString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PriviZaHelper.start(5000L);
        } else {
            LittleBoyService.start(context, 0);
        }
    }
}
