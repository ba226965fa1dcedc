package com.bratelio.sticker.initializer;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.facebook.drawee.backends.pipeline.Fresco;

import logging.Logger;

/**
 * Tells the app's processes apart: the main process carries the package name, the FCM process
 * the ":fcm" suffix, any other ":name" is a sub process.
 */
public final class ProcessHelper {
    private static final String TAG = "ProcessHelper";
    private static String processName;

    private ProcessHelper() {
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        // Without a name the process is taken for the main one.
        processName = name == null ? context.getPackageName() : name;
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static boolean isFcmProcess(Context context) {
        return getProcessName(context).endsWith(":fcm");
    }

    /**
     * Frees the image memory caches when the system asks for memory.
     */
    public static void onTrimMemory(int level) {
        Logger.d(TAG, "onTrimMemory " + level);
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
