package com.bratelio.sticker.initializer;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import app.session.Prefs;
import core.AppContext;

/**
 * Makes the app context and the preference store ("lite cache") ready in processes that skip the
 * main process's start-up.
 */
public class LiteCacheInitializer implements Initializer<Prefs> {
    @NonNull
    @Override
    public Prefs create(@NonNull Context context) {
        if (AppContext.getContext() == null) {
            AppContext.init((Application) context.getApplicationContext());
        }
        return Prefs.getInstance();
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
