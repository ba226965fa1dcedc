// Stand-in for Firebase's FirebaseInstanceIdReceiver (the receiver Google Play services sends
// cloud messages to). No cloud messages arrive on this machine: a test hands a message to the
// app's FirebaseMessagingService instead (see that stand-in).
package com.google.firebase.iid.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class FirebaseInstanceIdReceiver extends BroadcastReceiver {
    /**
     * Called by the Application's constructor to ready the receiver's delivery; nothing is ever
     * delivered here.
     */
    public static void d() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
