package app.sync;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.bratelio.sticker.longevity.receiver.GlobalReceiver;

import app.key.CompositeKey;

public class ConnectivityMonitor {
    private static volatile ConnectivityMonitor instance;
    private ListenerRegistry registry;

    private ConnectivityMonitor() {
        registry = new ListenerRegistry();
    }

    public static ConnectivityMonitor getInstance() {
        // Double-checked locking; volatile makes sure other threads never see a partly built
        // instance.
        if (instance == null) {
            synchronized (ConnectivityMonitor.class) {
                if (instance == null) {
                    instance = new ConnectivityMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a new GlobalReceiver on every call, so calling it twice delivers each broadcast
     * twice. Any failure is swallowed.
     */
    public static void registerReceivers(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            IntentFilter dataFilter = new IntentFilter();
            // Below API 26 only ACTION_USER_PRESENT is registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

                filter.addAction(Intent.ACTION_POWER_CONNECTED);

                // Data schemes apply to the whole filter, not just to the actions that follow
                // them.
                dataFilter.addDataScheme("file");
                dataFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

                dataFilter.addDataScheme("package");
                dataFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                dataFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            }
            filter.addAction(Intent.ACTION_USER_PRESENT);

            // Exported, so broadcasts sent by other apps also reach the receiver.
            GlobalReceiver receiver = new GlobalReceiver();
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.registerReceiver(context, receiver, dataFilter, ContextCompat.RECEIVER_EXPORTED);
            }
        } catch (Exception ignored) {
        }
    }
    public void dispatch(Context context, CompositeKey key, String value) {
        registry.notifyListeners(context, key, value);
    }
}
