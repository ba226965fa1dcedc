// Stand-in for Firebase's FirebaseApp (Firebase is not served here): holds the application
// context for the other Firebase stand-ins. FirebaseInitProvider (declared in the manifest, as the
// real SDK does) initializes it before Application.onCreate.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    /** The initialized app, or null (stand-in helper for the other stand-ins). */
    static synchronized FirebaseApp peek() {
        return instance;
    }

    /** Context of the initialized app, or null before initialization. */
    public static Context context() {
        FirebaseApp app = peek();
        return app == null ? null : app.context;
    }

    public Context getApplicationContext() {
        return context;
    }
}
