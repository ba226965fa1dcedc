package com.bratelio.sticker.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.List;

/**
 * Starts Firebase in processes that skip the main process's start-up.
 */
public class FirebaseInitializer implements Initializer<FirebaseApp> {
    @NonNull
    @Override
    public FirebaseApp create(@NonNull Context context) {
        FirebaseApp app = FirebaseApp.initializeApp(context);
        return app != null ? app : FirebaseApp.getInstance();
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(LiteCacheInitializer.class);
    }
}
