package base;

import android.app.Application;
import android.content.Context;

import beldetro.CurrentActivityProvider;
import core.AppContext;

/**
 * Base of the Application: the app context is set up in attachBaseContext, before any content
 * provider's onCreate and before the Application's own onCreate; onCreate starts tracking the
 * current activity for the link router.
 */
public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CurrentActivityProvider.register(this);
    }
}
